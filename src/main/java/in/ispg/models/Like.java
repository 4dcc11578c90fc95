/*
 * Holds like state for an item, namely a titbit id, a share id, whether it is liked and the like
 * total, together with an Android Context and Cursor passed in by callers. Primitive fields start
 * at 0 or false.
 */
package in.ispg.models;

import android.content.Context;
import android.database.Cursor;

public class Like {
    int titbitid;
    int shareid;
    boolean isliked;
    int totallikes;

    Context context;
    /**
     * Only stores the reference; nothing here reads, moves or closes the Cursor, so whoever
     * supplies it stays responsible for closing it.
     */
    Cursor cursor;

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public Cursor getCursor() {
        return cursor;
    }

    public void setCursor(Cursor cursor) {
        this.cursor = cursor;
    }

    public int getTitbitid() {
        return titbitid;
    }

    public void setTitbitid(int titbitid) {
        this.titbitid = titbitid;
    }

    public int getShareid() {
        return shareid;
    }

    public void setShareid(int shareid) {
        this.shareid = shareid;
    }

    public boolean isIsliked() {
        return isliked;
    }

    public void setIsliked(boolean isliked) {
        this.isliked = isliked;
    }

    public int getTotallikes() {
        return totallikes;
    }

    public void setTotallikes(int totallikes) {
        this.totallikes = totallikes;
    }
}
