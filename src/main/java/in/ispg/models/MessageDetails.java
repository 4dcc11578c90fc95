package in.ispg.models;

/**
 * One message. Only Sender has a default, and every other field is null until set.
 */
public class MessageDetails {

    private Integer MessageID;
    /**
     * Starts as an empty UserDetails rather than null. getSender() on a fresh object therefore
     * returns a user whose own fields are unset, which must not be mistaken for a real sender.
     */
    private UserDetails Sender = new UserDetails();
    private String Message;
    private String SendDate;

    /**
     * @return The MessageID
     */
    public Integer getMessageID() {
        return MessageID;
    }

    /**
     * @param MessageID The MessageID
     */
    public void setMessageID(Integer MessageID) {
        this.MessageID = MessageID;
    }

    /**
     * @return The Sender
     */
    public UserDetails getSender() {
        return Sender;
    }

    /**
     * @param Sender The Sender
     */
    public void setSender(UserDetails Sender) {
        this.Sender = Sender;
    }

    /**
     * @return The Message
     */
    public String getMessage() {
        return Message;
    }

    /**
     * @param Message The Message
     */
    public void setMessage(String Message) {
        this.Message = Message;
    }

    /**
     * @return The SendDate
     */
    public String getSendDate() {
        return SendDate;
    }

    /**
     * @param SendDate The SendDate
     */
    public void setSendDate(String SendDate) {
        this.SendDate = SendDate;
    }
}
