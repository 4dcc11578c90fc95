/*
 * Holds only a name string, set by the constructor.
 */
package in.ispg.models.request;

public class PrivacyCircleRequest {
    public String name;

    public PrivacyCircleRequest(String name) {
        this.name = name;
    }
}
