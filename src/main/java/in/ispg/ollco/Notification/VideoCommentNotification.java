/*
 * Handles notifications with type codes 6, 414 and 415. The row text is the actor's full name in
 * bold green, then a status string chosen by type, then titles taken from the notification's
 * content. getNotificationString, getItemId and getExtraString each switch on the same
 * NotificationType, and any other code falls into the default branch, which matches type 6. A tap
 * opens the video detail screen for the ID getItemId selects. showThumbImage shows a video
 * thumbnail and play button when an attachment is present.
 */
package in.ispg.ollco.Notification;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.RelativeLayout;

import com.fenrevo.app.R;

import in.ispg.image.ImageLoader;
import in.ispg.models.NotificationModel;
import in.ispg.ollco.Enums.FragmentClass;
import in.ispg.ollco.Videos.VideoDetailFragment;
import in.ispg.ollco.activity.HomeActivity;
import in.ispg.utils.PathUtils;

@NotifiactionType(NotifiactionType = {6, 414, 415})
public class VideoCommentNotification extends NotoficationItem {
    @Override
    public SpannableString makeNotificationText(Context context, NotificationModel item) {
        SpannableStringBuilder nameplusstatus = new SpannableStringBuilder(
                item.Actor.getFirstName() + " " + item.Actor.getLastName());
        // Both spans end at the full-name length, so for "Ann Lee" characters 0 to 7 are styled.
        // This range is fixed before the status and titles are appended.
        nameplusstatus.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.green_profile_name)), 0, (item.Actor.getFirstName() + " " + item.Actor.getLastName()).length(), 0);
        nameplusstatus.setSpan(new StyleSpan(Typeface.BOLD), 0, (item.Actor.getFirstName() + " " + item.Actor.getLastName()).length(), 0);
        // Order is name, space, status string, then the extra title text. getExtraString starts
        // with its own space.
        nameplusstatus.append(" " + context.getResources().getString(getNotificationString(item.NotificationType)) + getExtraString(item.NotificationType, item));
        return SpannableString.valueOf(nameplusstatus);
    }

    // Returns a string resource ID, not text. Codes 414 and 415 use like_notify strings, and 6 and
    // every other value use notify6.
    private int getNotificationString(int NotificationType) {
        switch (NotificationType) {
            case 6:
                return R.string.notify6;
            case 414:
                return R.string.like_notify14;
            case 415:
                return R.string.like_notify15;
            default:
                return R.string.notify6;
        }
    }


    // Type 414 takes the ID from LeadContent. Types 6, 415 and the default take it from
    // ParentContent, so that object must be present for those types.
    private int getItemId(NotificationModel itemobj) {
        switch (itemobj.NotificationType) {
            case 6:
                return itemobj.ParentContent.ID;
            case 414:
                return itemobj.LeadContent.ID;
            case 415:
                return itemobj.ParentContent.ID;
            default:
                return itemobj.ParentContent.ID;
        }

    }

    @Override
    public void setlistner(final Context context, RelativeLayout layout, final NotificationModel item) {
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putInt(VideoDetailFragment.VIDEO_ID, getItemId(item));
                // A fixed feed code is passed with the video ID. Its meaning is set by
                // VideoDetailFragment.
                bundle.putInt(VideoDetailFragment.FEEDCODE, 2002);
                ((HomeActivity) context).loadfragemt(FragmentClass.VIDEODETAILFRAGMENT, bundle);
            }
        });
    }

    // Html.fromHtml strips markup from the titles. Concatenating the result into a String keeps
    // only the plain text. Type 6 with parent "Trip" and lead "Nice!" gives ' Trip. "Nice!"'. Type
    // 414 gives ' Nice!.', and 415 gives ' "Nice!"'.
    private String getExtraString(int NotificationType, NotificationModel item) {
        switch (NotificationType) {
            case 6:
                return " " + Html.fromHtml(item.ParentContent.Title) + ". " + "\"" + Html.fromHtml(item.LeadContent.Title) + "\"";
            case 414:
                return " " + Html.fromHtml(item.LeadContent.Title) + ".";
            case 415:
                return " " + "\"" + Html.fromHtml(item.LeadContent.Title) + "\"";
            default:
                return " " + Html.fromHtml(item.ParentContent.Title) + ". " + "\"" + Html.fromHtml(item.LeadContent.Title) + "\"";
        }

    }

    @Override
    public void showThumbImage(NotifiactionAdapter.ViewHolder holder, ImageLoader imageloader, NotificationModel item) {

        // When Attachment is empty, nothing here touches the thumbnail views, so they keep
        // whatever visibility they had before this call.
        if (!item.Attachment.equals("")) {
            // The attachment value is turned into a thumbnail address by PathUtils.videoImage
            // before the image loader displays it.
            imageloader.DisplayImage(PathUtils.videoImage(item.Attachment), holder.thumbpic);
            holder.playbutton.setVisibility(View.VISIBLE);
            holder.photovideothumblayout.setVisibility(View.VISIBLE);
        }

    }
}
