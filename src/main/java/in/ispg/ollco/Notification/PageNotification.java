/*
 * Renders type 416 notifications as the actor's name in green bold, then a string resource chosen
 * by type and the lead content's title ending in a full stop. getNotificationString and
 * getExtraString each switch on the type, and getItemId picks a content ID the same way. Only 416
 * is registered for this class, so the default branches are not reached through the factory.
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

@NotifiactionType(NotifiactionType = 416)
public class PageNotification extends NotoficationItem {

	@Override
	public SpannableString makeNotificationText(Context context,NotificationModel item) {
		
		// Both spans cover exactly the characters of "First Last", so the phrase appended after it
		// stays plain.
		SpannableStringBuilder ssb = new SpannableStringBuilder(item.Actor.getFirstName()+" "+item.Actor.getLastName());
		ssb.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.green_profile_name)), 0, (item.Actor.getFirstName()+" "+item.Actor.getLastName()).length(), 0);
		ssb.setSpan(new StyleSpan(Typeface.BOLD), 0, (item.Actor.getFirstName()+" "+item.Actor.getLastName()).length(), 0);
		ssb.append(" "+context.getResources().getString(getNotificationString(item.NotificationType)) +getExtraString(item.NotificationType,item));
		return SpannableString.valueOf(ssb);
	}
	
	private int getNotificationString(int NotificationType) {
		int stringid = 0;
		switch (NotificationType) {

			case 416:
				stringid = R.string.like_notify16;
				break;
		}
		return stringid;

	}
	
	private int getItemId(NotificationModel itemobj) {
		int itemid = 0;
		switch (itemobj.NotificationType) {
			case 416:
				// For 416 the lead content's ID is used; any other type would take the parent
				// content's ID.
				itemid = itemobj.LeadContent.ID;
				break;
			default:
				itemid = itemobj.ParentContent.ID;
				break;
		}
		return itemid;
	}
	
	@Override
	public void setlistner(Context context, RelativeLayout layout, final NotificationModel item) {
		layout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
	}
	
	private String getExtraString(int type,NotificationModel item) {
		String des = "";
		switch (item.NotificationType) {
			// For 416 the result is " Title.": a space, the plain title text and a full stop.
			case 416:
				des = " "+Html.fromHtml(item.LeadContent.Title)+".";
				break;
			default:
				des = " "+Html.fromHtml(item.ParentContent.Title)+". "+"\""+Html.fromHtml(item.LeadContent.Title)+"\"";
				break;
		}
		return des;
	}
	
}
