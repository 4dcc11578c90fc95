/*
 * Reads the feed id and feed code from cursor rows. It writes like counts and like state back
 * through the content resolver, to either the main feed table or the shared-feed table.
 */
package in.ispg.ollco.Adapter;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import in.ispg.ollco.Constants;
import in.ispg.ollco.interfaces.DataBaseHelper;
import in.ispg.utils.CursorUtils;
import in.ispg.utils.LogUtils;

public class FeedDbHelper implements DataBaseHelper {


    @Override
    public String[] getProjection() {
        // Returns null, so this helper supplies no column list.
        return null;
    }


    @Override
    public int getFeedId(Cursor cursor) {
        // The id comes from titbitsid, which is the same column updateFeed matches on together
        // with feedcode.
        return CursorUtils.getCursorInt(cursor, "titbitsid");
    }


    @Override
    public int getFeedCode(Cursor cursor) {
        return CursorUtils.getCursorInt(cursor, "feedcode");
    }


    @Override
    public void updateFeed(Context context, int id, int feedcode, int likecount, String isliked) {
        ContentValues cv = new ContentValues();
        cv.put("totallikes", likecount);
        // The liked state is stored as the given string, not as a boolean.
        cv.put("isliked", isliked);
        // The where clause is built by joining the two ints into text, so only rows matching both
        // titbitsid and feedcode change.
        context.getContentResolver().update(Constants.Feed.CONTENT_URI, cv, "titbitsid = " + id +" and feedcode = "+feedcode, null);
    }

    @Override
    public void updateShareFeed(Context context, int id, int likecount, String isliked) {
        ContentValues cv = new ContentValues();
        cv.put("shared_TotalLikes", likecount);
        cv.put("shared_IsLiked", isliked);
        LogUtils.LOGD("share", " fn share table  id " + id + "    likecount  " + likecount + "    isliked  " + isliked);
        // Shared-feed likes live in their own table and columns; id is the share row's _id.
        context.getContentResolver().update(Constants.SharedFeed.CONTENT_URI, cv, "_id = " + id, null);
    }
}
