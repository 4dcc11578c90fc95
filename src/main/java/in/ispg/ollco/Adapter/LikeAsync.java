/*
 * Builds a Like on a background thread from one feed row. The caller passes, in order, a Context,
 * the row's Cursor, the post id and a share id. The task copies these into the Like and adds the
 * liked flag and the like count.
 */
package in.ispg.ollco.Adapter;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;

import in.ispg.models.Like;
import in.ispg.ollco.Constants;
import in.ispg.utils.CursorUtils;

public class LikeAsync extends AsyncTask<Object, Void, Like> {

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

	@Override
	protected Like doInBackground(Object... params) {
		Like like = null;
		Context context = (Context) params[0];
		Cursor cursor = (Cursor) params[1];
		int titbitid = (Integer) params[2];
		int shareid = (Integer) params[3];

		like = new Like();
		like.setContext(context);
		like.setCursor(cursor);
		like.setTitbitid(titbitid);
		like.setShareid(shareid);

		// A share id of 0 marks an original post, whose like state is read straight from the
		// passed row. Any other value sends the lookup to the shared feed table, matching both the
		// post id and the share id.
		if (shareid == 0) {
			like.setIsliked(1 == CursorUtils.getCursorInt(cursor, "isliked") ? true : false);
			like.setTotallikes(CursorUtils.getCursorInt(cursor, "totallikes"));
		} else {
			// a shared post keeps its own like state in the shared feed table
			Cursor c = context.getContentResolver().query(
					Constants.SharedFeed.CONTENT_URI,
					PROJECTION_SHARE,
					"shared_titbitsid" + "=" + titbitid + " and " +
					" " + "shared_PostID" + "=" + shareid,
					null,
					null
			);
			like.setIsliked(1 == CursorUtils.getCursorInt(c, "shared_IsLiked") ? true : false);
			like.setTotallikes(CursorUtils.getCursorInt(c, "shared_TotalLikes"));
			c.close();
		}

		return like;
	}

}
