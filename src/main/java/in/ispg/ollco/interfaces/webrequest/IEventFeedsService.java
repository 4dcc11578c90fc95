/*
 * Retrofit contract for an event's feed: one GET lists it page by page, one PUT adds an entry.
 */
package in.ispg.ollco.interfaces.webrequest;

import in.ispg.models.Feeds;
import in.ispg.models.request.EventFeedsRequest;
import in.ispg.retro.WebResponseModel;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.PUT;
import retrofit.http.Query;

public interface IEventFeedsService {
	
	/**
	 * Page, RecordsPerPage and LastFetch all travel as string query values beside the event ID.
	 */
	@GET("/eventfeeds/")
	void getList(@Query("EventId") String EventId,
			@Query("Page") String Page,
			@Query("RecordsPerPage") String RecordsPerPage,
			@Query("LastFetch") String LastFetch,
			Callback<WebResponseModel<ArrayList<Feeds>>> result);

	/**
	 * Adding an entry sends an EventFeedsRequest body, and the callback receives a String.
	 */
	@PUT("/EventFeeds/")
	void addEventFeeds(@Body EventFeedsRequest eventfeedsrequest,
			Callback<WebResponseModel<String>> result);
}
