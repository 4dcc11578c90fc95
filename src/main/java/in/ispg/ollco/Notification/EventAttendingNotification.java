/*
 * Builds the list text for type-24 notifications: the actor's full name in bold green, then the
 * notify24 string and the parent content's title. It also attaches a click listener to the row
 * layout.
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
 * The annotation carries type code 24, the only code this class lists.
 */
@NotifiactionType(NotifiactionType = 24)
public class EventAttendingNotification extends NotoficationItem {


    @Override
    public SpannableString makeNotificationText(Context context, NotificationModel item)
    {

        // The name is rebuilt with the same concatenation, so both span ends equal its length; for
        // example, "Ann Lee" gives spans over characters 0 to 7.
        SpannableStringBuilder str = new SpannableStringBuilder(item.Actor.getFirstName() + " " + item.Actor.getLastName());
        str.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.green_profile_name)), 0, (item.Actor.getFirstName() + " " + item.Actor.getLastName()).length(), 0);
        str.setSpan(new StyleSpan(Typeface.BOLD), 0, (item.Actor.getFirstName() + " " + item.Actor.getLastName()).length(), 0);
        // Html.fromHtml returns a Spanned, and string concatenation turns it into plain text, so
        // any tags in the title are stripped and their styling is lost.
        str.append(" "+ context.getResources().getString(R.string.notify24)+" "+Html.fromHtml(item.ParentContent.Title));

        return SpannableString.valueOf(str);
    }

    @Override
    public void setlistner(final Context context,RelativeLayout linearLayout, final NotificationModel item) {

        linearLayout.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {


            }
        });

    }

}
