/*
 * One asynchronous Retrofit GET with no parameters lists TipsActivity items from the Activity
 * path.
 */
package in.ispg.ollco.interfaces.webrequest;

import in.ispg.models.TipsActivity;
import in.ispg.retro.WebResponseModel;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.http.GET;

public interface ITipsActivityService {

	@GET("/Activity/")
	void getList(Callback<WebResponseModel<ArrayList<TipsActivity>>> callback);
}
