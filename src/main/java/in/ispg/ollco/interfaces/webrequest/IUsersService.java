/*
 * Sends a UsersRequest by asynchronous Retrofit PUT to the users path and reads the reply as a
 * string.
 */
package in.ispg.ollco.interfaces.webrequest;

import in.ispg.models.request.UsersRequest;
import in.ispg.retro.WebResponseModel;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.PUT;

public interface IUsersService {

	/**
	 * SignUp *
	 * 
	 * @param usersRequest
	 * @param callback
	 */
	@PUT("/users")
	void signUp(@Body UsersRequest usersRequest,
			Callback<WebResponseModel<String>> callback);
}
