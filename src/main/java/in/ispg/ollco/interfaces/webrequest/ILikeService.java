/*
 * Asynchronous Retrofit calls on the like path: a GET lists UserDetails for one FeedID and
 * LikeType, and a POST sends a LikeRequest and reads the reply as a string.
 */
package in.ispg.ollco.interfaces.webrequest;

import in.ispg.models.UserDetails;
import in.ispg.models.request.LikeRequest;
import in.ispg.retro.WebResponseModel;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Query;

public interface ILikeService {

	/**
	 * Services: List *
	 * 
	 * @param FeedID
	 * @param callback
	 */
	@GET("/like/")
	void getList(@Query("FeedID") String FeedID,@Query("LikeType") String LikeType,
			Callback<WebResponseModel<ArrayList<UserDetails>>> callback);

	/**
	 * Service: POST *
	 * 
	 * @param requestlike
	 * @param callback
	 */
	@POST("/like/")
	void setLikeWeb(@Body LikeRequest requestlike, Callback<WebResponseModel<String>> callback);
	
}
