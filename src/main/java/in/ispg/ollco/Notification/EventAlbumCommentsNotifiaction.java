/*
 * Renders event-album comment notifications, codes 11, 417 and 418, as the actor's bolded,
 * coloured name followed by a string resource and a title suffix chosen by NotificationType. A tap
 * sends the selected content ID as EventId, feed code 5005 as FeedCode and the actor's ID as
 * OwnerId to HomeActivity, which loads EVENTDETAILFRAGMENT. showThumbImage fills the adapter row's
 * thumbnail from the attachment only when one is present. Codes outside the three fall back to the
 * code-11 text, suffix and ParentContent ID.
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
 * These codes are the explicit cases in each switch, and 11 also acts as the default.
 */
@NotifiactionType(NotifiactionType = { 11, 417, 418 })
public class EventAlbumCommentsNotifiaction extends NotoficationItem {
    
    @Override
    public SpannableString makeNotificationText(final Context context, NotificationModel item) {
        
        // The colour and bold spans both end at the name's length, e.g. 0..9 for "Ana Costa", so
        // the text appended later is outside them.
        SpannableStringBuilder ssb = new SpannableStringBuilder(item.Actor.getFirstName() + " " + item.Actor.getLastName());
        // apply name color span
        ssb.setSpan(
            new ForegroundColorSpan(context.getResources().getColor(R.color.green_profile_name)),
            0,
            (item.Actor.getFirstName() + " " + item.Actor.getLastName()).length(), 0);
        // apply bold span
        ssb.setSpan(new StyleSpan(Typeface.BOLD), 0, (item.Actor.getFirstName() + " " + item.Actor.getLastName()).length(), 0);
        // Html.fromHtml output is concatenated as plain text, so tags in titles do not survive as
        // formatting.
        ssb.append(" " + context.getResources().getString(getNotificationString(item.NotificationType)) + getExtraString(
            item.NotificationType, item));
        return SpannableString.valueOf(ssb);
    }
    
    private int getNotificationString(int notificationType) {
        int notistring = 0;
        
        switch (notificationType) {
        case 11:
            notistring = R.string.notify11;
            break;
        case 417:
            notistring = R.string.like_notify17;
            break;
        case 418:
            notistring = R.string.like_notify18;
            break;
        default:
            notistring = R.string.notify11;
            
        }
        return notistring;
    }
    
    private int getItemId(NotificationModel itemobj) {
        int itemid = 0;
        
        switch (itemobj.NotificationType) {
        case 11:
            itemid = itemobj.ParentContent.ID;
            break;
        // Code 417 alone reads LeadContent's ID; 11, 418 and unknown codes read ParentContent's.
        case 417:
            itemid = itemobj.LeadContent.ID;
            break;
        case 418:
            itemid = itemobj.ParentContent.ID;
            break;
        default:
            itemid = itemobj.ParentContent.ID;
            
        }
        return itemid;
    }
    
    @Override
    public void setlistner(final Context context, RelativeLayout layout, final NotificationModel item) {
        // The handler casts context to HomeActivity on each click, so context must be one, or the
        // click throws ClassCastException.
        layout.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                Bundle b = new Bundle();
                // These keys are capitalised differently from the "id" and "feedcode" keys used by
                // the article handlers, and the event detail fragment receives exactly these
                // names. OwnerId is the actor's ID, not the ID of the content's owner record.
                b.putInt("EventId", getItemId(item));
                b.putInt("FeedCode", 5005);
                b.putInt("OwnerId", item.Actor.getID());
                ((HomeActivity) context).loadfragemt(FragmentClass.EVENTDETAILFRAGMENT, b);
            }
        });
        
    }
    
    private String getExtraString(int notificationType, NotificationModel item) {
        String restring = "";
        switch (notificationType) {
        // Parent "Gala" and lead "Fun" give ` Gala. "Fun"`. Code 417 gives ` Fun.` and 418 gives `
        // "Fun"`.
        case 11:
            restring = " " + Html.fromHtml(item.ParentContent.Title) + ". " + "\"" + Html.fromHtml(item.LeadContent.Title) + "\"";
            break;
        case 417:
            restring = " " + Html.fromHtml(item.LeadContent.Title) + ".";
            break;
        case 418:
            restring = " " + "\"" + Html.fromHtml(item.LeadContent.Title) + "\"";
            break;
        default:
            restring = " " + Html.fromHtml(item.ParentContent.Title) + ". " + "\"" + Html.fromHtml(item.LeadContent.Title) + "\"";
            
        }
        return restring;
    }
    
    // Called with the adapter's ViewHolder so this notification type can show an event photo next
    // to its text.
    @Override
    public void showThumbImage(NotifiactionAdapter.ViewHolder holder, ImageLoader loader, NotificationModel model) {
        // Attachment must be non-null because equals is called on it. When Attachment is empty,
        // the holder's views are left exactly as they were.
        if (!model.Attachment.equals("")) {
            loader.DisplayImage(PathUtils.eventPhoto(model.Attachment), holder.thumbpic);
            // The play button is hidden because this thumbnail is a photo, and the thumbnail
            // container is made visible to show it.
            holder.playbutton.setVisibility(View.GONE);
            holder.photovideothumblayout.setVisibility(View.VISIBLE);
        }
    }
    
}
