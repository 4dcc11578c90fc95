/*
 * Renders types 10, 407 and 409 as the actor's name in green bold, followed by a per-type phrase
 * and titles. It shows an album thumbnail when there is an attachment, and opens the photo grid
 * when the row is tapped. The text, the trailing titles and the content ID are each picked by a
 * switch on NotificationType, with type 10's choice as the fallback. The click handler passes the
 * actor's ID and the chosen content ID to HomeActivity.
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
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;

import com.fenrevo.app.R;

import in.ispg.image.ImageLoader;
import in.ispg.models.NotificationModel;
import in.ispg.ollco.Enums.FragmentClass;
import in.ispg.ollco.Notification.NotifiactionAdapter.ViewHolder;
import in.ispg.ollco.activity.HomeActivity;
import in.ispg.utils.PathUtils;

@NotifiactionType(NotifiactionType = { 10,
		407,
		409 })
public class PhotoAlbumCommentsNotification extends NotoficationItem {

	@Override
	public SpannableString makeNotificationText(Context context,
			NotificationModel item) {

		// The name "First Last" is measured again for each span, so both spans cover it exactly
		// and the appended text stays plain.
		SpannableStringBuilder ssb = new SpannableStringBuilder(
				item.Actor.getFirstName() + " " + item.Actor.getLastName());
		ssb.setSpan(
				new ForegroundColorSpan(context.getResources().getColor(
						R.color.green_profile_name)),
				0,
				(item.Actor.getFirstName() + " " + item.Actor.getLastName())
						.length(), 0);
		ssb.setSpan(
				new StyleSpan(Typeface.BOLD),
				0,
				(item.Actor.getFirstName() + " " + item.Actor.getLastName())
						.length(), 0);
		ssb.append(" "
				+ context.getResources().getString(
						getNotificationString(item.NotificationType))
				+ getExtraString(item.NotificationType, item));
		return SpannableString.valueOf(ssb);
	}

	private int getNotificationString(int NotificationType) {
		int stringid = 0;
		switch (NotificationType) {

		case 10:
			stringid = R.string.notify10;
			break;
		case 407:
			stringid = R.string.like_notify7;
			break;
		case 409:
			stringid = R.string.like_notify9;
			break;

		default:
			stringid = R.string.notify10;
			break;
		}
		return stringid;

	}

	private int getItemId(NotificationModel itemobj) {
		int itemid = 0;
		switch (itemobj.NotificationType) {
		// Types 10 and 409 point at the parent content, and 407 at the lead content. This ID
		// becomes the feed_id passed on click.
		case 10:
			itemid = itemobj.ParentContent.ID;
			break;
		case 407:
			itemid = itemobj.LeadContent.ID;
			break;
		case 409:
			itemid = itemobj.ParentContent.ID;
			break;
		default:
			itemid = itemobj.ParentContent.ID;
			break;
		}
		return itemid;
	}

	@Override
	public void setlistner(final Context context, RelativeLayout layout,final NotificationModel item) {
		layout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				// userid is sent as a string built from the actor's ID, while feed_id stays an
				// int.
				bundle.putString("userid", "" + item.Actor.getID());
				bundle.putInt("feed_id", getItemId(item));
				((HomeActivity)context).loadfragemt(FragmentClass.PHOTOSGRIDFRAGMENT, bundle);
			}
		});
	}

	private String getExtraString(int type, NotificationModel item) {
		String des = "";
		switch (item.NotificationType) {
		case 10:
			des = " " + Html.fromHtml(item.ParentContent.Title) + ". " + "\""
					+ Html.fromHtml(item.LeadContent.Title) + "\"";
			break;
		// With a lead title Beach, 407 yields " Beach." and 409 yields " "Beach"".
		case 407:
			des = " " + Html.fromHtml(item.LeadContent.Title) + ".";
			break;
		case 409:
			des = " \"" + Html.fromHtml(item.LeadContent.Title) + "\"";
			break;
		default:
			des = " " + Html.fromHtml(item.ParentContent.Title) + ". " + "\""
					+ Html.fromHtml(item.LeadContent.Title) + "\"";
			break;
		}
		return des;
	}

	@Override
	public void showThumbImage(ViewHolder holder, ImageLoader imageloader,
			NotificationModel item) {
		// A non-empty attachment is shown through the album thumbnail path. The play button is
		// hidden and the frame is made visible.
		if (!item.Attachment.equals("")) {
			imageloader
					.DisplayImage(
							PathUtils.albumsThumb1(item.Attachment),
							holder.thumbpic);
			holder.playbutton.setVisibility(View.GONE);
			holder.photovideothumblayout.setVisibility(View.VISIBLE);

		}
	}
}
