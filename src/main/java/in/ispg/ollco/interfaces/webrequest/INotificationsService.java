/*
 * One asynchronous Retrofit GET lists NotificationModel items after LastFetch; a null LastFetch is
 * left out of the query.
 */
package in.ispg.ollco.interfaces.webrequest;

import in.ispg.models.NotificationModel;
import in.ispg.retro.WebResponseModel;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Query;

public interface INotificationsService {

	@GET("/Notifications/")
	void getList(@Query("LastFetch") String LastFetch,Callback<WebResponseModel<ArrayList<NotificationModel>>> callback);
}
