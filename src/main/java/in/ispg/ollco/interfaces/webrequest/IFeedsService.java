/*
 * Asynchronous Retrofit calls on the feeds path: one GET lists Feeds since lastFetch, and two
 * POSTs each send a FeedsRequest.
 */
package in.ispg.ollco.interfaces.webrequest;

import in.ispg.models.Feeds;
import in.ispg.models.request.FeedsRequest;
import in.ispg.retro.WebResponseModel;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Query;

public interface IFeedsService {

	@GET("/feeds/")
	void getList(@Query("lastFetch") String lastFetch,Callback<WebResponseModel<ArrayList<Feeds>>> callback);

	/**
	 * postStatus and postTitbit send identical requests to the same path, so only the contents of
	 * the body can tell them apart.
	 */
	@POST("/feeds/")
	void postStatus(@Body FeedsRequest feedsrequest, Callback<WebResponseModel<String>> callback);
	
	@POST("/feeds/")
	void postTitbit(@Body FeedsRequest feedsrequest, Callback<WebResponseModel<String>> callback);
}
