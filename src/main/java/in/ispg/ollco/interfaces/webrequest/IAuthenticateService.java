/*
 * Retrofit contract that posts a LoginRequest to the authenticate path; the callback receives a
 * LoginUserModel wrapped in a WebResponseModel.
 */
package in.ispg.ollco.interfaces.webrequest;

import in.ispg.models.LoginUserModel;
import in.ispg.models.request.LoginRequest;
import in.ispg.retro.WebResponseModel;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.POST;

public  interface IAuthenticateService{
	
	@POST("/Authenticate")
	void getLogin(@Body
			LoginRequest LoginUserDetail,
			Callback<WebResponseModel<LoginUserModel>> result);
}
