/*
 * One asynchronous Retrofit POST sends a ShareRequest to the Share path and reads the reply as a
 * string.
 */
package in.ispg.ollco.interfaces.webrequest;

import in.ispg.models.request.ShareRequest;
import in.ispg.retro.WebResponseModel;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.POST;

public interface IShareService {

	/**
	 * POst Share *
	 * 
	 * @param requestshare
	 * @param callback
	 */
	@POST("/Share/")
    void sharePost(@Body ShareRequest requestshare,Callback<WebResponseModel<String>> callback);
}
