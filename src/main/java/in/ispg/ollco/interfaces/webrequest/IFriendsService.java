/*
 * Asynchronous Retrofit calls for friends: two list GETs filtered by owner, keyword, page and list
 * type, a PUT that sends a FriendsRequest, and two DELETEs marked with the project's own DELETE
 * annotation rather than Retrofit's.
 */
package in.ispg.ollco.interfaces.webrequest;

import in.ispg.models.FriendRequest;
import in.ispg.models.Friends;
import in.ispg.models.request.FriendsRequest;
import in.ispg.retro.DELETE;
import in.ispg.retro.WebResponseModel;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.PUT;
import retrofit.http.Query;

public interface IFriendsService {
	
		/**
		 * getList and getListFriends send the same request and differ only in how the reply is
		 * read, as FriendRequest or as Friends items.
		 */
		@GET("/friends/")
		void getList(@Query("OwnerId") String OwnerId,@Query("Keyword") String Keyword,@Query("Page") String Page,@Query("ListType") String ListType,Callback<WebResponseModel<ArrayList<FriendRequest>>> callback);
		/**
		 * get List friends
		 * @param OwnerId
		 * @param Keyword
		 * @param Page
		 * @param ListType
		 * @param callback
		 */
		@GET("/friends/")
		void getListFriends(@Query("OwnerId") String OwnerId,@Query("Keyword") String Keyword,@Query("Page") String Page,@Query("ListType") String ListType,Callback<WebResponseModel<ArrayList<Friends>>> callback);

		@PUT("/Friends/")
		void friendRequest(@Body FriendsRequest receiveFriend, Callback<WebResponseModel<Integer>> callback);

		@DELETE("/Friends/")
		void friendRequestDelete(@Body FriendsRequest friendsRequest, Callback<WebResponseModel<Boolean>> callback);
		
		/**
		 * Sends the same request as friendRequestDelete; only the reply type differs, String
		 * instead of Boolean.
		 */
		@DELETE("/Friends/")
		void friendRequestNotnow(@Body FriendsRequest friendsRequest, Callback<WebResponseModel<String>> callback);

}
