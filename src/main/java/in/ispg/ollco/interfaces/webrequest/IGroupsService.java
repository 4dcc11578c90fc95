package in.ispg.ollco.interfaces.webrequest;

import in.ispg.models.Feeds;
import in.ispg.models.GroupListitem;
import in.ispg.models.GroupMember;
import in.ispg.models.request.GroupFeedsRequest;
import in.ispg.retro.WebResponseModel;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.PUT;
import retrofit.http.Query;

/**
 * Each call runs asynchronously and reports through its Callback. GroupFeeds is read with GET and
 * written with PUT on the same path. Page and LastFetch are text, and a null query value is left
 * out of the URL.
 */
public interface IGroupsService {

	@GET("/GroupFeeds/")
	void getGroupFeeds(@Query("GroupID") String groupid,
			@Query("LastFetch") String lastFetch,
			Callback<WebResponseModel<ArrayList<Feeds>>> callback);
	
	/**
	 * Services: List *
	 * 
	 * @param OwnerID
	 * @param Keyword
	 * @param Page
	 * @param callback
	 */
	@GET("/Groups/")
	void getList(@Query("OwnerID") String OwnerID,@Query("Keyword") String Keyword,@Query("Page") String Page,
			Callback<WebResponseModel<ArrayList<GroupListitem>>> callback);
	
	/**
	 * Services: List *
	 * 
	 * @param GroupID
	 * @param Page
	 * @param callback
	 */
	@GET("/GroupMembers/")
	void getGroupMembers(@Query("GroupID") String GroupID,@Query("Page") String Page,
			Callback<WebResponseModel<ArrayList<GroupMember>>> callback);

	
	
	/**
	 * Services: * add feed GroupFeedsRequest
	 * @param requestgrp
	 * @param callback
	 */
	@PUT("/GroupFeeds/")
	void addGroupFeeds(@Body GroupFeedsRequest requestgrp, Callback<WebResponseModel<Integer>> callback);
}
