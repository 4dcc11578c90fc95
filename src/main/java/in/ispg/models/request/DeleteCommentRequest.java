/*
 * Holds two integer feed fields, code and ID, set once by the constructor.
 */
package in.ispg.models.request;

public class DeleteCommentRequest {

    public int FeedCode;
    public int FeedID;

    public DeleteCommentRequest(int feedCode,int feedID) {
        FeedCode = feedCode;
        FeedID = feedID;
    }
}
