/*
 * Posts a LoginRequest to the Authenticate path; the callback later receives a LoginUserModel
 * wrapped in WebResponseModel.
 */
package in.ispg.ollco.interfaces.webrequest;

import in.ispg.models.LoginUserModel;
import in.ispg.models.request.LoginRequest;
import in.ispg.retro.WebResponseModel;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.POST;

public interface ILoginService {
	
	@POST("/Authenticate")
	void getLogin(@Body LoginRequest loginRequest,Callback<WebResponseModel<LoginUserModel>> callback);

}
