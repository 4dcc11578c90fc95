/*
 * Asynchronous Retrofit calls on the NotificationCounters path: a GET with no parameters reads the
 * counts, and a form-encoded POST sends a Flags value. Flags is a primitive int, so it is always
 * sent.
 */
package in.ispg.ollco.interfaces.webrequest;

import in.ispg.models.NotoficationCountsModel;
import in.ispg.retro.WebResponseModel;

import retrofit.Callback;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;

public interface INotificationCountersService {

	@GET("/NotificationCounters/")
	void getList(Callback<WebResponseModel<NotoficationCountsModel>> callback);
	
	/**
	 * postRead
	 * @param Flags
	 * @param callback
	 */
	@FormUrlEncoded
	@POST("/NotificationCounters/")
	void postRead(@Field("Flags") int Flags, Callback<WebResponseModel<String>> callback);
	
	
}
