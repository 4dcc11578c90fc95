/*
 * Pairs a ProfileModel with a token string; both stay null until their setters are called.
 */
package in.ispg.models;

public class LoginUserModel {
    private ProfileModel Profile;
    private String Token;

    public ProfileModel getProfile() {
        return Profile;
    }

    public void setProfile(ProfileModel Profile) {
        this.Profile = Profile;
    }

    public String getToken() {
        return Token;
    }

    public void setToken(String Token) {
        this.Token = Token;
    }

}
