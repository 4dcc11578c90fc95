/*
 * Asynchronous Retrofit calls on the PrivacyCircles path, where the HTTP verb picks the action:
 * GET lists PrivacyTypeModel items and PUT sends a PrivacyCircleRequest.
 */
package in.ispg.ollco.interfaces.webrequest;

import in.ispg.models.PrivacyTypeModel;
import in.ispg.models.request.AddCirclesRequest;
import in.ispg.models.request.PrivacyCircleRequest;
import in.ispg.retro.WebResponseModel;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.PUT;

public interface IPrivacyCirclesService {

	
	/**
	 * List *
	 */
	@GET("/PrivacyCircles/")
	void getList(Callback<WebResponseModel<ArrayList<PrivacyTypeModel>>> callback);

	
	/**
	 * create*
	 * @param privacycatrequest
	 * @param callback
	 */
	@PUT("/PrivacyCircles/")
	void privacyCreate(@Body PrivacyCircleRequest privacycatrequest,Callback<WebResponseModel<String>> callback);

	
	/**
	 * POST sends an AddCirclesRequest and reads its reply as a Boolean.
	 */
	@POST("/PrivacyCircles/")
	void addToCircle(@Body AddCirclesRequest privacyCircle_Request,
			Callback<WebResponseModel<Boolean>> callback);
}
