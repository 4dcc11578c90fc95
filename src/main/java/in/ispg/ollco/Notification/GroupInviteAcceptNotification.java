/*
 * Formats the text for type 26 notifications: the actor's full name in bold profile green,
 * followed by the notify26 string, the ParentContent title and a period. setlistner sets a
 * listener on the row, so any earlier listener on that layout is replaced.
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

@NotifiactionType(NotifiactionType=26)
public class GroupInviteAcceptNotification extends NotoficationItem {

	@Override
	public SpannableString makeNotificationText(Context context,
			NotificationModel item) {
		SpannableStringBuilder spanbil;

		// The span end is the length of first name plus one space plus last name, 7 for "Ann Lee",
		// leaving the appended words in the default style.
		spanbil = new SpannableStringBuilder(item.Actor.getFirstName() + " "
				+ item.Actor.getLastName());
		spanbil.setSpan(new ForegroundColorSpan(context.getResources()
				.getColor(R.color.green_profile_name)), 0,
				(item.Actor.getFirstName() + " " + item.Actor.getLastName())
						.length(), 0);
		spanbil.setSpan(new StyleSpan(Typeface.BOLD), 0, (item.Actor
				.getFirstName() + " " + item.Actor.getLastName()).length(), 0);
		// ParentContent.Title goes in unchanged, without Html.fromHtml, so tags inside it are
		// shown as plain characters.
		spanbil.append(" "
				+ context.getResources().getString(R.string.notify26) + " "
				+ item.ParentContent.Title  + ".");
		return SpannableString.valueOf(spanbil);
	}

	@Override
	public void setlistner(Context context, RelativeLayout layout1,
			NotificationModel item) {
		layout1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//Do Nothing
			}
		});
	}
}
