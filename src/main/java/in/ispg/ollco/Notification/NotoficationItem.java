/*
 * Base for per-type renderers. getView fills the shared row layout in a fixed order, taking the
 * text and click handling from the subclass and a thumbnail step the subclass may override.
 */
package in.ispg.ollco.Notification;

import android.content.Context;
import android.text.SpannableString;
import android.view.View;
import android.widget.RelativeLayout;

import in.ispg.image.ImageLoader;
import in.ispg.models.NotificationModel;
import in.ispg.ollco.Notification.NotifiactionAdapter.ViewHolder;
import in.ispg.utils.PathUtils;
import in.ispg.utils.TimeUtils;

public abstract class NotoficationItem {

	public abstract SpannableString makeNotificationText(Context context,NotificationModel item);
	public abstract void setlistner(Context context,RelativeLayout layout, final NotificationModel item);
	
	public View getView(Context context,View view,ImageLoader imageLoader, NotificationModel item){
		
		// The tag must be the ViewHolder set when the adapter inflated the row.
		ViewHolder holder = (ViewHolder) view.getTag();
		
		imageLoader.DisplayImage(PathUtils.profileImage(item.Actor.getDisplayImage(),item.Actor.getGender()), holder.profilePic);
		holder.time.setText(TimeUtils.findDatesAgo(item.Header.NotificationDate));
		holder.title.setText(makeNotificationText(context,item));
		showThumbImage(holder,imageLoader,item);
		setlistner(context,holder.notificationFrame,item);
		return view;
	}
	
	public void showThumbImage(ViewHolder holder,ImageLoader imageloader,NotificationModel item){
		// Hiding by default clears a thumbnail that a recycled row may still show from another
		// type.
		holder.photovideothumblayout.setVisibility(View.GONE);
	}
}
