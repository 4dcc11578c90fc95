/*
 * Describes a feed post: type, message, privacy integers, target ID, activity ID and an optional
 * location. The two constructors differ only in location. The six-argument one takes location
 * before activityid, so its argument order differs from the field order.
 */
package in.ispg.models.request;

import java.util.ArrayList;

public class FeedsRequest {
    public String type;
    public String message;
    public ArrayList<Integer> privacy;
    public String targetid;
    public Integer activityid;
    public String location;

    /**
     * Location is not assigned here, so it stays null.
     */
    public FeedsRequest(String type, String message, ArrayList<Integer> privacy, String targetid, Integer activityid) {
        this.type = type;
        this.message = message;
        this.privacy = privacy;
        this.targetid = targetid;
        this.activityid = activityid;
    }

    public FeedsRequest(String type, String message, ArrayList<Integer> privacy, String targetid, String location, Integer activityid) {
        this.type = type;
        this.message = message;
        this.privacy = privacy;
        this.targetid = targetid;
        this.location = location;
        this.activityid = activityid;
    }
}
