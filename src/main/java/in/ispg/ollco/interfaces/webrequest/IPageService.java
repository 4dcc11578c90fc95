/*
 * Asynchronous Retrofit GETs for pages: one reads a single page's feeds after LastFetch, the other
 * a paged, keyword-filtered list of Page items.
 */
package in.ispg.ollco.interfaces.webrequest;

import in.ispg.models.Feeds;
import in.ispg.models.Page;
import in.ispg.retro.WebResponseModel;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Query;

public interface IPageService {

	/**
	 * getPageFeeds * @param pageId
	 * @param lastFetch
	 * @param callback
	 */
	@GET("/PageFeeds/")
	void getPageFeeds(@Query("PageID") String pageId,
		@Query("LastFetch") String lastFetch,
		Callback<WebResponseModel<ArrayList<Feeds>>> callback);
		
	/**
	 * These values are boxed Integers, so any that is null is dropped from the query.
	 */
	@GET("/Pages/")
	void getList(@Query("PageID") Integer PageID,@Query("Keyword") String Keyword,@Query("Page") Integer Page,
			@Query("RecordsPerPage") Integer RecordsPerPage,
			Callback<WebResponseModel<ArrayList<Page>>> callback);
}
