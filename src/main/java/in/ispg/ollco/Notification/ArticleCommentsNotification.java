/*
 * Turns an article-comment notification into a styled line of text and a row click handler.
 * makeNotificationText bolds and colours the actor's name, then appends a string resource from
 * getNotificationString and a title suffix from getExtraString, both keyed on NotificationType.
 * setlistner wires a tap that puts getItemId's result and feed code 5007 in a Bundle and has
 * HomeActivity load ARTICLEBLOGSDETAILFRAGMENT. Every switch handles 14, 427 and 442, and treats
 * any other code like 14.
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

import in.ispg.models.NotificationModel;
import in.ispg.ollco.Enums.FragmentClass;
import in.ispg.ollco.activity.HomeActivity;

/**
 * Lists the three NotificationType codes that the switches below handle explicitly.
 */
@NotifiactionType(NotifiactionType = { 14, 427, 442 })
public class ArticleCommentsNotification extends NotoficationItem {
    
    @Override
    public SpannableString makeNotificationText(final Context context, NotificationModel item) {
        // First and last name are joined with one space, and a null part would show as "null"
        // through string concatenation. Both spans run from 0 to the name's length, so "Ann Lee"
        // gives 0..7: only the name is styled, and the appended text starts after that range.
        SpannableStringBuilder ssb = new SpannableStringBuilder(item.Actor.getFirstName() + " " + item.Actor.getLastName());
        // apply name color span
        ssb.setSpan(
                new ForegroundColorSpan(context.getResources().getColor(R.color.green_profile_name)), 0,
                (item.Actor.getFirstName() + " " + item.Actor.getLastName())
                        .length(), 0);
        // apply bold span
        ssb.setSpan(new StyleSpan(Typeface.BOLD), 0,
                (item.Actor.getFirstName() + " " + item.Actor.getLastName()).length(), 0);
        // Html.fromHtml results are concatenated into a plain String, so title markup reduces to
        // its text and its formatting is dropped.
        ssb.append(" " + context.getResources().getString(getNotificationString(item.NotificationType)) + getExtraString(
                item.NotificationType, item));
        return SpannableString.valueOf(ssb);
    }
    
    private int getNotificationString(int notificationType) {
        int notistring = 0;
        
        switch (notificationType) {
        case 14:
            notistring = R.string.notify14;
            break;
        case 427:
            notistring = R.string.like_notify27;
            break;
        case 442:
            notistring = R.string.like_notify42;
            break;
        default:
            notistring = R.string.notify14;
            
        }
        return notistring;
    }
    
    private int getItemId(NotificationModel itemobj) {
        int itemid = 0;
        
        switch (itemobj.NotificationType) {
        case 14:
            itemid = itemobj.ParentContent.ID;
            break;
        // Only code 427 takes the ID from LeadContent; 14, 442 and unknown codes take it from
        // ParentContent.
        case 427:
            itemid = itemobj.LeadContent.ID;
            break;
        case 442:
            itemid = itemobj.ParentContent.ID;
            break;
        default:
            itemid = itemobj.ParentContent.ID;
            
        }
        return itemid;
    }
    
    @Override
    public void setlistner(final Context context, RelativeLayout layout, final NotificationModel item) {
        // context must be a HomeActivity, because the handler casts it on every click and the cast
        // throws ClassCastException otherwise.
        layout.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                Bundle b = new Bundle();
                b.putInt("id", getItemId(item));
                b.putInt("feedcode", 5007);
                ((HomeActivity) context).loadfragemt(FragmentClass.ARTICLEBLOGSDETAILFRAGMENT, b);
            }
        });
        
    }
    
    private String getExtraString(int notificationType, NotificationModel item) {
        String restring = "";
        switch (notificationType) {
        // Parent title "Spring" and lead title "Hi" give ` Spring. "Hi"`. Code 427 drops the
        // parent and ends with a period, and 442 only quotes the lead title.
        case 14:
            restring = " " + Html.fromHtml(item.ParentContent.Title) + ". " + "\"" + Html.fromHtml(item.LeadContent.Title) + "\"";
            break;
        case 427:
            restring = " " + Html.fromHtml(item.LeadContent.Title) + ".";
            break;
        case 442:
            restring = " " + "\"" + Html.fromHtml(item.LeadContent.Title) + "\"";
            break;
        default:
            restring = " " + Html.fromHtml(item.ParentContent.Title) + ". " + "\"" + Html.fromHtml(item.LeadContent.Title) + "\"";
            
        }
        return restring;
    }
    
}
