/*
 * Retrofit contract that fetches a category list filtered by code, parent and keyword.
 */
package in.ispg.ollco.interfaces.webrequest;

import in.ispg.models.Categories;
import in.ispg.retro.WebResponseModel;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Query;

public interface ICategoriesService {
	/**
	 * All five filters and paging values travel as string query parameters, and results arrive
	 * asynchronously through the callback.
	 */
	@GET("/Categories/")
	void getList(@Query("CategoryCode") String CategoryCode, @Query("ParentID") String ParentID,
			@Query("Keyword") String Keyword, @Query("Page") String page, @Query("RecordsPerPage") String RecordsPerPage,
			Callback<WebResponseModel<ArrayList<Categories>>> result);
}
