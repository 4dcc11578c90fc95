/*
 * Asynchronous Retrofit calls on the Forums path, where the HTTP verb picks the action. GET pages
 * through one topic's Forums, POST sends a ForumReplyRequest and PUT sends a CreateForum, and the
 * last two both reply with a Forums item through the callback.
 */
package in.ispg.ollco.interfaces.webrequest;

import in.ispg.models.CreateForum;
import in.ispg.models.Forums;
import in.ispg.models.request.ForumReplyRequest;
import in.ispg.retro.WebResponseModel;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.PUT;
import retrofit.http.Query;

public interface IForumsService {

	@GET("/Forums/")
	void getList(@Query("TopicID") String topicid,@Query("Page") String page,Callback<WebResponseModel<ArrayList<Forums>>> callback);

	@POST("/Forums/")
	void setForumReply(@Body ForumReplyRequest requestforum, Callback<WebResponseModel<Forums>> callback);
	
	@PUT("/Forums/")
	void createForumWeb(@Body CreateForum createforum, Callback<WebResponseModel<Forums>> callback);
}
