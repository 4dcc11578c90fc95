/*
 * Produces the text for type-25 notifications: the actor's full name in bold green, then the
 * notify25 string and the parent content's title as plain text. It also sets a click listener on
 * the row layout.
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
 * Code 25 is the only code listed.
 */
@NotifiactionType(NotifiactionType = 25)
public class EventRequestAcceptNotification extends  NotoficationItem {



    @Override
    public SpannableString makeNotificationText(Context context, NotificationModel item)
    {

        // Span ends use the length of the same first-name, space, last-name string, so both spans
        // cover exactly the name; for example, "Bo Li" gives 0 to 5.
        SpannableStringBuilder str = new SpannableStringBuilder(item.Actor.getFirstName() + " " + item.Actor.getLastName());
        str.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.green_profile_name)), 0, (item.Actor.getFirstName() + " " + item.Actor.getLastName()).length(), 0);
        str.setSpan(new StyleSpan(Typeface.BOLD), 0, (item.Actor.getFirstName() + " " + item.Actor.getLastName()).length(), 0);
        // The Html.fromHtml output is concatenated into a String, which keeps the text and drops
        // the markup.
        str.append(" "+ context.getResources().getString(R.string.notify25) + " "+Html.fromHtml(item.ParentContent.Title));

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
