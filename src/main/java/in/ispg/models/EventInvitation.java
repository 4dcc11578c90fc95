package in.ispg.models;

import java.util.ArrayList;

/**
 * Request body: the event and the ids of the users invited to it. Friends starts empty;
 * callers add to the list getFriends returns.
 */
public class EventInvitation {

    private int EventID;
    private ArrayList<Integer> Friends = new ArrayList<Integer>();

    public ArrayList<Integer> getFriends() {
        return Friends;
    }

    public void setEventID(int EventID) {
        this.EventID = EventID;
    }

}
