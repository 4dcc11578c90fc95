/*
 * Holds one group member: id, first and last name, picture, gender code and number of mutual
 * friends. Each field can only be read through its getter, and no constructor sets any of them.
 */
package in.ispg.models;

public class GroupMember {

    private Integer ID;
    private String FirstName;
    private String LastName;
    private String DisplayImage;
    private Integer Gender;
    private Integer MutualFriends;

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

    public Integer getMutualFriends() {
        return MutualFriends;
    }

}
