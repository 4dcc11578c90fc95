/*
 * Describes a share of a feed item: feed type and ID, target ID, share mode and message. All are
 * strings stored as passed, with no parsing or checks.
 */
package in.ispg.models.request;

public class ShareRequest {
    public String FeedType;
    public String FeedID;
    public String TargetID;
    public String ShareMode;
    public String ShareMessage;

    public ShareRequest(String feedType, String feedID, String targetID, String shareMode, String shareMessage) {
        FeedType = feedType;
        FeedID = feedID;
        TargetID = targetID;
        ShareMode = shareMode;
        ShareMessage = shareMessage;
    }
}
