/*
 * Carries three Integer counts, for friend requests, activity notifications and messages, as
 * public fields with matching accessors.
 */
package in.ispg.models;

public class NotoficationCountsModel {

    /**
     * Each count is a boxed Integer, so it is null rather than zero until set.
     */
    public Integer FriendRequests;
    public Integer ActivityNotifications;
    public Integer Messages;

    public Integer getFriendRequests() {
        return FriendRequests;
    }

    public void setFriendRequests(Integer FriendRequests) {
        this.FriendRequests = FriendRequests;
    }

    public Integer getMessages() {
        return Messages;
    }

    public void setMessages(Integer Messages) {
        this.Messages = Messages;
    }

    public Integer getActivityNotifications() {
        return ActivityNotifications;
    }

    public void setActivityNotifications(Integer ActivityNotifications) {
        this.ActivityNotifications = ActivityNotifications;
    }

}
