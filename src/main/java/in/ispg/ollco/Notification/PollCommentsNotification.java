/*
 * Builds the text and click action for the poll notification codes 18, 402 and 444.
 * makeNotificationText writes the actor's name in bold green, then a phrase from
 * getNotificationString and a title suffix from getExtraString, both keyed on the notification
 * type. A tap passes the ID chosen by getItemId, together with feed code 5001, to the poll detail
 * fragment through HomeActivity.loadfragemt.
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
import in.ispg.ollco.fragment.PollDetailFragment;

@NotifiactionType(NotifiactionType = {18,
        402,
        444})
public class PollCommentsNotification extends NotoficationItem {

    @Override
    public SpannableString makeNotificationText(Context context, final NotificationModel item) {
        // The builder contains only the full name, so the spans below cover exactly the name's
        // characters and nothing appended later.
        final SpannableStringBuilder sb = new SpannableStringBuilder(item.Actor.getFirstName() + " " + item.Actor.getLastName()); // this is the text that we want to put into the textview

        sb.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.green_profile_name)), 0, (item.Actor.getFirstName() + " " + item.Actor.getLastName()).length(), 0);
        sb.setSpan(new StyleSpan(Typeface.BOLD), 0, (item.Actor.getFirstName() + " " + item.Actor.getLastName()).length(), 0);
        // Each Html.fromHtml result becomes plain text through string concatenation, losing any
        // markup styling.
        sb.append(" " + context.getResources().getString(getNotificationString(item.NotificationType)) + getExtraString(item.NotificationType, item));
        return SpannableString.valueOf(sb);

    }

    private int getNotificationString(int FeedCode) {

        // Codes outside 18, 402 and 444 keep this default and read like code 18.
        int String = R.string.notify18;
        switch (FeedCode) {

            case 18:
                String = R.string.notify18;
                break;
            case 402:
                String = R.string.like_notify2;
                break;
            case 444:
                String = R.string.like_notify44;
                break;

        }
        return String;

    }

    private int getItemId(NotificationModel itemobj) {

        int itemid = 0;
        switch (itemobj.NotificationType) {

            case 18:
                // 18 and 444 point at the parent content, 402 at the lead content; any other type
                // also takes the parent.
                itemid = itemobj.ParentContent.ID;
                break;

            case 402:
                itemid = itemobj.LeadContent.ID;
                break;


            case 444:
                itemid = itemobj.ParentContent.ID;
                break;

            default:
                itemid = itemobj.ParentContent.ID;
                break;

        }

        return itemid;


    }

    @Override
    public void setlistner(final Context context, RelativeLayout root, final NotificationModel item) {

        root.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // POLL_ID and FEEDCODE are constants on PollDetailFragment, so both sides share
                // the key names; the feed code is 5001 for every type here. Casting context
                // requires it to be a HomeActivity, otherwise the click throws ClassCastException.
                bundle.putInt(PollDetailFragment.POLL_ID, getItemId(item));
                bundle.putInt(PollDetailFragment.FEEDCODE, 5001);
                ((HomeActivity) context).loadfragemt(FragmentClass.POLLDETAILFRAGMENT, bundle);
            }
        });

    }

    private String getExtraString(int FeedCode, NotificationModel item) {

        String mystring = "";
        switch (FeedCode) {

            case 18:
                // Code 18 names both items; parent "Vote" and lead "Yes" give  Vote. "Yes". The
                // empty literal adds nothing.
                mystring = " " + Html.fromHtml(item.ParentContent.Title) + ". " + "" + "\"" + Html.fromHtml(item.LeadContent.Title) + "\"";
                break;
            case 402:
                // 402 ends the lead title with a period (" Yes."), while 444 below wraps it in
                // quotes with no period ( "Yes").
                mystring = " " + Html.fromHtml(item.LeadContent.Title) + ".";
                break;
            case 444:
                mystring = " \"" + Html.fromHtml(item.LeadContent.Title) + "\"";
                break;
            default:
                // The fallback copies the code 18 format and therefore reads both ParentContent
                // and LeadContent.
                mystring = " " + Html.fromHtml(item.ParentContent.Title) + ". " + "" + "\"" + Html.fromHtml(item.LeadContent.Title) + "\"";
                break;

        }
        return mystring;

    }

}
