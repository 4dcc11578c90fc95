/*
 * Retrofit contract that lists events near a location and creates an event.
 */
package in.ispg.ollco.interfaces.webrequest;

import in.ispg.http.WebResponse;
import in.ispg.models.Events;
import in.ispg.models.PutEvent;
import in.ispg.retro.WebResponseModel;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.PUT;
import retrofit.http.Query;

public interface IEventNearByService {
	
	/**
	 * Section, latitude and longitude are sent as string query values.
	 */
	@GET("/Event/")
	void getNearByEvents(@Query("Section") String section,
			@Query("Latitude") String Latitude,
			@Query("Longitude") String Longitude,
			Callback<WebResponseModel<ArrayList<Events>>> result);
	
	/**
	 * Its callback type is WebResponse from the http package, not the WebResponseModel used by the
	 * list call.
	 */
	@PUT("//Event")
	void putEvent(@Body PutEvent putEvent,Callback<WebResponse<Integer>> result);

}
