/*
 * Ties a message and a location string to an event ID, which is a boxed Integer and so may be
 * null.
 */
package in.ispg.models.request;

public class EventFeedsRequest {
    public Integer EventID;
    public String Message;
    public String Location;

    public EventFeedsRequest(Integer eventID, String message, String location) {
        EventID = eventID;
        Message = message;
        Location = location;
    }
}
