/*
 * Builds the display line for an e-card notification, code 412: the actor's name in bold green,
 * then the like_notify12 string and the lead content's title followed by a period.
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
 * A single element can be given without braces for an array-valued annotation member, so this is
 * the one-entry list {412}.
 */
@NotifiactionType(NotifiactionType = 412)
public class EcardNotification extends NotoficationItem {
    
    @Override
    public SpannableString makeNotificationText(final Context context, NotificationModel item) {
        // Both spans end at the name's length, e.g. 7 for "Sam Roy", so the appended text stays
        // unstyled.
        SpannableStringBuilder ssb = new SpannableStringBuilder(item.Actor.getFirstName() + " " + item.Actor.getLastName());
        // apply name color span
        ssb.setSpan(
            new ForegroundColorSpan(context.getResources().getColor(R.color.green_profile_name)),
            0,
            (item.Actor.getFirstName() + " " + item.Actor.getLastName()).length(), 0);
        // apply bold span
        ssb.setSpan(new StyleSpan(Typeface.BOLD), 0, (item.Actor.getFirstName() + " " + item.Actor.getLastName()).length(), 0);
        // Titles are rendered through Html.fromHtml but joined as plain Strings, dropping any
        // markup formatting.
        ssb.append(" " + context.getResources().getString(getNotificationString(item.NotificationType)) + getExtraString(
            item.NotificationType, item));
        return SpannableString.valueOf(ssb);
    }
    
    /**
     * Only 412 is mapped, and without a default branch every other code returns 0.
     */
    private int getNotificationString(int notificationType) {
        int notistring = 0;
        
        switch (notificationType) {
        case 412:
            notistring = R.string.like_notify12;
            break;
        
        }
        return notistring;
    }
    
    private int getItemId(NotificationModel itemobj) {
        int itemid = 0;
        
        switch (itemobj.NotificationType) {
        case 412:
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
    
    /**
     * Code 412 with lead title "Cheers" gives ` Cheers.`. Any other code uses the
     * parent-then-quoted-lead form, which also reads ParentContent.
     */
    private String getExtraString(int notificationType, NotificationModel item) {
        String restring = "";
        switch (notificationType) {
        case 412:
            restring = " " + Html.fromHtml(item.LeadContent.Title) + ".";
            break;
        default:
            restring = " " + Html.fromHtml(item.ParentContent.Title) + ". " + "\"" + Html.fromHtml(item.LeadContent.Title) + "\"";
            
        }
        return restring;
    }
    
}
