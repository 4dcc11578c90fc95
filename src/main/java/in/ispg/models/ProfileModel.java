/*
 * Holds the signed-in user's id, names, picture and gender as boxed values that stay null until
 * filled, plus whether the user is a trainer. Every field can only be read through its getter.
 */
package in.ispg.models;

/**
 * The signed-in user's profile, from login (LoginUserModel.Profile) and profile-basicinfo.
 */
public class ProfileModel {

    private Integer ID;
    private String DisplayName;
    private String FirstName;
    private String LastName;
    private String DisplayImage;
    private Integer Gender;
    /**
     * A primitive, so it reads false when the value was never filled.
     */
    private boolean IsTrainer;

    public Integer getID() {
        return ID;
    }

    public String getDisplayName() {
        return DisplayName;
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

    public boolean isIsTrainer() {
        return IsTrainer;
    }

}
