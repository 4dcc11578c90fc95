/*
 * Identifies a feed item by feed ID, feed type and share ID, all strings stored unchanged by the
 * constructor.
 */
package in.ispg.models.request;

public class DetailsRequest {
    public String FeedID;
    public String FeedType;
    public String ShareID;

    public DetailsRequest(String feedID, String feedType, String shareID) {
        FeedID = feedID;
        FeedType = feedType;
        ShareID = shareID;
    }
}
