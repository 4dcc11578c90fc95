/*
 * Builds the text and click action for the quiz notification codes 32, 405 and 445.
 * makeNotificationText writes the actor's name in bold green, then a phrase from
 * getNotificationString and a title suffix from getExtraString, both selected by the notification
 * type. A tap opens the quiz topic fragment with the ID from getItemId and feed code 5003.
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

@NotifiactionType(NotifiactionType = {32,
        405,
        445})
public class QuizCommentNotification extends NotoficationItem {

    @Override
    public SpannableString makeNotificationText(Context context, final NotificationModel item) {
        // With only the name in the builder, the color and bold spans cover just those characters,
        // e.g. 0 to 7 for "Ann Lee".
        final SpannableStringBuilder sb = new SpannableStringBuilder(item.Actor.getFirstName() + " " + item.Actor.getLastName()); // this is the text that we want to put into the textview

        sb.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.green_profile_name)), 0, (item.Actor.getFirstName() + " " + item.Actor.getLastName()).length(), 0);
        sb.setSpan(new StyleSpan(Typeface.BOLD), 0, (item.Actor.getFirstName() + " " + item.Actor.getLastName()).length(), 0);
        // The titles from Html.fromHtml are turned into plain strings by the concatenation, so
        // markup is stripped before appending.
        sb.append(" " + context.getResources().getString(getNotificationString(item.NotificationType)) + getExtraString(item.NotificationType, item));
        return SpannableString.valueOf(sb);

    }

    private int getNotificationString(int FeedCode) {

        // Any code other than 32, 405 or 445 keeps this default and gets the code 32 phrase.
        int String = R.string.notify32;
        switch (FeedCode) {

            case 32:
                String = R.string.notify32;
                break;
            case 405:
                String = R.string.like_notify5;
                break;
            case 445:
                String = R.string.like_notify45;
                break;

        }
        return String;

    }

    private int getItemId(NotificationModel itemobj) {

        int itemid = 0;
        switch (itemobj.NotificationType) {

            case 32:
                // 32 and 445 use the parent content's ID, 405 uses the lead content's ID, and
                // unknown types fall back to the parent.
                itemid = itemobj.ParentContent.ID;
                break;

            case 405:
                itemid = itemobj.LeadContent.ID;
                break;


            case 445:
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
                Bundle b = new Bundle();
                // The bundle uses the literal keys "id" and "feedcode", so whatever reads it must
                // use these exact spellings; the feed code is 5003 for every type. The context
                // must be a HomeActivity for the cast below.
                b.putInt("id", getItemId(item));
                b.putInt("feedcode", 5003);
                ((HomeActivity) context).loadfragemt(FragmentClass.QUIZTOPICFRAGMENT, b);
            }
        });

    }

    private String getExtraString(int FeedCode, NotificationModel item) {

        String mystring = "";
        switch (FeedCode) {

            case 32:
                // Code 32 names both items; parent "Quiz" and lead "Great" produce  Quiz. "Great".
                mystring = " " + Html.fromHtml(item.ParentContent.Title) + ". " + "" + "\"" + Html.fromHtml(item.LeadContent.Title) + "\"";
                break;
            case 405:
                // 405 ends the lead title with a period, giving " Great.", while 445 below quotes
                // it with no period.
                mystring = " " + Html.fromHtml(item.LeadContent.Title) + ".";
                break;
            case 445:
                mystring = " \"" + Html.fromHtml(item.LeadContent.Title) + "\"";
                break;
            default:
                // The fallback repeats the code 32 format, so both ParentContent and LeadContent
                // must be present.
                mystring = " " + Html.fromHtml(item.ParentContent.Title) + ". " + "" + "\"" + Html.fromHtml(item.LeadContent.Title) + "\"";
                break;

        }
        return mystring;

    }
}
