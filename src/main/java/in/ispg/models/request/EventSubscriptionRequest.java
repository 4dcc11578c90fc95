/*
 * Pairs an event ID with a status, both kept as strings exactly as passed.
 */
package in.ispg.models.request;

public class EventSubscriptionRequest {
    public String EventId;
    public String Status;

    public EventSubscriptionRequest(String eventId, String status) {
        EventId = eventId;
        Status = status;
    }
}
