/*
 * Builds the row text for notifications tagged with type code 31: the actor's first name in bold
 * green, followed directly by the notify31 string. The click listener it installs has an empty
 * body, so tapping the row opens nothing.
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

@NotifiactionType(NotifiactionType = 31)
public class UserRelationshipAcceptNotification extends NotoficationItem {
    @Override
    public SpannableString makeNotificationText(Context context, NotificationModel item) {
        SpannableStringBuilder name;
        name = new SpannableStringBuilder(item.Actor.getFirstName());
        // Colour and bold cover 0 to the first-name length, the whole builder text at this point.
        // For "Leo" that is 0 to 3.
        name.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.green_profile_name)), 0, item.Actor.getFirstName().length(), 0);
        name.setSpan(new StyleSpan(Typeface.BOLD), 0, item.Actor.getFirstName().length(), 0);// Span to make text bold
        // The status text is appended without a separating space, so spacing depends on the
        // notify31 resource.
        name.append(context.getResources().getString(R.string.notify31));
        return SpannableString.valueOf(name);
    }

    @Override
    public void setlistner(final Context context, RelativeLayout layout, final NotificationModel item) {
        // setOnClickListener replaces any listener already on this layout, so after this call a
        // tap triggers no navigation.
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }
}
