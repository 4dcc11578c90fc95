/*
 * Fills the shared-post parts of a feed row off the main thread, using async tasks whose results
 * are written to the caller's views when they finish. makeSharedText turns a cursor row into a
 * span and shows it ahead of a given suffix. makeFooter loads up to two latest share activities
 * for a titbits id and fills the holder's two footer rows. One ImageLoader, created with the given
 * context, serves every footer avatar.
 */
package in.ispg.ollco.Adapter;

import android.content.Context;
import android.database.Cursor;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import in.ispg.image.ImageLoader;
import in.ispg.models.Feeds;
import in.ispg.utils.CursorUtils;
import in.ispg.utils.PathUtils;
import in.ispg.utils.TimeUtils;

import java.util.ArrayList;

public class SharedCreater {
    Context context;
    ImageLoader imgloader;

    public SharedCreater(Context context) {
        this.context = context;
        imgloader = new ImageLoader(context);
    }

    public void makeSharedText(Cursor cursor, final SpannableString appendString, final TextView textView) {

        // The task is given the cursor itself, so the text it builds depends on the cursor's
        // position when the background work reads it.
        SharedCreaterAsync sharedCreaterAsync = new SharedCreaterAsync(context) {

            @Override
            protected void onPostExecute(SpannableString s) {
                super.onPostExecute(s);

                // The built span is placed first, then appendString. Example: "Ann shared"
                // followed by ": nice quiz".
                textView.setText(TextUtils.concat(s, appendString));

            }
        };

        sharedCreaterAsync.execute(cursor);

    }

    public void makeFooter(Cursor cursor, final TitbitsMainCursourAdapter.ViewHolder holder) {

        SharedFooterAsync obj_footer = new SharedFooterAsync(context) {
            @Override
            protected void onPostExecute(ArrayList<Feeds.LatestShareActivities> sharefeedlist) {
                super.onPostExecute(sharefeedlist);

                // An empty result hides the whole footer. One activity shows only the first row
                // and hides the second. Two or more show both rows; entries past index 1 are not
                // shown.
                if (sharefeedlist.size() != 0) {

                    holder.sharedLowerfirst.setVisibility(View.VISIBLE);

                    imgloader.DisplayImage(PathUtils.profileImage(sharefeedlist.get(0).getUser().getDisplayImage(),sharefeedlist.get(0).getUser().getGender()), holder.imgSharedFooterUserpicFirst);
                    holder.txtSharedFooterUsernameFirst.setText(sharefeedlist.get(0).getUser().getFirstName() + " " +sharefeedlist.get(0).getUser().getLastName());
                    holder.txtSharedFooterWhenFirst.setText(TimeUtils.findDatesAgo(sharefeedlist.get(0).getSharedate()));
                    holder.textSharedFooterCaptionFirst.setText(sharefeedlist.get(0).getShareMessage());

                    if (sharefeedlist.size() > 1) {

                        holder.sharedLowersecond.setVisibility(View.VISIBLE);
                        imgloader.DisplayImage(PathUtils.profileImage(sharefeedlist.get(1).getUser().getDisplayImage(),sharefeedlist.get(1).getUser().getGender()), holder.imgSharedFooterUserpicSecond);
                        holder.txtSharedFooterUsernameSecond.setText(sharefeedlist.get(1).getUser().getFirstName() + " " +sharefeedlist.get(1).getUser().getLastName());
                        holder.txtSharedFooterWhenSecond.setText(TimeUtils.findDatesAgo(sharefeedlist.get(1).getSharedate()));
                        holder.textSharedFooterCaptionSecond.setText(sharefeedlist.get(1).getShareMessage());

                    } else
                        holder.sharedLowersecond.setVisibility(View.GONE);
                } else
                    holder.sharedLowerfirst.setVisibility(View.GONE);


            }
        };

        // The titbits id is read from the cursor before the task starts, so later cursor moves do
        // not change which post's shares are loaded.
        obj_footer.execute(CursorUtils.getCursorInt(cursor, "titbitsid"));

    }
}
