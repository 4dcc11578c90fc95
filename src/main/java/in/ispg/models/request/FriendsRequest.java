/*
 * Holds a friend ID and an optional boxed request type.
 */
package in.ispg.models.request;

public class FriendsRequest {
    public String FriendID;
    public Integer RequestType;

    public FriendsRequest(String friendID,Integer RequestType) {
        FriendID = friendID;
        this.RequestType = RequestType;
    }

    /**
     * RequestType is not assigned here, so it stays null.
     */
    public FriendsRequest(String friendID) {
        FriendID = friendID;
    }
}
