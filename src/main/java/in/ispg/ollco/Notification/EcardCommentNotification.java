/*
 * Builds the display line for an e-card comment notification, code 443: the actor's name in bold
 * green, then the like_notify43 string and the lead content's title followed by a period.
 */
package in.ispg.ollco.Notification;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.RelativeLayout;

import com.fenrevo.app.R;

import in.ispg.models.NotificationModel;

/**
 * Declares 443 as the one code this class handles.
 */
@NotifiactionType(NotifiactionType = { 443 })
public class EcardCommentNotification extends NotoficationItem {
    
    @Override
    public SpannableString makeNotificationText(final Context context, NotificationModel item) {
        // The name spans cover 0 to the name's length, e.g. 0..6 for "Li Wei", so only the name is
        // styled.
        SpannableStringBuilder ssb = new SpannableStringBuilder(item.Actor.getFirstName() + " " + item.Actor.getLastName());
        // apply name color span
        ssb.setSpan(
            new ForegroundColorSpan(context.getResources().getColor(R.color.green_profile_name)),
            0,
            (item.Actor.getFirstName() + " " + item.Actor.getLastName()).length(), 0);
        // apply bold span
        ssb.setSpan(new StyleSpan(Typeface.BOLD), 0, (item.Actor.getFirstName() + " " + item.Actor.getLastName()).length(), 0);
        // getNotificationString must return a real resource id for getString to succeed, and here
        // that holds only for 443.
        ssb.append(" " + context.getResources().getString(getNotificationString(item.NotificationType)) + getExtraString(
            item.NotificationType, item));
        return SpannableString.valueOf(ssb);
    }
    
    // The switch has no default branch, so any code other than 443 leaves the result at 0.
    private int getNotificationString(int notificationType) {
        int notistring = 0;
        
        switch (notificationType) {
        case 443:
            notistring = R.string.like_notify43;
            break;
        
        }
        return notistring;
    }
    
    private int getItemId(NotificationModel itemobj) {
        int itemid = 0;
        
        switch (itemobj.NotificationType) {
        case 443:
            itemid = itemobj.LeadContent.ID;
            break;
        
        default:
            itemid = itemobj.ParentContent.ID;
            
        }
        return itemid;
    }
    
    @Override
    public void setlistner(final Context context, RelativeLayout layout, final NotificationModel item) {
        layout.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                
            }
        });
        
    }
    
    // Code 443 with lead title "Happy Day" yields ` Happy Day.`. Other codes fall to the
    // parent-then-quoted-lead form, which also reads ParentContent.
    private String getExtraString(int notificationType, NotificationModel item) {
        String restring = "";
        switch (notificationType) {
        
        case 443:
            restring = " " + Html.fromHtml(item.LeadContent.Title) + ".";
            break;
        default:
            restring = " " + Html.fromHtml(item.ParentContent.Title) + ". " + "\"" + Html.fromHtml(item.LeadContent.Title) + "\"";
            
        }
        return restring;
    }
    
}
