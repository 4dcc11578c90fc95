/*
 * Holds a user's numeric identifier, user name, password and full name in public fields.
 */
package in.ispg.models;

public class User {

	public int UserID;
	public String UserName;
	public String Password;
	public String FullName;
	
	public User(){
		
	}
	
	public User(int userID,String userName,String password,String fullName){
		this.UserID = userID;
		this.UserName = userName;
		this.Password = password;
		this.FullName = fullName;
	}
	
}
