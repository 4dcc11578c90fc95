/*
 * Runs in the background, loading every shared-feed row whose titbitsid matches the Integer passed
 * first. It copies each row into a Feeds.LatestShareActivities object and returns them in cursor
 * order. The user columns are written through getUser(), so the code depends on each new object
 * already holding a user object. The other share columns go onto the share object itself.
 */
package in.ispg.ollco.Adapter;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;

import in.ispg.models.Feeds;
import in.ispg.ollco.Constants;
import in.ispg.utils.CursorUtils;

import java.util.ArrayList;

class SharedFooterAsync extends AsyncTask<Integer,Void,ArrayList<Feeds.LatestShareActivities>>{
    Context context;
    public static final String[] PROJECTION_SHARE = new String[] {
            "shared_id",
            "shared_titbitsid",
            "shared_DisplayName",
            "_id",
            "shared_FirstName",
            "shared_Gender",
            "shared_DisplayImage",
            "shared_LastName",
            "shared_UserType",
            "shared_PostID",
            "shared_TotalLikes",
            "shared_TotalComments",
            "shared_IsLiked",
            "shared_ShareMessage",
            "shared_ShareType",
            "shared_Sharedate"
            };
    public SharedFooterAsync(Context context){
        this.context=context;
    }
    @Override
    protected  ArrayList<Feeds.LatestShareActivities> doInBackground(Integer... params) {
        Feeds.LatestShareActivities share_obj;
        ArrayList<Feeds.LatestShareActivities> sharefeedslist=new ArrayList<>();
        // The titbits id is written straight into the selection text; no selection arguments are
        // used.
        Cursor shared_cursor = context.getContentResolver().query(Constants.SharedFeed.CONTENT_URI, PROJECTION_SHARE, "shared_titbitsid"+"="+params[0],null,null);
        // If no rows match, the loop body never runs and an empty list is returned.
        shared_cursor.moveToFirst();
        while(!shared_cursor.isAfterLast()){
            share_obj=new Feeds.LatestShareActivities();
            share_obj.getUser().setFirstName(CursorUtils.getCursorString(shared_cursor,"shared_FirstName"));
            share_obj.getUser().setLastName(CursorUtils.getCursorString(shared_cursor,"shared_LastName"));
            share_obj.getUser().setDisplayImage(CursorUtils.getCursorString(shared_cursor,"shared_DisplayImage"));
            share_obj.getUser().setGender(CursorUtils.getCursorInt(shared_cursor, "shared_Gender"));
            // shared_id becomes the user's ID; the provider's own row id (_id) is stored
            // separately below.
            share_obj.getUser().setID(CursorUtils.getCursorInt(shared_cursor,"shared_id"));
            share_obj.getUser().setUserType(CursorUtils.getCursorString(shared_cursor,"shared_UserType"));
            // Only a stored value of exactly 1 counts as liked; 0 or any other value gives false.
            share_obj.setIsLiked(1==(CursorUtils.getCursorInt(shared_cursor,"shared_IsLiked")));
            share_obj.setPostID(CursorUtils.getCursorInt(shared_cursor,"shared_PostID"));
            share_obj.setSharedate(CursorUtils.getCursorString(shared_cursor,"shared_Sharedate"));
            share_obj.setShareMessage(CursorUtils.getCursorString(shared_cursor,"shared_ShareMessage"));
            share_obj.setShareType(CursorUtils.getCursorInt(shared_cursor, "shared_ShareType"));
            share_obj.setTotalComments(CursorUtils.getCursorInt(shared_cursor,"shared_TotalComments"));
            share_obj.setTotalLikes(CursorUtils.getCursorInt(shared_cursor,"shared_TotalLikes"));
            share_obj.setSharefeedtable_id(CursorUtils.getCursorInt(shared_cursor,"_id"));
            sharefeedslist.add(share_obj);
            shared_cursor.moveToNext();
        }
        // The cursor is closed after every row has been copied into plain objects, so the returned
        // list does not depend on it.
        shared_cursor.close();
        return sharefeedslist;
    }
}
