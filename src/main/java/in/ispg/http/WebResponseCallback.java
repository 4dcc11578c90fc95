/*
 * Two methods that receive a finished WebResponse: one for success, one for failure.
 */
package in.ispg.http;

public interface WebResponseCallback<T> {
	public void OnSuccess(WebResponse<T> response);

	public void OnFailure(WebResponse<T> response);
}
