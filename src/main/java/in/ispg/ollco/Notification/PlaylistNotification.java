/*
 * Builds the row text for notification code 438: the actor's name in bold green, followed by the
 * like_notify37 phrase and the lead content's title ending in a period. getNotificationString,
 * getExtraString and getItemId each switch on the notification type and handle this single code
 * explicitly.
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

@NotifiactionType(NotifiactionType = 438)
public class PlaylistNotification extends NotoficationItem {


    @Override
    public SpannableString makeNotificationText(Context context, final NotificationModel item) {
        // Only the name is in the builder here, so the color and bold spans end exactly at its
        // length, e.g. 0 to 7 for "Ann Lee".
        final SpannableStringBuilder sb = new SpannableStringBuilder(item.Actor.getFirstName() + " " + item.Actor.getLastName()); // this is the text that we want to put into the textview

        sb.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.green_profile_name)), 0, (item.Actor.getFirstName() + " " + item.Actor.getLastName()).length(), 0);
        sb.setSpan(new StyleSpan(Typeface.BOLD), 0, (item.Actor.getFirstName() + " " + item.Actor.getLastName()).length(), 0);
        // The fromHtml results are concatenated, which converts them to plain strings; tags are
        // removed and entities decoded before the text is appended.
        sb.append(" " + context.getResources().getString(getNotificationString(item.NotificationType)) + getExtraString(item.NotificationType, item));
        return SpannableString.valueOf(sb);

    }

    private int getNotificationString(int FeedCode) {

        // Only 438 maps to a string resource; any other code leaves 0, which names no resource.
        int String = 0;
        switch (FeedCode) {

            case 438:
                String = R.string.like_notify37;
                break;

        }
        return String;

    }

    private int getItemId(NotificationModel itemobj) {

        int itemid = 0;
        switch (itemobj.NotificationType) {

            case 438:
                // 438 resolves to LeadContent.ID; any other type falls back to ParentContent.ID.
                itemid = itemobj.LeadContent.ID;
                break;

            default:
                itemid = itemobj.ParentContent.ID;
                break;

        }

        return itemid;


    }


    @Override
    public void setlistner(final Context cont, RelativeLayout root, final NotificationModel item) {

        root.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });

    }

    private String getExtraString(int FeedCode, NotificationModel item) {

        String mystring = "";
        switch (FeedCode) {


            case 438:
                // For lead title "Road Mix" this gives " Road Mix."; the default branch quotes the
                // lead after the parent title, e.g.  Road. "Mix".
                mystring = " " + Html.fromHtml(item.LeadContent.Title) + ".";
                break;
            default:
                mystring = " " + Html.fromHtml(item.ParentContent.Title) + ". " + "" + "\"" + Html.fromHtml(item.LeadContent.Title) + "\"";
                break;

        }
        return mystring;

    }

}
