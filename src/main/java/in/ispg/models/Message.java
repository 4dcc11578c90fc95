package in.ispg.models;

import java.util.ArrayList;
import java.util.List;

public class Message {

    private Integer ParentID;
    private Integer TotalExchanges;
    /**
     * Starts empty, so iterating users on a fresh Message needs no null check.
     */
    private List<UserDetails> Users = new ArrayList<UserDetails>();
    /**
     * Defaults to true, so a Message counts as unread until told otherwise. When Gson builds it
     * through this no-arg constructor and the key is absent, the true default remains.
     */
    private Boolean IsUnread = true;
    /**
     * Public and also exposed through accessors. Both start as empty MessageDetails so chained
     * reads avoid null, but direct assignment or the setters can still store null.
     */
    public MessageDetails LastReceivedMessage = new MessageDetails();
    public MessageDetails LastExchange = new MessageDetails();

    /**
     * @return The ParentID
     */
    public Integer getParentID() {
        return ParentID;
    }

    /**
     * @param ParentID The ParentID
     */
    public void setParentID(Integer ParentID) {
        this.ParentID = ParentID;
    }

    /**
     * @return The TotalExchanges
     */
    public Integer getTotalExchanges() {
        return TotalExchanges;
    }

    /**
     * @param TotalExchanges The TotalExchanges
     */
    public void setTotalExchanges(Integer TotalExchanges) {
        this.TotalExchanges = TotalExchanges;
    }

    /**
     * @return The Users
     */
    public List<UserDetails> getUsers() {
        return Users;
    }

    /**
     * @param Users The Users
     */
    public void setUsers(List<UserDetails> Users) {
        this.Users = Users;
    }

    /**
     * @return The IsUnread
     */
    public Boolean getIsUnread() {
        return IsUnread;
    }

    /**
     * @param IsUnread The IsUnread
     */
    public void setIsUnread(Boolean IsUnread) {
        this.IsUnread = IsUnread;
    }

    /**
     * @return The LastReceivedMessage
     */
    public MessageDetails getLastReceivedMessage() {
        return LastReceivedMessage;
    }

    /**
     * @param LastReceivedMessage The LastReceivedMessage
     */
    public void setLastReceivedMessage(MessageDetails LastReceivedMessage) {
        this.LastReceivedMessage = LastReceivedMessage;
    }

    /**
     * @return The LastExchange
     */
    public MessageDetails getLastExchange() {
        return LastExchange;
    }

    /**
     * @param LastExchange The LastExchange
     */
    public void setLastExchange(MessageDetails LastExchange) {
        this.LastExchange = LastExchange;
    }
}
