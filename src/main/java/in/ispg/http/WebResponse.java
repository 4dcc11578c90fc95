/*
 * Holds one reply's status code, status message and result list; Results starts as an empty list.
 */
package in.ispg.http;

import java.util.ArrayList;

public class WebResponse<T> {

	public int StatusCode;
	public String StatusMessage;
	public ArrayList<T> Results;

	public WebResponse(Class<T> returnType) {
		try {
			this.Results = new ArrayList<T>();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
