/*
 * Renders types 17, 430 and 431 as the actor's name in green bold, followed by a per-type phrase
 * and titles. It shows a page photo thumbnail when the notification has an attachment. The phrase,
 * the trailing text and the content ID are each chosen by a switch on NotificationType, with type
 * 17's choice as the fallback. The click handler attached to the row frame has an empty body.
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

import in.ispg.image.ImageLoader;
import in.ispg.models.NotificationModel;
import in.ispg.ollco.Notification.NotifiactionAdapter.ViewHolder;
import in.ispg.utils.PathUtils;

@NotifiactionType(NotifiactionType = { 
		17,
		430,
		431
		})
public class PagePhotoCommentsNotification extends NotoficationItem {

	@Override
	public SpannableString makeNotificationText(Context context,NotificationModel item) {
		
		SpannableStringBuilder ssb = new SpannableStringBuilder(item.Actor.getFirstName()+" "+item.Actor.getLastName());
		ssb.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.green_profile_name)), 0, (item.Actor.getFirstName()+" "+item.Actor.getLastName()).length(), 0);
		ssb.setSpan(new StyleSpan(Typeface.BOLD), 0, (item.Actor.getFirstName()+" "+item.Actor.getLastName()).length(), 0);
		ssb.append(" "+context.getResources().getString(getNotificationString(item.NotificationType)) +getExtraString(item.NotificationType,item));
		return SpannableString.valueOf(ssb);
	}
	
	private int getNotificationString(int NotificationType) {
		int stringid = 0;
		switch (NotificationType) {

			case 17:
				stringid = R.string.notify17;
				break;
			case 430:
				stringid = R.string.like_notify30;
				break;
			case 431:
				stringid = R.string.like_notify31;
				break;
			// Unlisted codes fall back to the type 17 phrase.
			default:
				stringid = R.string.notify17;
				break;
		}
		return stringid;

	}
	
	private int getItemId(NotificationModel itemobj) {
		int itemid = 0;
		switch (itemobj.NotificationType) {
			case 17:
				// Types 17 and 431 use the parent content's ID, and 430 uses the lead content's
				// ID.
				itemid = itemobj.ParentContent.ID;
				break;
			case 430:
				itemid = itemobj.LeadContent.ID;
				break;
			case 431:
				itemid = itemobj.ParentContent.ID;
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
			case 17:
				// With a parent title Trip and a lead title Nice, type 17 appends a space and
				// then: Trip. "Nice". Type 430 would give Nice. and type 431 gives "Nice" in
				// quotes, each after a leading space.
				des = " "+Html.fromHtml(item.ParentContent.Title)+". "+"\""+Html.fromHtml(item.LeadContent.Title)+"\"";
				break;
			case 430:
				des = " "+Html.fromHtml(item.LeadContent.Title)+".";
				break;
			case 431:
				des = " \""+Html.fromHtml(item.LeadContent.Title)+"\"";
				break;
			default:
				des = " "+Html.fromHtml(item.ParentContent.Title)+". "+"\""+Html.fromHtml(item.LeadContent.Title)+"\"";
				break;
		}
		return des;
	}
	
	@Override
	public void showThumbImage(ViewHolder holder,ImageLoader imageloader,NotificationModel item) {
		// Only a non-empty attachment is loaded, through the page photo path. The play button is
		// hidden and the thumbnail frame is made visible.
		if (!item.Attachment.equals("")) {
			imageloader.DisplayImage(PathUtils.pagePhoto(item.Attachment), holder.thumbpic);
			holder.playbutton.setVisibility(View.GONE);
			holder.photovideothumblayout.setVisibility(View.VISIBLE);
		}
	}
}
