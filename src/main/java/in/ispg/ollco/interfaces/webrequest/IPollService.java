/*
 * Asynchronous Retrofit calls for polls: a POST sends a PollRequest vote and a PUT sends a
 * CreatePollRequest, and both read the reply as a PollResult. The PUT path lacks the trailing
 * slash that the POST path has.
 */
package in.ispg.ollco.interfaces.webrequest;

import in.ispg.models.PollResult;
import in.ispg.models.request.CreatePollRequest;
import in.ispg.models.request.PollRequest;
import in.ispg.retro.WebResponseModel;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.POST;
import retrofit.http.PUT;

public interface IPollService {

	/**
	 * POst Vote *
	 * 
	 * @param requestpoll
	 * @param callback
	 */
	@POST("/poll/")
	void setVoteWeb(@Body PollRequest requestpoll, Callback<WebResponseModel<PollResult>> callback);
	/**
	 * Create post Vote * @param requestCreatepoll
	 * @param callback
	 */
	@PUT("/poll")
	void postPoll(@Body CreatePollRequest requestCreatepoll, Callback<WebResponseModel<PollResult>> callback);
}
