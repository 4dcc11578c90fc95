/*
 * Renders type 19 notifications as the actor's name in green bold, then a fixed phrase and the
 * lead content's title with a full stop, and attaches a click handler with an empty body.
 */
package in.ispg.ollco.Notification;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;

import com.fenrevo.app.R;

import in.ispg.models.NotificationModel;

@NotifiactionType(NotifiactionType = 19)
public class PageInvitationNotification extends NotoficationItem {

	@Override
	public SpannableString makeNotificationText(Context context,NotificationModel item) {
		
		// The name "First Last" gets the colour and bold spans over its full length. For "Ann" and
		// "Lee" both spans cover 0 to 7, and the appended text stays unstyled.
		SpannableStringBuilder ssb = new SpannableStringBuilder(item.Actor.getFirstName()+" "+item.Actor.getLastName());
		ssb.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.green_profile_name)), 0, (item.Actor.getFirstName()+" "+item.Actor.getLastName()).length(), 0);
		ssb.setSpan(new StyleSpan(Typeface.BOLD), 0, (item.Actor.getFirstName()+" "+item.Actor.getLastName()).length(), 0);
		// Html.fromHtml parses the title's markup. Concatenating the result keeps only its plain
		// text, so entities become characters but no styling survives.
		ssb.append(" "+context.getResources().getString(R.string.notify19)+" "+Html.fromHtml(item.LeadContent.Title) +".");
		return SpannableString.valueOf(ssb);
	}
	
	@Override
	public void setlistner(Context context, RelativeLayout layout, final NotificationModel item) {
		layout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
	}
}
