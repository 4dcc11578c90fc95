/*
 * Builds the text and click action for notification code 7. The text is the actor's name in bold
 * green, the notify7 phrase and the lead content's title; a tap opens the poll detail fragment for
 * the parent content with feed code 5001.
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
import in.ispg.ollco.fragment.PollDetailFragment;

@NotifiactionType(NotifiactionType = 7)
public class PollResultNotifiaction extends NotoficationItem {


    @Override
    public SpannableString makeNotificationText(Context context, final NotificationModel item) {
        // The builder holds just the name, so the spans below stop at its length.
        final SpannableStringBuilder sb = new SpannableStringBuilder(item.Actor.getFirstName() + " " + item.Actor.getLastName()); // this is the text that we want to put into the textview

        sb.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.green_profile_name)), 0, (item.Actor.getFirstName() + " " + item.Actor.getLastName()).length(), 0);
        sb.setSpan(new StyleSpan(Typeface.BOLD), 0, (item.Actor.getFirstName() + " " + item.Actor.getLastName()).length(), 0);
        // The title is appended as is, not through Html.fromHtml, so any tags or entities show
        // literally, and a null title appends the text "null".
        sb.append(" " + context.getResources().getString(R.string.notify7) + " " + item.LeadContent.Title);
        return SpannableString.valueOf(sb);

    }


    @Override
    public void setlistner(final Context context, RelativeLayout root, final NotificationModel item) {

        root.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // The poll ID comes from ParentContent, not LeadContent. The context must be a
                // HomeActivity or the cast below throws ClassCastException.
                bundle.putInt(PollDetailFragment.POLL_ID, item.ParentContent.ID);
                bundle.putInt(PollDetailFragment.FEEDCODE, 5001);
                ((HomeActivity) context).loadfragemt(FragmentClass.POLLDETAILFRAGMENT, bundle);
            }
        });

    }
}
