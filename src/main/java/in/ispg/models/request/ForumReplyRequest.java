/*
 * Holds a topic ID with reply title and description text; the constructor takes description before
 * title.
 */
package in.ispg.models.request;

public class ForumReplyRequest {
    public String TopicID;
    public String Description;
    public String Title;

    public ForumReplyRequest(String topicID, String description, String title) {
        TopicID = topicID;
        Description = description;
        Title = title;
    }
}
