/*
 * Combines a BasicInfo, an Integer friend status, a list of Feeds entries that starts empty, a
 * posting flag and a map of extra properties.
 */
package in.ispg.models;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProfileTitbits {

    private BasicInfo BasicInfo;
    private Integer FriendStatus;
    private List<Feeds> Feeds = new ArrayList<Feeds>();
    private Map<String, Object> AdditionalProperties = new HashMap<String, Object>();
    private Boolean HasPostingPrevilage;

    public Boolean getHasPostingPrevilage() {
        return HasPostingPrevilage;
    }

    public void setHasPostingPrevilage(Boolean hasPostingPrevilage) {
        HasPostingPrevilage = hasPostingPrevilage;
    }

    /**
     * Replaces the whole map by reference; the two-argument setAdditionalProperties below instead
     * puts one entry into whatever map is current.
     */
    public void setAdditionalProperties(Map<String, Object> additionalProperties) {
        AdditionalProperties = additionalProperties;
    }

    public void setFriendStatus(Integer FriendStatus) {
        this.FriendStatus = FriendStatus;
    }

    /**
     * Unboxes the stored Integer, so it throws NullPointerException if the status was never set.
     */
    public int getFriendStatus() {
        return this.FriendStatus;
    }

    /**
     * The int overload is picked for primitive arguments and the Integer one for boxed ones; both
     * store the same field.
     */
    public void setFriendStatus(int FriendStatus) {
        this.FriendStatus = FriendStatus;
    }

    /**
     * 
     * @return
     *     The BasicInfo
     */
    public BasicInfo getBasicInfo() {
        return BasicInfo;
    }

    /**
     * 
     * @param BasicInfo
     *     The BasicInfo
     */
    public void setBasicInfo(BasicInfo BasicInfo) {
        this.BasicInfo = BasicInfo;
    }

    /**
     * 
     * @return
     *     The Feeds
     */
    public List<Feeds> getFeeds() {
        return Feeds;
    }

    /**
     * 
     * @param Feeds
     *     The Feeds
     */
    public void setFeeds(List<Feeds> Feeds) {
        this.Feeds = Feeds;
    }

    public Map<String, Object> getAdditionalProperties() {
        return this.AdditionalProperties;
    }

    /**
     * Adds or overwrites one entry in the current map; if the map was replaced with null, this put
     * throws NullPointerException.
     */
    public void setAdditionalProperties(String name, Object value) {
        this.AdditionalProperties.put(name, value);
    }

}
