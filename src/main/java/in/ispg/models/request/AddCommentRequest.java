/*
 * Holds comment text with two integer feed identifiers, all set once by the constructor.
 */
package in.ispg.models.request;

public class AddCommentRequest {
    public int FeedCode;
    public int FeedID;
    public String Comment;

    public AddCommentRequest(int FeedCode, int FeedID,String Comment) {
        this.FeedCode = FeedCode;
        this.FeedID = FeedID;
        this.Comment = Comment;

    }
}
