/*
 * Read-only profile header: the fields are private with getters only, so nothing in this class
 * sets them.
 */
package in.ispg.models;

import java.io.Serializable;

/**
 * Profile header of ProfileTitbits. Serializable because UserProfileFragment puts it in a Bundle.
 */
public class BasicInfo implements Serializable {

    /**
     * Integer rather than int, so it is null until set; unboxing it unchecked throws
     * NullPointerException.
     */
    private Integer ID;
    private String DisplayName;
    private String FirstName;
    private String LastName;
    private String DisplayImage;
    /**
     * Boxed like ID, so check for null before using it as an int.
     */
    private Integer Gender;
    /**
     * Primitive, so false unless set.
     */
    private boolean SendMessage;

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

    public boolean isSendMessage() {
        return SendMessage;
    }

}
