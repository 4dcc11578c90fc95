/*
 * Builds the text, click handler and thumbnail for notifications of type 16, 428 or 429.
 * makeNotificationText bolds and colours only the actor's first name and appends the type's string
 * resource directly, with no separating space and no titles. showThumbImage fills the row's
 * thumbnail from the attachment and shows the photo frame with the play button hidden. setlistner
 * replaces any earlier listener on the row with one whose onClick has no body.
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

import in.ispg.image.ImageLoader;
import in.ispg.models.NotificationModel;
import in.ispg.utils.PathUtils;

@NotifiactionType(NotifiactionType = {16,428,429})
public class GroupImageCommentsNotification extends NotoficationItem {

	@Override
	public SpannableString makeNotificationText(Context context,
			NotificationModel item) {
		SpannableStringBuilder spanbil;

		// Only the first name is used, so for "Ann" both spans run from 0 to 3 and the resource
		// text begins right at index 3.
		spanbil = new SpannableStringBuilder(item.Actor.getFirstName());
		spanbil.setSpan(new ForegroundColorSpan(context.getResources()
				.getColor(R.color.green_profile_name)), 0, item.Actor
				.getFirstName().length(), 0);
		spanbil.setSpan(new StyleSpan(Typeface.BOLD), 0, item.Actor
				.getFirstName().length(), 0);
		spanbil.append(context.getResources().getString(
						getNotificationString(item.NotificationType)));
		return SpannableString.valueOf(spanbil);
	}

	// Types 428 and 429 get their own resource; type 16 and any other code use notify16.
	private int getNotificationString(int notificationtype) {
		int idres = R.string.notify16;
		switch (notificationtype) {
		case 16:
			idres = R.string.notify16;
			break;
		case 428:
			idres = R.string.like_notify28;
			break;
		case 429:
			idres = R.string.like_notify29;
			break;
		default:
			idres = R.string.notify16;
			break;
		}
		return idres;
	}

	private int getItemId(NotificationModel itemobj) {
		int itemid = 0;
		switch (itemobj.NotificationType) {
		case 16:
			itemid = itemobj.ParentContent.ID;
			break;
		case 428: 
			itemid= itemobj.LeadContent.ID;
			break;
		case 429:
			itemid= itemobj.ParentContent.ID;
			break;
			
		default:
			itemid = itemobj.ParentContent.ID;
			break;
		}
		return itemid;
	}

	@Override
	public void setlistner(final Context context, RelativeLayout layout1,
			NotificationModel item) {

		layout1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});

	}

	// Rows with an empty Attachment are left untouched here. A null Attachment would throw
	// NullPointerException at the equals call.
	@Override
	public void showThumbImage(NotifiactionAdapter.ViewHolder viewholder,ImageLoader imageloader,NotificationModel obj) {
		// only show a thumbnail when there is an attachment
		if (!obj.Attachment.equals("")) {
			imageloader.DisplayImage(
					PathUtils.groupPhoto(obj.Attachment),
					viewholder.thumbpic);
			viewholder.playbutton.setVisibility(View.GONE);
			viewholder.photovideothumblayout.setVisibility(View.VISIBLE);
		}
		
	}

}
