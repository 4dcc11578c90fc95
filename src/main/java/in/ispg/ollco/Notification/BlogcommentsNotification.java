/*
 * Builds the notification line and click action for blog comments, codes 13, 423 and 424.
 * makeNotificationText styles the actor's full name, then appends the resource text picked by
 * getNotificationString and the title suffix from getExtraString. On tap, setlistner's handler
 * sends getItemId's result with feed code 5006 to HomeActivity, which loads
 * ARTICLEBLOGSDETAILFRAGMENT. Unknown codes get the code-13 text, suffix and ParentContent ID.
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
 * Names the codes that each switch below maps, with 13 also serving as the fallback.
 */
@NotifiactionType(NotifiactionType = { 13, 423, 424 })
public class BlogcommentsNotification extends NotoficationItem {
    
    @Override
    public SpannableString makeNotificationText(final Context context, NotificationModel item) {
        // Colour and bold spans cover exactly the name's length, e.g. 0..8 for "Raj Nair", so the
        // appended description is plain text.
        SpannableStringBuilder ssb = new SpannableStringBuilder(item.Actor.getFirstName() + " " + item.Actor.getLastName());
        // apply name color span
        ssb.setSpan(
            new ForegroundColorSpan(context.getResources().getColor(R.color.green_profile_name)),
            0,
            (item.Actor.getFirstName() + " " + item.Actor.getLastName()).length(), 0);
        // apply bold span
        ssb.setSpan(new StyleSpan(Typeface.BOLD), 0, (item.Actor.getFirstName() + " " + item.Actor.getLastName()).length(), 0);
        // The appended part is a space, the resource text, then getExtraString's result, which
        // itself starts with a space. Titles pass through Html.fromHtml and are concatenated as
        // plain text.
        ssb.append(" " + context.getResources().getString(getNotificationString(item.NotificationType)) + getExtraString(
            item.NotificationType, item));
        return SpannableString.valueOf(ssb);
    }
    
    private int getNotificationString(int notificationType) {
        int notistring = 0;
        
        switch (notificationType) {
        case 13:
            notistring = R.string.notify13;
            break;
        case 423:
            notistring = R.string.like_notify23;
            break;
        case 424:
            notistring = R.string.like_notify24;
            break;
        default:
            notistring = R.string.notify13;
            
        }
        return notistring;
    }
    
    private int getItemId(NotificationModel itemobj) {
        int itemid = 0;
        
        switch (itemobj.NotificationType) {
        case 13:
            itemid = itemobj.ParentContent.ID;
            break;
        // Code 423 is the only case that reads LeadContent's ID, and every other code reads
        // ParentContent's ID.
        case 423:
            itemid = itemobj.LeadContent.ID;
            break;
        case 424:
            itemid = itemobj.ParentContent.ID;
            break;
        default:
            itemid = itemobj.ParentContent.ID;
            
        }
        return itemid;
    }
    
    @Override
    public void setlistner(final Context context, RelativeLayout layout, final NotificationModel item) {
        // The cast to HomeActivity happens at click time, so a row bound with any other Context
        // type throws ClassCastException when tapped.
        layout.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                Bundle b = new Bundle();
                b.putInt("id", getItemId(item));
                // This feed code accompanies the same detail fragment used by the article and
                // bulletin handlers, which pass different codes.
                b.putInt("feedcode", 5006);
                ((HomeActivity) context).loadfragemt(FragmentClass.ARTICLEBLOGSDETAILFRAGMENT, b);
            }
        });
        
    }
    
    private String getExtraString(int notificationType, NotificationModel item) {
        String restring = "";
        switch (notificationType) {
        // Code 13 with parent "Trip" and lead "Nice" produces ` Trip. "Nice"`. Code 423 yields `
        // Nice.` and 424 yields ` "Nice"`.
        case 13:
            restring = " " + Html.fromHtml(item.ParentContent.Title) + ". " + "\"" + Html.fromHtml(item.LeadContent.Title) + "\"";
            break;
        case 423:
            restring = " " + Html.fromHtml(item.LeadContent.Title) + ".";
            break;
        case 424:
            restring = " " + "\"" + Html.fromHtml(item.LeadContent.Title) + "\"";
            break;
        default:
            restring = " " + Html.fromHtml(item.ParentContent.Title) + ". " + "\"" + Html.fromHtml(item.LeadContent.Title) + "\"";
            
        }
        return restring;
    }
    
}
