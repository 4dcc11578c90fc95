/*
 * Formats notifications of type 436: the actor's full name, coloured and bolded, followed by the
 * like_notify36 string and the lead content's title with a period. getNotificationString and
 * getExtraString are keyed on the same type code and must agree for the sentence to read
 * correctly. setlistner sets a listener with an empty onClick, which replaces any listener the row
 * had before.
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
import android.widget.RelativeLayout;

import com.fenrevo.app.R;

import in.ispg.models.NotificationModel;

@NotifiactionType(NotifiactionType=436)
public class GroupTitbitNotification extends NotoficationItem{

	@Override
	public SpannableString makeNotificationText(Context context,
			NotificationModel item) {
		SpannableStringBuilder spanbil;

		// Both spans end at the length of first name, space and last name, so for "Ann Lee" only
		// indices 0 to 7 are styled.
		spanbil = new SpannableStringBuilder(item.Actor.getFirstName() + " "
				+ item.Actor.getLastName());
		spanbil.setSpan(new ForegroundColorSpan(context.getResources()
				.getColor(R.color.green_profile_name)), 0,
				(item.Actor.getFirstName() + " " + item.Actor.getLastName())
						.length(), 0);
		spanbil.setSpan(new StyleSpan(Typeface.BOLD), 0, (item.Actor
				.getFirstName() + " " + item.Actor.getLastName()).length(), 0);
		// The single space added here, plus the space getExtraString starts with, separates the
		// resource text from both the name and the title.
		spanbil.append(" "
				+ context.getResources().getString(
						getNotificationString(item.NotificationType))
				+ getExtraString(item.NotificationType, item));
		return SpannableString.valueOf(spanbil);
	}

	/**
	 * Only code 436 has a resource mapped here.
	 */
	private int getNotificationString(int notificationtype) {
		int idres = 0;
		switch (notificationtype) {
		case 436:
			idres = R.string.like_notify36; 
			break;
		}

		return idres;
	}

	// get Item id
	private int getItemId(NotificationModel itemobj) {
		int itemid = 0;
		switch (itemobj.NotificationType) {
		case 436:
			itemid = itemobj.LeadContent.ID;
			break;
		default:
			itemid = itemobj.ParentContent.ID;
			break;
		}
		return itemid;
	}

	@Override
	public void setlistner(final Context context, RelativeLayout layout1, final NotificationModel item) {
		layout1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
	}

	/**
	 * For 436 the suffix is a space, the plain characters of the lead title and a period, so
	 * "<b>Tip</b>" yields " Tip.". The default branch would give the parent title, a period and
	 * the quoted lead title.
	 */
	private String getExtraString(int notificationtype, NotificationModel item) {
		String st = "";
		switch (notificationtype) {
		case 436:
			st = " " + Html.fromHtml(item.LeadContent.Title) + ".";
			break;
		default:
			st = " " + Html.fromHtml(item.ParentContent.Title) + ". \""
					+ Html.fromHtml(item.LeadContent.Title) + "\"";
			break;

		}
		return st;
	}

}
