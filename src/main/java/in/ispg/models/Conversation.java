/*
 * Holds one chat message: a numeric ID, the text, the sender as a UserDetails, the sent date as an
 * unparsed string, a nullable delivery flag, a list of attachments and a map of extra properties.
 * Only getters and setters touch this state, and no method checks or converts a value.
 */
package in.ispg.models;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Conversation {

    private int ID;
    /**
     * Boxed Boolean, so it stays null until set, and unboxing getIsDelivered() into a boolean
     * throws NullPointerException in that case.
     */
    private Boolean IsDelivered;
    private String Message;
    private UserDetails Sender;
    private String SentDate;

    public List<Attachment> getAttachments() {
        return Attachments;
    }

    public void setAttachments(List<Attachment> attachments) {
        Attachments = attachments;
    }

    /**
     * Starts as an empty list, so getAttachments() returns a non-null list until setAttachments is
     * passed null. The setter keeps the caller's list reference, so later changes to that list
     * show here.
     */
    private List<Attachment> Attachments = new ArrayList<>();
    private Map<String, Object> AdditionalProperties = new HashMap<>();

    public UserDetails getSender() {
        return Sender;
    }

    public void setSender(UserDetails sender) {
        this.Sender = sender;
    }

    public String getSentDate() {
        return SentDate;
    }

    public int getID() {
        return ID;
    }

    public void setID(int iD) {
        this.ID = iD;
    }

    public void setSentDate(String sentDate) {
        this.SentDate = sentDate;
    }

    public Boolean getIsDelivered() {
        return IsDelivered;
    }

    public void setIsDelivered(Boolean isDelivered) {
        this.IsDelivered = isDelivered;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        this.Message = message;
    }

    public Map<String, Object> getAdditionalProperties() {
        return AdditionalProperties;
    }

    public void setAdditionalProperties(Map<String, Object> additionalProperties) {
        this.AdditionalProperties = additionalProperties;
    }

}
