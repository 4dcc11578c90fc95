/*
 * One person as public fields; IsFriend is a String and ischecked a primitive defaulting to false.
 */
package in.ispg.models;

public class Friends {

    public String DisplayImage;
    public String DisplayName;
    public String FirstName;
    public Integer Gender;
    public Integer ID;
    public String IsFriend;
    public String LastName;
    public Integer MutualFriends;
    public boolean ischecked=false;
}
