/*
 * Retrofit contract for event subscriptions: subscribe, list invitees and join an event.
 */
package in.ispg.ollco.interfaces.webrequest;

import in.ispg.models.EventInvitation;
import in.ispg.models.Invitee;
import in.ispg.models.request.EventSubscriptionRequest;
import in.ispg.retro.WebResponseModel;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.PUT;
import retrofit.http.Query;

public interface IEventSubsriptionService {
	
	/**
	 * Posts a subscription request, and the callback receives a Boolean result.
	 */
	@POST("/EventSubscription?")
	void setEventSubscribe(
			@Body EventSubscriptionRequest eventSubscriptionRequest,
			Callback<WebResponseModel<Boolean>> callback);

	/**
	 * Lists invitees of one event filtered by status, paged by Page and RecordsPerPage; all values
	 * are sent as strings.
	 */
	@GET("/EventSubscription/")
	void getEventSubscriptionList(
			@Query("EventId") String EventId,
			@Query("Status") String Status,
			@Query("Page") String Page,
			@Query("RecordsPerPage") String RecordsPerPage,
			Callback<WebResponseModel<ArrayList<Invitee>>> result);

	/**
	 * Joining sends an EventInvitation body by PUT, and the callback receives a String.
	 */
	@PUT("/EventSubscription?")
	void joinEvent(@Body EventInvitation eventInvitation,
			Callback<WebResponseModel<String>> result);
}
