/*
 * One asynchronous Retrofit GET pages through search results by keywords; every value goes as
 * text, and a null one is left out.
 */
package in.ispg.ollco.interfaces.webrequest;

import in.ispg.models.SearchResult;
import in.ispg.retro.WebResponseModel;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Query;

public interface ISearchService {

	
	@GET("/Search/")
	void getList(@Query("Keywords") String Keywords,@Query("Page") String Page,@Query("MaxRecordsPerPage") String MaxRecordsPerPage,
			Callback<WebResponseModel<ArrayList<SearchResult>>> callback);
}
