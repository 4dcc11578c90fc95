package in.ispg.models;

import java.io.Serializable;

/**
 * A user as the server sends it inside feeds, comments, likes, messages and notifications.
 * Serializable because the Serializable models that hold one (Forums, Article_and_Blogs, ...)
 * are put in Bundles.
 */
public class UserDetails implements Serializable {

    private Integer ID;
    private String DisplayName;
    private String FirstName;
    private String LastName;
    private String DisplayImage;
    private Integer Gender;

    public Integer getID() {
        return ID;
    }

    public String getFirstName() {
        return FirstName;
    }

    public String getLastName() {
        return LastName;
    }

    public String getDisplayImage() {
        return DisplayImage;
    }

    public Integer getGender() {
        return Gender;
    }

    public void setID(Integer ID) {
        this.ID = ID;
    }

    public void setDisplayName(String DisplayName) {
        this.DisplayName = DisplayName;
    }

    public void setFirstName(String FirstName) {
        this.FirstName = FirstName;
    }

    public void setLastName(String LastName) {
        this.LastName = LastName;
    }

    public void setDisplayImage(String DisplayImage) {
        this.DisplayImage = DisplayImage;
    }

    public void setGender(Integer Gender) {
        this.Gender = Gender;
    }

}
