/*
 * Carries a group post's type and group ID as boxed Integers, which may be null, plus message,
 * location and description strings, all set once by the constructor.
 */
package in.ispg.models.request;

public class GroupFeedsRequest {
    public Integer Type;
    public Integer GroupID;
    public String Message;
    public String Location;
    public String Description;

    public GroupFeedsRequest(Integer type, Integer groupID, String message, String location, String description) {
        Type = type;
        GroupID = groupID;
        Message = message;
        Location = location;
        Description = description;
    }
}
