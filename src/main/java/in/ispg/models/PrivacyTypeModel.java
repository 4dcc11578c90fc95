/*
 * Models one selectable privacy option with a name, an ID, a checked flag, a header flag and a
 * friends-circle flag, and is Serializable.
 */
package in.ispg.models;

import java.io.Serializable;

public class PrivacyTypeModel implements Serializable {

    private boolean ischecked = false;
    /**
     * Defaults to 0 rather than null, so getID returns 0 until setID is called.
     */
    private Integer ID = 0;
    private String Name;
    private Boolean IsFriendsCircle = false;
    private boolean isheader;

    /**
     * The only constructor, so every instance starts from a name; the three flag assignments
     * repeat the field defaults, leaving all flags false.
     */
    public PrivacyTypeModel(String name) {
        this.Name = name;
        this.ischecked = false;
        IsFriendsCircle = false;
        isheader = false;

    }


    public boolean isIsheader() {
        return isheader;
    }

    public void setIsheader(boolean isheader) {
        this.isheader = isheader;
    }


    public boolean isIschecked() {
        return ischecked;
    }

    public void setIschecked(boolean ischecked) {
        this.ischecked = ischecked;
    }

    public Integer getID() {
        return ID;
    }

    public void setID(Integer ID) {
        this.ID = ID;
    }

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public Boolean getIsFriendsCircle() {
        return IsFriendsCircle;
    }

    public void setIsFriendsCircle(Boolean IsFriendsCircle) {
        this.IsFriendsCircle = IsFriendsCircle;
    }
}
