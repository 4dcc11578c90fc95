/*
 * Asynchronous Retrofit calls on the ProfileInfo path: a GET reads one field by FieldID, and a
 * POST writes a value for a field.
 */
package in.ispg.ollco.interfaces.webrequest;

import in.ispg.models.EditProfileInfoItem;
import in.ispg.retro.WebResponseModel;

import retrofit.Callback;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Query;

public interface ProfileInfoService {
	@GET("/ProfileInfo")
	void getProfileInfo(@Query("FieldID") String FieldID,
			Callback<WebResponseModel<EditProfileInfoItem>> callback);


	/**
	 * The request is form-encoded, so FieldID and Value go as form fields; FieldID is an int here
	 * but a String in the GET.
	 */
	@FormUrlEncoded
	@POST("/ProfileInfo")
	void postProfileInfo(@Field("FieldID") int FieldID,
			@Field("Value") String Value, Callback<WebResponseModel<Integer>> callback);

}
