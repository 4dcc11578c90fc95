/*
 * Retrofit contract that fetches the comments of one feed item, identified by feed ID and feed
 * code.
 */
package in.ispg.ollco.interfaces.webrequest;

import in.ispg.models.Comment;
import in.ispg.retro.WebResponseModel;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Query;

public  interface ICommentContentService{
	
	/**
	 * The value passed as LastFetch is sent under the query name page.
	 */
	@GET("/Comment/")
	void getCommentList(@Query("FeedID") String FeedID,
			@Query("FeedCode") String FeedCode,
			@Query("page") String LastFetch,
			Callback<WebResponseModel<ArrayList<Comment>>> result);
}
