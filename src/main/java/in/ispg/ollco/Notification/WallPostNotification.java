/*
 * Handles notifications with type codes 37, 401, 432 and 446. The row text is the actor's full
 * name in bold green, followed by a status string chosen per type. A tap opens the status detail
 * screen. getItemId picks which content ID is shown from the same NotificationType switch, and
 * unknown codes fall back to the type 37 choices.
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
import in.ispg.ollco.fragment.StatusDetailFragment;

@NotifiactionType(NotifiactionType = {37, 401, 432, 446})
public class WallPostNotification extends NotoficationItem {
    @Override
    public SpannableString makeNotificationText(Context context, NotificationModel item) {
        SpannableStringBuilder nameplusstatus = new SpannableStringBuilder(
                item.Actor.getFirstName() + " " + item.Actor.getLastName());
        // Both spans end at the full-name length, so only the name, for example characters 0 to 7
        // of "Ann Lee", is styled.
        nameplusstatus.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.green_profile_name)), 0, (item.Actor.getFirstName() + " " + item.Actor.getLastName()).length(), 0);
        nameplusstatus.setSpan(new StyleSpan(Typeface.BOLD), 0, (item.Actor.getFirstName() + " " + item.Actor.getLastName()).length(), 0);
        // Unlike the video notification, no titles are appended. The row is the name plus a single
        // localized status string.
        nameplusstatus.append(" " + context.getResources().getString(getNotificationString(item.NotificationType)));
        return SpannableString.valueOf(nameplusstatus);
    }

    // Maps a code to a string resource ID. Any code outside the listed four gets notify37.
    private int getNotificationString(int NotificationType) {
        switch (NotificationType) {
            case 37:
                return R.string.notify37;
            case 401:
                return R.string.like_notify1;
            case 432:
                return R.string.like_notify32;
            case 446:
                return R.string.like_notify46;
            default:
                return R.string.notify37;
        }
    }


    private int getItemId(NotificationModel itemobj) {
        switch (itemobj.NotificationType) {
            case 37:
                return itemobj.LeadContent.ID;
            case 401:
                // Type 401 prefers ParentContent and falls back to LeadContent when it is null.
                // Every other type uses LeadContent directly.
                return itemobj.ParentContent == null ? itemobj.LeadContent.ID : itemobj.ParentContent.ID;
            case 432:
                return itemobj.LeadContent.ID;
            case 446:
                return itemobj.LeadContent.ID;
            default:
                return itemobj.LeadContent.ID;
        }

    }

    @Override
    public void setlistner(final Context context, RelativeLayout layout, final NotificationModel item) {
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Bundle bundle = new Bundle();
                bundle.putInt(StatusDetailFragment.STATUS_ID, getItemId(item));
                // A fixed feed code is passed alongside the status ID. StatusDetailFragment
                // decides what it means.
                bundle.putInt(StatusDetailFragment.FEEDCODE, 1001);
                ((HomeActivity) context).loadfragemt(FragmentClass.STATUSDETAILFRAGMENT, bundle);
            }
        });
    }
}
