/*
 * Reads feed code and ID from cursor rows fetched with a projection, and updates stored feed
 * entries by code and ID.
 */
package in.ispg.ollco.interfaces;

import android.content.Context;
import android.database.Cursor;

public interface DataBaseHelper {
    String[] getProjection();
    int getFeedCode(Cursor cursor);
    int getFeedId(Cursor cursor);
    void updateShareFeed(Context context, int feedCode, int feedId, String metalocation);
    void updateFeed(Context context, int feedCode, int feedId, int flag, String metalocation);
}
