/*
 * Renders notifications with codes 12, 419 and 420, which share one layout but differ in wording,
 * in which content's ID is opened and in the trailing titles. makeNotificationText bolds and
 * colors the actor's name, then appends the string resource picked by getNotificationString and
 * the text built by getExtraString. A row click takes the ID from getItemId and opens the event
 * detail fragment through HomeActivity. showThumbImage loads an event photo thumbnail when an
 * attachment name is present.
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
import in.ispg.ollco.activity.HomeActivity;
import in.ispg.utils.PathUtils;

/**
 * Lists the three codes the switches below handle; a code added here needs a case in each switch,
 * or it falls to the type-12 defaults.
 */
@NotifiactionType(NotifiactionType = {12,419,420})
public class EventImageCommentsNotification extends NotoficationItem {



    @Override
    public SpannableString makeNotificationText(Context context, NotificationModel item)
    {

        SpannableStringBuilder str = new SpannableStringBuilder(item.Actor.getFirstName() + " " + item.Actor.getLastName());
        str.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.green_profile_name)), 0, (item.Actor.getFirstName() + " " + item.Actor.getLastName()).length(), 0);
        str.setSpan(new StyleSpan(Typeface.BOLD), 0, (item.Actor.getFirstName() + " " + item.Actor.getLastName()).length(), 0);
        // The result is a space, the resource string, then getExtraString's text, which brings its
        // own leading space or quote; for example, type 419 with lead title "Photo" gives "
        // <like_notify19 text> Photo.".
        str.append(" "+ context.getResources().getString(getNotificationString(item.NotificationType)) + getExtraString(item.NotificationType,item));

        return SpannableString.valueOf(str);
    }

    // Maps a type code to a string resource ID; unknown codes fall back to notify12.
    private int getNotificationString(int notificationType) {

        int NotificationString;

        switch(notificationType)
        {
            case 12:
                NotificationString = R.string.notify12;
                break;
            case 419:
                NotificationString = R.string.like_notify19;
                break;
            case 420:
                NotificationString = R.string.like_notify20;

                break;

            default:
                NotificationString = R.string.notify12;

        }

        return NotificationString;
    }


    // Chooses the content whose ID goes into the event-detail bundle: LeadContent for 419, and
    // ParentContent for 12, 420 and any other code.
    private int getItemId(NotificationModel itemobj) {

        int itemid;

        switch(itemobj.NotificationType)
        {
            case 12:
                itemid = itemobj.ParentContent.ID;
                break;
            case 419:
                itemid = itemobj.LeadContent.ID;
                break;
            case 420:
                itemid = itemobj.ParentContent.ID;
                break;
            default:
                itemid = itemobj.ParentContent.ID;

        }

        return itemid;
    }

    @Override
    public void setlistner(final Context context,RelativeLayout linearLayout, final NotificationModel item) {

        linearLayout.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {

                Bundle bundle = new Bundle();
                bundle.putInt("EventId", getItemId(item));
                bundle.putInt("FeedCode", 5005);
                // The bundle carries the ID from getItemId, the fixed feed code 5005 and the
                // actor's ID. The context must be a HomeActivity, or the cast throws
                // ClassCastException when the row is tapped.
                bundle.putInt("OwnerId", item.Actor.getID());

                ((HomeActivity) context).loadfragemt(FragmentClass.EVENTDETAILFRAGMENT,bundle);

            }
        });

    }


    // For 12 and unknown codes, the text is the parent title, a period and the quoted lead title;
    // for 419, the lead title and a period; for 420, only the quoted lead title with no period.
    // Each title passes through Html.fromHtml and concatenation, so only plain text remains.
    private String getExtraString(int notificationType,NotificationModel item) {

        String extraString;

        switch(notificationType)
        {
            case 12:
                extraString = " "+Html.fromHtml(item.ParentContent.Title) + ". \"" + Html.fromHtml(item.LeadContent.Title)+ "\"";
                break;
            case 419:
                extraString = " "+Html.fromHtml(item.LeadContent.Title) + ".";
                break;
            case 420:
                extraString = " \"" + Html.fromHtml(item.LeadContent.Title)+ "\"";
                break;
            default:
                extraString = " "+Html.fromHtml(item.ParentContent.Title) + ". \"" + Html.fromHtml(item.LeadContent.Title)+ "\"";
        }
        return extraString;
    }

    @Override
    public void showThumbImage(NotifiactionAdapter.ViewHolder viewHolder,ImageLoader imageLoader,NotificationModel item) {

        // With an empty Attachment the thumbnail views are left as they were; Attachment must not
        // be null, since equals is called on it.
        if(!(item.Attachment.equals("")))
        {
            imageLoader.DisplayImage(PathUtils.eventPhoto(item.Attachment),viewHolder.thumbpic);

            // The play button is hidden because the thumbnail is built with PathUtils.eventPhoto
            // rather than a video path.
            viewHolder.playbutton.setVisibility(View.GONE);
            viewHolder.photovideothumblayout.setVisibility(View.VISIBLE);
        }

    }

}
