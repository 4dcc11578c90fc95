/*
 * Stores a list of Feeds in the profile feed and profile share tables through the ContentResolver
 * of the Context it is given. insertData can clear both tables first, then queues one Profilefeeds
 * insert per feed and one ProfileShare insert per latest share activity, linked through the feed's
 * titbits id. All inserts go to the provider in a single applyBatch, after which observers are
 * notified. The column mapping is the same as in FeedsSyncAdapter.insertData, but no SyncResult is
 * updated and every exception goes back to the caller.
 */
package in.ispg.sync;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.Context;
import android.content.OperationApplicationException;
import android.net.ParseException;
import android.os.RemoteException;

import in.ispg.models.Feeds;
import in.ispg.ollco.Constants;
import in.ispg.utils.LogUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParserException;

/**
 * Holds no state; its only member is static, so it is called without an instance.
 */
public class ProfileContentProvider {


    /**
     * append must be non-null, since unboxing a null Boolean in the check below throws. For
     * example, append false with 2 feeds holding 1 and 2 share activities clears both tables and
     * queues 5 inserts.
     */
    public static void insertData(Context context, List<Feeds> feedlist, Boolean append) throws IOException, XmlPullParserException, RemoteException, OperationApplicationException, ParseException {
        final ContentResolver contentResolver = context.getContentResolver();
        // The deletes run immediately and outside the batch, so if applyBatch later throws the
        // tables stay empty.
        if (!append) {
            contentResolver.delete(Constants.Profilefeeds.CONTENT_URI, null, null);
            contentResolver.delete(Constants.ProfileShare.CONTENT_URI, null, null);


        }

        ArrayList<ContentProviderOperation> batch = new ArrayList<ContentProviderOperation>();
        // Each feed produces one Profilefeeds insert followed by that feed's share rows, so rows
        // for the same feed sit next to each other in batch.
        for (Feeds feed : feedlist) {
            LogUtils.LOGD("sync","atachmet "+feed.getAttachment());
            LogUtils.LOGD("sync","id "+feed.getTitbitsId());
            LogUtils.LOGD("blog","shares "+feed.getShareSnapshot().getTotalFriendShares());
            LogUtils.LOGD("img"," db display getDisplayImage   "+feed.getUser().getDisplayImage());
            batch.add(ContentProviderOperation.newInsert(Constants.Profilefeeds.CONTENT_URI)
                    .withValue("attachment", feed.getAttachment())
                    .withValue("datatype", feed.getDataType())
                    .withValue("description", feed.getDescription())
                    .withValue("feedcode", feed.getFeedCode())
                    .withValue("flags", feed.getFlags())
                    .withValue("friendid", feed.getFriendID())
                    .withValue("leadcontent", feed.getLeadContent())
                    .withValue("liketype", feed.getLikeType())
                    .withValue("location", feed.getLocation())
                    .withValue("ID", feed.getUser().getID())
                    .withValue("DisplayName", feed.getUser().getDisplayName())
                    .withValue("FirstName", feed.getUser().getFirstName())
                    .withValue("Gender", feed.getUser().getGender())
                    .withValue("DisplayImage", feed.getUser().getDisplayImage())
                    .withValue("LastName", feed.getUser().getLastName())
                    .withValue("parentid", feed.getParentId())
                    .withValue("sharedfriends", feed.getSharedFriends())
                    .withValue("TotalFriendShares", feed.getShareSnapshot().getTotalFriendShares())
                    .withValue("TotalShares", feed.getShareSnapshot().getTotalShares())
                    .withValue("sharetype", feed.getShareType())
                    .withValue("titbitsdate", feed.getTitbitsDate())
                    .withValue("titbitsid", feed.getTitbitsId())
                    .withValue("totalcomments", feed.getTotalComments())
                    .withValue("totallikes", feed.getTotalLikes())
                    .withValue("typedescription", feed.getTypeDescription())
                    .withValue("userid", feed.getUserId())
                    .withValue("isliked", feed.getIsLiked())
                    .withValue("actualdate", feed.getActualDate())
                    .withValue("activityid", feed.getActivityID())
                    .build());
            // The share snapshot and its activity list must be non-null for every feed, or a
            // NullPointerException stops the method before any insert is applied.
            ArrayList<Feeds.LatestShareActivities> sharedfeedlist = feed.getShareSnapshot().getLatestShareActivities();
            for(Feeds.LatestShareActivities sharedfeed : sharedfeedlist)
            {
                // shared_titbitsid copies the parent feed's titbits id, which is how share rows
                // are matched to their feed. A null share message is stored as the text null
                // because it is concatenated onto an empty string.
                batch.add(ContentProviderOperation.newInsert(Constants.ProfileShare.CONTENT_URI)
                        .withValue("shared_titbitsid",feed.getTitbitsId())
                        .withValue("shared_id",sharedfeed.getUser().getID())
                        .withValue("shared_FirstName",sharedfeed.getUser().getFirstName())
                        .withValue("shared_LastName",sharedfeed.getUser().getLastName())
                        .withValue("shared_DisplayName",sharedfeed.getUser().getDisplayName())
                        .withValue("shared_DisplayImage",sharedfeed.getUser().getDisplayImage())
                        .withValue("shared_Gender",sharedfeed.getUser().getGender())
                        .withValue("shared_UserType",sharedfeed.getUser().getUserType())
                        .withValue("shared_PostID",sharedfeed.getPostID())
                        .withValue("shared_TotalLikes",sharedfeed.getTotalLikes())
                        .withValue("shared_TotalComments",sharedfeed.getTotalComments())
                        .withValue("shared_IsLiked",sharedfeed.getIsLiked())
                        .withValue("shared_ShareMessage",""+sharedfeed.getShareMessage())
                        .withValue("shared_ShareType",sharedfeed.getShareType())
                        .withValue("shared_Sharedate",sharedfeed.getSharedate())
                        .build());
                LogUtils.LOGD("blog","2 shares "+feed.getShareSnapshot().getTotalFriendShares());
            }
        }

        // All queued inserts go to the provider registered under this authority in one call, and
        // both profile URIs must belong to it. Any RemoteException or
        // OperationApplicationException is thrown on to the caller.
        contentResolver.applyBatch("com.fenrevo.app", batch);
        // Observers of the Feed URI are told to reload, and false keeps this change from asking
        // for another sync.
        contentResolver.notifyChange(Constants.Feed.CONTENT_URI, null, false);
    }


}
