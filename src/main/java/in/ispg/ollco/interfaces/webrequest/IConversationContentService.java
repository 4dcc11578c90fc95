/*
 * Retrofit contract for conversations: two overloads GET the same path, and a third method sends a
 * ConversationRequest by PUT.
 */
package in.ispg.ollco.interfaces.webrequest;

import in.ispg.models.Conversation;
import in.ispg.models.request.ConversationRequest;
import in.ispg.retro.WebResponseModel;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.PUT;
import retrofit.http.Query;

public  interface IConversationContentService{
	
	/**
	 * Looks up messages by conversation ID, with LastFetch and RecordsPerPage as string query
	 * values.
	 */
	@GET("/Conversation/")
	void getConversationList(@Query("ConversationID") String ConversationID,
			@Query("LastFetch") String LastFetch,
			@Query("RecordsPerPage") String RecordsPerPage,
			Callback<WebResponseModel<ArrayList<Conversation>>> result);
	
	/**
	 * Same path and paging values, but the conversation is chosen by a list of participant IDs
	 * instead of a conversation ID.
	 */
	@GET("/Conversation/")
	void getConversationList(@Query("Participants") ArrayList<String> usersID,
					@Query("LastFetch") String LastFetch,
					@Query("RecordsPerPage") String RecordsPerPage,
					Callback<WebResponseModel<ArrayList<Conversation>>> result);
	
	/**
	 * The callback receives the Conversation returned for the message that was sent.
	 */
	@PUT("/Conversation/")
	void sendConversation(@Body ConversationRequest conversationRequest,
			Callback<WebResponseModel<Conversation>> result);
}
