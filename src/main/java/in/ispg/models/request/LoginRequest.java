/*
 * Holds a username, a password and a boxed Boolean asking for the profile, all stored exactly as
 * passed to the constructor.
 */
package in.ispg.models.request;

public class LoginRequest {
    public String Username;
    public String Password;
    public Boolean IncludeProfile;

    public LoginRequest(String username, String password, Boolean includeProfile) {
        Username = username;
        Password = password;
        IncludeProfile = includeProfile;
    }
}
