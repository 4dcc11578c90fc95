/*
 * Retrofit contract with two asynchronous GETs: one lists circles page by page, the other fetches
 * a circle's feeds.
 */
package in.ispg.ollco.interfaces.webrequest;

import in.ispg.models.Circle;
import in.ispg.models.Feeds;
import in.ispg.retro.WebResponseModel;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Query;

public interface ICircleService {
	
	@GET("/Circle/")
	void getList(@Query("Page") Integer page,
			Callback<WebResponseModel<ArrayList<Circle>>> result);
	
	/**
	 * LastFetch is passed as a string query value beside the circle ID.
	 */
	@GET("/CircleFeeds/")
	void getGroupFeeds(@Query("CircleID") String CircleID, @Query("LastFetch") String LastFetch,
			Callback<WebResponseModel<ArrayList<Feeds>>> result);
}
