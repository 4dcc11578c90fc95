/*
 * Holds the result of a login: an auth token, the user's full name, image and profile URLs, plus a
 * map of extra named values.
 */
package in.ispg.models;

import java.util.HashMap;
import java.util.Map;

public class LoginModel {
    private String AuthToken;
    private String UserFullName;
    private String UserImageUrl;
    private String UserProfileUrl;
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    public String getAuthToken() {
        return AuthToken;
    }

    public void setAuthToken(String AuthToken) {
        this.AuthToken = AuthToken;
    }

    public String getUserFullName() {
        return UserFullName;
    }

    public void setUserFullName(String UserFullName) {
        this.UserFullName = UserFullName;
    }

    public String getUserImageUrl() {
        return UserImageUrl;
    }

    public void setUserImageUrl(String UserImageUrl) {
        this.UserImageUrl = UserImageUrl;
    }

    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    /**
     * Adds or overwrites one entry rather than replacing the map; calling it twice with the same
     * name keeps only the second value, and getAdditionalProperties returns this same map, not a
     * copy.
     */
    public void setAdditionalProperties(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

    public String getUserProfileUrl() {
        return UserProfileUrl;
    }

    public void setUserProfileUrl(String UserProfileUrl) {
        this.UserProfileUrl = UserProfileUrl;
    }
}
