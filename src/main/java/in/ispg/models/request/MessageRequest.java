/*
 * Pairs message text with a list of recipient integers; the list is stored by reference, not
 * copied.
 */
package in.ispg.models.request;

import java.util.ArrayList;

public class MessageRequest {
    public ArrayList<Integer> Recipients;
    public String Message;

    public MessageRequest(ArrayList<Integer> recipients, String message) {
        Recipients = recipients;
        Message = message;
    }
}
