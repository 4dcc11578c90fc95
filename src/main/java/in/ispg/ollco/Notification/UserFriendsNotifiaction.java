/*
 * Builds the row text and tap action for notifications tagged with type code 1. Only the actor's
 * first name is styled bold and green, and the notify1 string follows it. A tap opens the actor's
 * profile.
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

@NotifiactionType(NotifiactionType = 1)
public class UserFriendsNotifiaction extends NotoficationItem {
    @Override
    public SpannableString makeNotificationText(Context context, NotificationModel item) {
        SpannableStringBuilder name;
        name = new SpannableStringBuilder(item.Actor.getFirstName());
        // The span range is 0 to the first-name length, so for "Mia" characters 0 to 3 are
        // coloured. That is the entire text before the status is appended.
        name.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.green_profile_name)), 0, item.Actor.getFirstName().length(), 0);// set
// color
        name.setSpan(new StyleSpan(Typeface.BOLD), 0, item.Actor.getFirstName().length(), 0);         // Span to make text bold
        // No space is inserted here, unlike the full-name renderers. Any gap between name and
        // status must come from the notify1 string itself.
        name.append(context.getResources().getString(R.string.notify1));
        return SpannableString.valueOf(name);
    }

    @Override
    public void setlistner(final Context context, RelativeLayout layout, final NotificationModel item) {
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // The actor ID goes into the bundle as a String under UserID, the form the profile
                // fragment is given.
                bundle.putString("UserID", "" + item.Actor.getID());
                ((HomeActivity) context).loadfragemt(FragmentClass.USERPROFILEFRAGMENT, bundle);
            }
        });
    }
}
