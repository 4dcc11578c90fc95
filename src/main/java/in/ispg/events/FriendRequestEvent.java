/*
 * Event payload pairing a user ID with a friend status code. Both are boxed Integers that may be
 * null and have getters and setters.
 */
package in.ispg.events;

public class FriendRequestEvent {

    Integer userid;
    Integer friendstatus;

    public FriendRequestEvent( Integer userid,  Integer friendstatus) {

        this.userid = userid;
        this.friendstatus = friendstatus;
    }

    public Integer getUserid() {
        return userid;
    }

    public void setUserid(Integer userid) {
        this.userid = userid;
    }

    public Integer getFriendstatus() {
        return friendstatus;
    }

    public void setFriendstatus(Integer friendstatus) {
        this.friendstatus = friendstatus;
    }
}
