/*
 * Retrofit contract that deletes a comment by sending a DeleteCommentRequest body; the callback
 * gets a String.
 */
package in.ispg.ollco.interfaces.webrequest;

import in.ispg.models.request.DeleteCommentRequest;
import in.ispg.retro.DELETE;
import in.ispg.retro.WebResponseModel;

import retrofit.Callback;
import retrofit.http.Body;

public interface IDeleteCommentService {

	/**
	 * DELETE here is the project's own annotation from its retro package, used together with a
	 * request body.
	 */
	@DELETE("/Comment")
	void deleteComment(@Body DeleteCommentRequest commentrequest,
			Callback<WebResponseModel<String>> result);
}
