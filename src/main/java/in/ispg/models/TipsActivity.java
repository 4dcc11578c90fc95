package in.ispg.models;

import java.io.Serializable;

/**
 * An activity type. Serializable because the list is stored in the preferences through
 * ObjectSerializer.
 */
public class TipsActivity implements Serializable {

    private Integer ActivityID;
    private String ActivityName;

    public Integer getActivityID() {
        return ActivityID;
    }

    public String getActivityName() {
        return ActivityName;
    }

}
