/*
 * Bundles a conversation ID with message text, both strings assigned directly by the constructor.
 */
package in.ispg.models.request;

public class ConversationRequest {
    public String ConversationID;
    public String Message;

    public ConversationRequest(String conversationID, String message) {
        ConversationID = conversationID;
        Message = message;
    }
}
