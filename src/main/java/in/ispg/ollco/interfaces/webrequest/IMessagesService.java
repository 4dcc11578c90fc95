/*
 * Asynchronous Retrofit calls for messages: a GET lists Message items after a timestamp, and a PUT
 * sends a MessageRequest and reads the reply as a Conversation.
 */
package in.ispg.ollco.interfaces.webrequest;

import in.ispg.models.Conversation;
import in.ispg.models.Message;
import in.ispg.models.request.MessageRequest;
import in.ispg.retro.WebResponseModel;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.PUT;
import retrofit.http.Query;

public interface IMessagesService {

	/**
	 * A null timestamp is left out of the query string.
	 */
	@GET("/messages/")
	void getList(@Query("timestamp") String timestamp,Callback<WebResponseModel<ArrayList<Message>>> callback);
	
	/**
	 * sendMessage
	 * @param requestmsg
	 * @param callback
	 */
	@PUT("/Messages/")
	void sendMessage(@Body MessageRequest requestmsg,Callback<WebResponseModel<Conversation>> callback);
}
