/*
 * Builds the row text and tap action for notifications tagged with type code 2.
 * makeNotificationText writes the actor's full name in bold green, then appends the notify2
 * string. setlistner makes a tap on the row open the actor's user profile. Both methods read only
 * the Actor of the passed NotificationModel.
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

@NotifiactionType(NotifiactionType = 2)
public class UserFamilyAcpt extends NotoficationItem {
    @Override
    public SpannableString makeNotificationText(Context context, NotificationModel item) {
        SpannableStringBuilder nameplusstatus = new SpannableStringBuilder(
                item.Actor.getFirstName() + " " + item.Actor.getLastName());
        // The span end is the length of first name, space and last name, which is the builder's
        // whole text at this point. For "Ann Lee" both spans cover characters 0 to 7.
        nameplusstatus.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.green_profile_name)), 0, (item.Actor.getFirstName() + " " + item.Actor.getLastName()).length(), 0);
        nameplusstatus.setSpan(new StyleSpan(Typeface.BOLD), 0, (item.Actor.getFirstName() + " " + item.Actor.getLastName()).length(), 0);
        // A space is added here because the name text ends without one. The status string comes
        // from resources, so it follows the device locale.
        nameplusstatus.append(" " + context.getResources().getString(R.string.notify2));
        return SpannableString.valueOf(nameplusstatus);
    }

    @Override
    public void setlistner(final Context context, RelativeLayout layout, final NotificationModel item) {
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // Concatenating with "" turns the numeric ID into a String, because the profile
                // screen receives it under the UserID key as text.
                bundle.putString("UserID", "" + item.Actor.getID());
                ((HomeActivity) context).loadfragemt(FragmentClass.USERPROFILEFRAGMENT, bundle);
            }
        });
    }
}
