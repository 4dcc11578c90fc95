package in.ispg.models;

/**
 * A file attached to a conversation message.
 */
public class Attachment {

    public String Name;

    public String getName() {
        return Name;
    }

}
