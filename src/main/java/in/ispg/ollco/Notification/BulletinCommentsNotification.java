/*
 * Produces the notification text and tap behaviour for bulletin comments, codes 15, 425 and 426.
 * The actor's name is coloured and bolded, and then the resource text from getNotificationString
 * and the title suffix from getExtraString are appended. setlistner's handler passes getItemId's
 * result and feed code 5021 to HomeActivity, which loads ARTICLEBLOGSDETAILFRAGMENT. Codes outside
 * the three behave like 15 in all three switches.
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
 * These three codes are the cases mapped explicitly by getNotificationString, getItemId and
 * getExtraString.
 */
@NotifiactionType(NotifiactionType = { 15, 425, 426 })
public class BulletinCommentsNotification extends NotoficationItem {
    
    @Override
    public SpannableString makeNotificationText(final Context context, NotificationModel item) {
        // The name is rebuilt for each span call, and both spans end at its length, e.g. 8 for
        // "Mia Shaw", leaving later text unstyled.
        SpannableStringBuilder ssb = new SpannableStringBuilder(item.Actor.getFirstName() + " " + item.Actor.getLastName());
        // apply name color span
        ssb.setSpan(
            new ForegroundColorSpan(context.getResources().getColor(R.color.green_profile_name)),
            0,
            (item.Actor.getFirstName() + " " + item.Actor.getLastName()).length(), 0);
        // apply bold span
        ssb.setSpan(new StyleSpan(Typeface.BOLD), 0, (item.Actor.getFirstName() + " " + item.Actor.getLastName()).length(), 0);
        // Titles run through Html.fromHtml and are concatenated as Strings, so only their plain
        // characters reach the line.
        ssb.append(" " + context.getResources().getString(getNotificationString(item.NotificationType)) + getExtraString(
            item.NotificationType, item));
        return SpannableString.valueOf(ssb);
    }
    
    private int getNotificationString(int notificationType) {
        int notistring = 0;
        
        switch (notificationType) {
        case 15:
            notistring = R.string.notify15;
            break;
        case 425:
            notistring = R.string.like_notify25;
            break;
        case 426:
            notistring = R.string.like_notify26;
            break;
        default:
            notistring = R.string.notify15;
            
        }
        return notistring;
    }
    
    private int getItemId(NotificationModel itemobj) {
        int itemid = 0;
        
        switch (itemobj.NotificationType) {
        case 15:
            itemid = itemobj.ParentContent.ID;
            break;
        // Code 425 points at LeadContent, while 15, 426 and any other code point at ParentContent.
        case 425:
            itemid = itemobj.LeadContent.ID;
            break;
        case 426:
            itemid = itemobj.ParentContent.ID;
            break;
        default:
            itemid = itemobj.ParentContent.ID;
            
        }
        return itemid;
    }
    
    @Override
    public void setlistner(final Context context, RelativeLayout layout, final NotificationModel item) {
        // Clicking assumes context is a HomeActivity, and any other Context makes the cast throw
        // ClassCastException.
        layout.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                Bundle b = new Bundle();
                b.putInt("id", getItemId(item));
                // The detail fragment receives 5021 here, whereas the article and blog handlers
                // send other codes to the same fragment.
                b.putInt("feedcode", 5021);
                ((HomeActivity) context).loadfragemt(FragmentClass.ARTICLEBLOGSDETAILFRAGMENT, b);
            }
        });
        
    }
    
    private String getExtraString(int notificationType, NotificationModel item) {
        String restring = "";
        switch (notificationType) {
        // Parent "Notice" and lead "Ok" give ` Notice. "Ok"`. Code 425 gives ` Ok.` and 426 gives
        // ` "Ok"`.
        case 15:
            restring = " " + Html.fromHtml(item.ParentContent.Title) + ". " + "\"" + Html.fromHtml(item.LeadContent.Title) + "\"";
            break;
        case 425:
            restring = " " + Html.fromHtml(item.LeadContent.Title) + ".";
            break;
        case 426:
            restring = " " + "\"" + Html.fromHtml(item.LeadContent.Title) + "\"";
            break;
        default:
            restring = " " + Html.fromHtml(item.ParentContent.Title) + ". " + "\"" + Html.fromHtml(item.LeadContent.Title) + "\"";
            
        }
        return restring;
    }
    
}
