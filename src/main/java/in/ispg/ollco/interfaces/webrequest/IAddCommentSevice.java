/*
 * Retrofit contract that sends a comment request by PUT; the callback receives the resulting
 * Comment wrapped in a WebResponseModel.
 */
package in.ispg.ollco.interfaces.webrequest;

import in.ispg.models.Comment;
import in.ispg.models.request.AddCommentRequest;
import in.ispg.retro.WebResponseModel;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.PUT;

public interface IAddCommentSevice {
	
	@PUT("/Comment")
	void addComment(@Body AddCommentRequest commentrequest,
			Callback<WebResponseModel<Comment>> result);
}
