/*
 * Builds the text and click action for notification code 29: the actor's name in bold green
 * followed by the notify29 phrase. A tap opens the quiz topic fragment with the lead content's ID
 * and feed code 5003.
 */
package in.ispg.ollco.Notification;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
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

@NotifiactionType(NotifiactionType = 29)
public class QuizResultNotification extends NotoficationItem {

    @Override
    public SpannableString makeNotificationText(Context context, final NotificationModel item) {
        // The spans below cover only the name, since nothing else is in the builder yet.
        final SpannableStringBuilder sb = new SpannableStringBuilder(item.Actor.getFirstName() + " " + item.Actor.getLastName()); // this is the text that we want to put into the textview

        sb.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.green_profile_name)), 0, (item.Actor.getFirstName() + " " + item.Actor.getLastName()).length(), 0);
        sb.setSpan(new StyleSpan(Typeface.BOLD), 0, (item.Actor.getFirstName() + " " + item.Actor.getLastName()).length(), 0);
        // No title suffix is added, so neither content title is read for this text.
        sb.append(" " + context.getResources().getString(R.string.notify29));
        return SpannableString.valueOf(sb);

    }

    @Override
    public void setlistner(final Context context, RelativeLayout root, final NotificationModel item) {

        root.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Bundle b = new Bundle();
                // The keys "id" and "feedcode" are plain literals. The context must be a
                // HomeActivity or the cast below throws ClassCastException.
                b.putInt("id", getItemId(item));
                b.putInt("feedcode", 5003);
                ((HomeActivity) context).loadfragemt(FragmentClass.QUIZTOPICFRAGMENT, b);
            }
        });

    }

    private int getItemId(NotificationModel itemobj) {

        int itemid = 0;
        // Both branches return LeadContent.ID, so the result is the same for every notification
        // type.
        switch (itemobj.NotificationType) {


            case 29:

                itemid = itemobj.LeadContent.ID;
                break;


            default:
                itemid = itemobj.LeadContent.ID;
                break;

        }

        return itemid;


    }
}
