/*
 * Gives the feed delegates a profile-feed view of the data: it reads the row id and feed code from
 * a cursor and writes changed like counts back through the content resolver. updateFeed targets
 * rows of the profile feed URI matched by both titbits id and feed code. updateShareFeed targets
 * the profile share URI matched by shared id alone.
 */
package in.ispg.ollco.Adapter;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import in.ispg.ollco.Constants;
import in.ispg.ollco.interfaces.DataBaseHelper;
import in.ispg.utils.CursorUtils;
import in.ispg.utils.LogUtils;

public class ProfileFeedDbHelper implements DataBaseHelper{


    @Override
    public String[] getProjection() {
        // No projection is supplied.
        return null;
    }

    @Override
    public int getFeedId(Cursor cursor) {
        return CursorUtils.getCursorInt(cursor,"titbitsid");
    }

    @Override
    public int getFeedCode(Cursor cursor) {
        return CursorUtils.getCursorInt(cursor,"feedcode");
    }

    @Override
    public void updateFeed(Context context, int id ,int feedcode,int likecount, String isliked) {

        ContentValues values=new ContentValues();
        values.put("totallikes",likecount);
        values.put("isliked", isliked);

        // The selection is built by concatenation with no arguments. Example: id 42 and feedcode
        // 5003 give "titbitsid = 42 and feedcode = 5003". Both values must match, so the same
        // titbits id under another feed code is left unchanged.
        context.getContentResolver().update(Constants.Profilefeeds.CONTENT_URI,values,"titbitsid = "+id+" and feedcode = "+feedcode,null);

    }

    @Override
    public void updateShareFeed(Context context, int id, int likecount, String isliked) {
        ContentValues values=new ContentValues();
        values.put("shared_TotalLikes",likecount);
        values.put("shared_IsLiked", isliked);
        LogUtils.LOGD("share", "profile  fn share table  id " + id + "    likecount  "+likecount +"    isliked  " + isliked);
        // Only the row whose shared_id equals id is updated, writing the share-specific like
        // columns rather than totallikes and isliked.
        context.getContentResolver().update(Constants.ProfileShare.CONTENT_URI,values, "shared_id = "+id,null);
    }


}
