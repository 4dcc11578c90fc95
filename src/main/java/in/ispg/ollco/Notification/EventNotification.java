/*
 * Handles type 413: the text is the actor's name in bold green, the like_notify13 string and the
 * lead content's title with a period. A row click opens the event detail fragment for the lead
 * content's ID. makeNotificationText, getItemId and getExtraString each switch on
 * NotificationType, with 413 as the only explicit case. For other codes, getItemId and
 * getExtraString use the parent content.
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
 * Declares code 413 as the single listed type.
 */
@NotifiactionType(NotifiactionType = 413)
public class EventNotification extends NotoficationItem {


    @Override
    public SpannableString makeNotificationText(Context context, NotificationModel item)
    {
        SpannableStringBuilder str = new SpannableStringBuilder(item.Actor.getFirstName() + " " + item.Actor.getLastName());
        str.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.green_profile_name)), 0, (item.Actor.getFirstName() + " " + item.Actor.getLastName()).length(), 0);
        str.setSpan(new StyleSpan(Typeface.BOLD),0, (item.Actor.getFirstName() + " " + item.Actor.getLastName()).length(), 0);
        // For example, actor "Ann Lee" with lead title "<b>Gala</b>" yields "Ann Lee
        // <like_notify13 text> Gala.", with only "Ann Lee" bold and green.
        str.append(" "+ context.getResources().getString(getNotificationString(item.NotificationType)) + getExtraString(item.NotificationType,item));

        return SpannableString.valueOf(str);
    }

    /**
     * Returns the like_notify13 resource ID for code 413.
     */
    private int getNotificationString(int notificationType) {

        int NotificationString = 0;

        switch(notificationType)
        {
            case 413:
                NotificationString = R.string.like_notify13;
                break;

        }

        return NotificationString;
    }


    /**
     * For 413 the event ID comes from LeadContent; any other code takes ParentContent.ID.
     */
    private int getItemId(NotificationModel itemobj) {

        int itemid;

        switch(itemobj.NotificationType)
        {
            case 413:
                itemid = itemobj.LeadContent.ID;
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

                // The bundle holds the lead content's ID, feed code 5005 and the actor's ID. The
                // context must be a HomeActivity, or the cast throws ClassCastException on click.
                Bundle bundle = new Bundle();
                bundle.putInt("EventId", getItemId(item));
                bundle.putInt("FeedCode", 5005);
                bundle.putInt("OwnerId", item.Actor.getID());

                ((HomeActivity) context).loadfragemt(FragmentClass.EVENTDETAILFRAGMENT,bundle);

            }
        });

    }

    /**
     * For 413 only the lead title and a period follow; the default adds the parent title, a period
     * and the quoted lead title.
     */
    private String getExtraString(int notificationType,NotificationModel item) {

        String extraString;

        switch(notificationType)
        {

            case 413:
                extraString = " "+Html.fromHtml(item.LeadContent.Title) + ".";
                break;

            default:
                extraString = " "+Html.fromHtml(item.ParentContent.Title) + ". \"" + Html.fromHtml(item.LeadContent.Title)+ "\"";

        }
        return extraString;
    }

}
