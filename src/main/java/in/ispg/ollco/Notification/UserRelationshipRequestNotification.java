/*
 * Builds the row text for notifications tagged with type code 30: the actor's first name in bold
 * green, followed directly by the notify30 string. The listener set on the row has an empty body,
 * so a tap leads nowhere.
 */
package in.ispg.ollco.Notification;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.RelativeLayout;

import com.fenrevo.app.R;

import in.ispg.models.NotificationModel;

@NotifiactionType(NotifiactionType = 30)
public class UserRelationshipRequestNotification extends NotoficationItem {
    @Override
    public SpannableString makeNotificationText(Context context, NotificationModel item) {
        SpannableStringBuilder name;
        name = new SpannableStringBuilder(item.Actor.getFirstName());
        // Spans run from 0 to the first-name length, matching the builder's initial text. For
        // "Zoe" that is 0 to 3.
        name.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.green_profile_name)), 0, item.Actor.getFirstName().length(), 0);// set
// color
        name.setSpan(new StyleSpan(Typeface.BOLD), 0, item.Actor.getFirstName().length(), 0);         // Span to make text bold
        // Appended with no space between, so the notify30 resource supplies any gap after the
        // name.
        name.append(context.getResources().getString(R.string.notify30));
        return SpannableString.valueOf(name);
    }

    @Override
    public void setlistner(final Context context, RelativeLayout layout, final NotificationModel item) {
        // Any earlier click listener on this layout is replaced by one that does nothing.
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }
}
