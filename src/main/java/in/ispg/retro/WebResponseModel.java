/*
 * Generic reply envelope holding a numeric status code, a status message and a typed Result
 * payload.
 */
package in.ispg.retro;

public class WebResponseModel<T> extends Object {
    public int StatusCode;
    public String StatusMessage;
    public T Result;

}
