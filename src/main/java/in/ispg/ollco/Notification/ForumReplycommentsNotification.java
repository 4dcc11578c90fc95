/*
 * Builds the display text and click behaviour for notifications whose NotificationType is 9, 404
 * or 406. makeNotificationText starts with the actor's full name, coloured and bolded. It then
 * appends a string resource chosen by getNotificationString and a title suffix built by
 * getExtraString, both keyed on the same type code. setlistner attaches a click handler that opens
 * the forum detail screen through HomeActivity, passing the id picked by getItemId. Each of the
 * three switches falls back to the type 9 behaviour for any code it does not list.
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
 * The codes listed here are the same ones the switches below branch on.
 */
@NotifiactionType(NotifiactionType = { 9, 404, 406 })
public class ForumReplycommentsNotification extends NotoficationItem {

	@Override
	public SpannableString makeNotificationText(Context context,
			NotificationModel item) {
		SpannableStringBuilder spanbil;

		// Both spans cover the first name, one space and the last name. For "Ann" and "Lee" they
		// run from 0 to 7, so the text appended afterwards keeps the default style.
		spanbil = new SpannableStringBuilder(item.Actor.getFirstName() + " "
				+ item.Actor.getLastName());
		spanbil.setSpan(new ForegroundColorSpan(context.getResources()
				.getColor(R.color.green_profile_name)), 0,
				(item.Actor.getFirstName() + " " + item.Actor.getLastName())
						.length(), 0);
		spanbil.setSpan(new StyleSpan(Typeface.BOLD), 0, (item.Actor
				.getFirstName() + " " + item.Actor.getLastName()).length(), 0);
		// getExtraString already begins with a space, which separates the resource text from the
		// titles.
		spanbil.append(" "
				+ context.getResources().getString(
						getNotificationString(item.NotificationType))
				+ getExtraString(item.NotificationType, item));
		// The builder is turned into a SpannableString that carries the same characters and the
		// colour and bold spans.
		return SpannableString.valueOf(spanbil);
	}

	// Types 404 and 406 get their own resource; type 9 and every other code use notify9.
	private int getNotificationString(int notificationtype) {
		int idres = R.string.notify9;
		switch (notificationtype) {
		case 9:
			idres = R.string.notify9;
			break;
		case 404:
			idres = R.string.like_notify4;
			break;
		case 406:
			idres = R.string.like_notify6;
			break;
		default:
			idres = R.string.notify9;
			break;
		}
		return idres;
	}

	// Chooses the id handed to the forum detail screen. Types 9, 404 and any unlisted code parse
	// it from AdditionalInfo, so a non-numeric value there throws NumberFormatException at click
	// time. Type 406 takes the ParentContent id instead.
	private int getItemId(NotificationModel itemobj) {
		int itemid = 0;
		switch (itemobj.NotificationType) {
		case 9:
			itemid = Integer.parseInt(itemobj.AdditionalInfo);
			break;
		case 404:
			itemid = Integer.parseInt(itemobj.AdditionalInfo);
			break;
		case 406:
			itemid = itemobj.ParentContent.ID;
			break;
		default:
			itemid = Integer.parseInt(itemobj.AdditionalInfo);
			break;
		}
		return itemid;
	}

	@Override
	public void setlistner(final Context context, RelativeLayout layout1,
			final NotificationModel item) {
		// The listener captures context and item, which is why both are final. The cast below
		// needs the context to be a HomeActivity, otherwise the click throws ClassCastException.
		layout1.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Bundle data = new Bundle();
				// The id is computed when the row is clicked, not when the listener is set, so it
				// reflects the item's fields at that moment.
				data.putInt(ForumDetailFragment.FORUMID, getItemId(item));
				data.putInt(ForumDetailFragment.FEEDCODE,
						5002);
				((HomeActivity) context).loadfragemt(
						FragmentClass.FORUMDETAILFRAGMENT, data);
			}
		});

	}

	// Every branch starts with a space so the suffix is separated from the resource text.
	// Html.fromHtml turns markup into styled text, but concatenating into a String keeps only its
	// characters. For type 404 with a lead title of "<b>Hi</b>", the suffix becomes a space, then
	// "Hi" in quotes, then a period.
	private String getExtraString(int notificationtype, NotificationModel item) {
		String st = "";

		switch (notificationtype) {
		case 9:
			st = " " + Html.fromHtml(item.ParentContent.Title) + ". \""
					+ Html.fromHtml(item.LeadContent.Title) + "\"";
			break;
		case 404:
			st = " " + "\"" + Html.fromHtml(item.LeadContent.Title) + "\"" + ".";
			break;
		case 406:
			st = " " + "\"" + Html.fromHtml(item.LeadContent.Title) + "\"";
			break;
		default:
			st = " " + Html.fromHtml(item.ParentContent.Title) + ". \""
					+ Html.fromHtml(item.LeadContent.Title) + "\"";
			break;

		}
		return st;
	}

}
