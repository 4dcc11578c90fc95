/*
 * Two asynchronous Retrofit lookups by keyword: the Tags path answers with Categories and the City
 * path with City items. A null Keyword is left out of the query.
 */
package in.ispg.ollco.interfaces.webrequest;

import in.ispg.models.Categories;
import in.ispg.models.City;
import in.ispg.retro.WebResponseModel;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Query;

public interface ITagsService {

	/**
	 * services: LIST *
	 * 
	 * @param Keyword
	 * @param callback
	 */
	@GET("/Tags/")
	void getList(@Query("Keyword") String Keyword,
			Callback<WebResponseModel<ArrayList<Categories>>> callback);

	
	/**
	 * getCity *
	 * 
	 * @param Keyword
	 * @param callback
	 */
	@GET("/City/")
	void getCityList(@Query("Keyword") String Keyword,
			Callback<WebResponseModel<ArrayList<City>>> callback);
}
