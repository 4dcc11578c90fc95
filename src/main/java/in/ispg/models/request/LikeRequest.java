/*
 * Pairs a key ID with a like-type ID, both kept as strings.
 */
package in.ispg.models.request;

public class LikeRequest {
    public String KeyID;
    public String LikeTypeID;

    public LikeRequest(String keyID, String likeTypeID) {
        KeyID = keyID;
        LikeTypeID = likeTypeID;
    }
}
