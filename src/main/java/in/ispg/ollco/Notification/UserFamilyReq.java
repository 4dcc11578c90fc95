/*
 * Builds the row text and tap action for notifications tagged with type code 3. The actor's full
 * name is styled bold and green, followed by the notify3 string. Tapping the row opens that
 * actor's profile through HomeActivity.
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

@NotifiactionType(NotifiactionType = 3)
public class UserFamilyReq extends NotoficationItem {
    @Override
    public SpannableString makeNotificationText(Context context, NotificationModel item) {
        SpannableStringBuilder nameplusstatus = new SpannableStringBuilder(
                item.Actor.getFirstName() + " " + item.Actor.getLastName());
        // Both spans end at the full-name length and are set before the append. For "Raj Kumar"
        // they cover characters 0 to 9, the whole name.
        nameplusstatus.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.green_profile_name)), 0, (item.Actor.getFirstName() + " " + item.Actor.getLastName()).length(), 0);
        nameplusstatus.setSpan(new StyleSpan(Typeface.BOLD), 0, (item.Actor.getFirstName() + " " + item.Actor.getLastName()).length(), 0);
        // The space joins the styled name to the localized status text, which has no styling of
        // its own.
        nameplusstatus.append(" " + context.getResources().getString(R.string.notify3));
        return SpannableString.valueOf(nameplusstatus);
    }

    @Override
    public void setlistner(final Context context, RelativeLayout layout, final NotificationModel item) {
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Bundle bundle = new Bundle();
                // The profile fragment reads the ID as a String under UserID, so the actor ID is
                // converted by string concatenation. The context must be a HomeActivity, or the
                // cast in the next line throws.
                bundle.putString("UserID", "" + item.Actor.getID());
                ((HomeActivity) context).loadfragemt(FragmentClass.USERPROFILEFRAGMENT, bundle);


            }
        });
    }
}
