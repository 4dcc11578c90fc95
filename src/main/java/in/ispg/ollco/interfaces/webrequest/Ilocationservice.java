/*
 * One asynchronous Retrofit POST sends a SendLocation body to the Location path and reads the
 * reply as a string.
 */
package in.ispg.ollco.interfaces.webrequest;

import in.ispg.models.request.SendLocation;
import in.ispg.retro.WebResponseModel;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.POST;

public interface Ilocationservice {

	
	@POST("/Location/")
	void postLocation(@Body SendLocation sendlocation,
			Callback<WebResponseModel<String>> callback);
}
