/*
 * Formats type-21 notifications as the actor's name in bold green, the notify21 string and the
 * parent title. A row click opens the event detail fragment for the parent content, and getItemId
 * supplies the ID that goes into the bundle.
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
 * Code 21 is the only code listed.
 */
@NotifiactionType(NotifiactionType = 21)
public class EventInvitationNotification extends  NotoficationItem{


    @Override
    public SpannableString makeNotificationText(Context context, NotificationModel item)
    {

        SpannableStringBuilder str = new SpannableStringBuilder(item.Actor.getFirstName() + " " + item.Actor.getLastName());
        str.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.green_profile_name)), 0, (item.Actor.getFirstName() + " " + item.Actor.getLastName()).length(), 0);
        str.setSpan(new StyleSpan(Typeface.BOLD), 0, (item.Actor.getFirstName() + " " + item.Actor.getLastName()).length(), 0);
        // The parent title passes through Html.fromHtml and is turned into a plain String by
        // concatenation, so its markup is dropped.
        str.append(" "+ context.getResources().getString(R.string.notify21) +" "+ Html.fromHtml(item.ParentContent.Title));

        return SpannableString.valueOf(str);

    }


    /**
     * Both the 21 case and the default return ParentContent.ID, so every code yields the parent's
     * ID.
     */
    private int getItemId(NotificationModel itemobj) {

        int itemid;

        switch(itemobj.NotificationType)
        {
            case 21:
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

                // Same keys and fixed feed code 5005 as the other event notifications here. The
                // context must be a HomeActivity, or the cast throws ClassCastException on click.
                Bundle bundle = new Bundle();
                bundle.putInt("EventId", getItemId(item));
                bundle.putInt("FeedCode", 5005);
                bundle.putInt("OwnerId", item.Actor.getID());

                ((HomeActivity) context).loadfragemt(FragmentClass.EVENTDETAILFRAGMENT,bundle);
            }
        });

    }
}
