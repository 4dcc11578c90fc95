/*
 * Formats notifications with codes 8 and 403 and opens the forum detail fragment on a row click.
 * The text is the actor's name in bold green, the resource picked by getNotificationString, and
 * the titles built by getExtraString. getItemId decides which content's ID the forum detail bundle
 * carries. All three helpers switch on NotificationType, with unknown codes treated like code 8.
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
import in.ispg.ollco.fragment.ForumDetailFragment;

/**
 * Lists codes 8 and 403; a new code needs cases in all three switches, or it takes the code-8
 * defaults.
 */
@NotifiactionType(NotifiactionType = {8,403})
public class ForumReplyNoitification extends NotoficationItem {

    @Override
    public SpannableString makeNotificationText(Context context, NotificationModel item) {

        SpannableStringBuilder str = new SpannableStringBuilder(item.Actor.getFirstName() + " " + item.Actor.getLastName());
        str.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.green_profile_name)), 0, (item.Actor.getFirstName() + " " + item.Actor.getLastName()).length(), 0);
        str.setSpan(new StyleSpan(Typeface.BOLD), 0, (item.Actor.getFirstName() + " " + item.Actor.getLastName()).length(), 0);
        // For example, code 403 with lead title "Rules" gives "<name> <like_notify3 text> Rules.",
        // with only the name styled.
        str.append(" " + context.getResources().getString(getNotificationString(item.NotificationType)) + getExtraString(item.NotificationType, item));

        return SpannableString.valueOf(str);

    }


    // Code 8 and unknown codes map to notify8; code 403 maps to like_notify3.
    private int getNotificationString(int notificationType) {

        int NotificationString;

        switch (notificationType) {
            case 8:
                NotificationString = R.string.notify8;
                break;
            case 403:
                NotificationString = R.string.like_notify3;
                break;

            default:
                NotificationString = R.string.notify8;

        }

        return NotificationString;
    }


    // Code 403 returns LeadContent.ID; code 8 and any other code return ParentContent.ID.
    private int getItemId(NotificationModel item) {

        int id;
        switch (item.NotificationType) {
            case 8:
                id = item.ParentContent.ID;
                break;
            case 403:
                id = item.LeadContent.ID;
                break;
            default:
                id = item.ParentContent.ID;

        }
        return id;
    }


    @Override
    public void setlistner(final Context context,RelativeLayout linearLayout, final NotificationModel item) {

        linearLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // The keys come from ForumDetailFragment's constants, with fixed feed code 5002,
                // and no owner ID is sent. The context must be a HomeActivity, or the cast throws
                // ClassCastException on click.
                Bundle bundle = new Bundle();
                bundle.putInt(ForumDetailFragment.FORUMID, getItemId(item));
                bundle.putInt(ForumDetailFragment.FEEDCODE, 5002);
                ((HomeActivity) context).loadfragemt(FragmentClass.FORUMDETAILFRAGMENT,bundle);

            }
        });

    }

    // For 8 and unknown codes, the text is the parent title, a period and the quoted lead title;
    // for 403, the lead title and a period. Titles pass through Html.fromHtml and are flattened to
    // plain text.
    private String getExtraString(int notificationType, NotificationModel item) {

        String extraString;

        switch (notificationType) {
            case 8:
                extraString = " " + Html.fromHtml(item.ParentContent.Title) + ". \"" + Html.fromHtml(item.LeadContent.Title) + "\"";
                break;
            case 403:
                extraString = " " + Html.fromHtml(item.LeadContent.Title) + ".";
                break;
            default:
                extraString = " " + Html.fromHtml(item.ParentContent.Title) + ". \"" + Html.fromHtml(item.LeadContent.Title) + "\"";

        }
        return extraString;
    }


}
