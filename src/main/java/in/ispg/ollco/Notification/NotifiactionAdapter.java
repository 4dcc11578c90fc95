/*
 * Binds a list of notification models to rows by handing each row to a renderer chosen by the
 * item's type. getView inflates a row view or reuses one, and caches the row's child views in a
 * ViewHolder stored as the view's tag. It then asks the factory for the renderer registered under
 * the item's NotificationType, and that renderer fills the row. Renderers read the holder back
 * from the tag, so every row they receive must have been inflated here.
 */
package in.ispg.ollco.Notification;

import android.content.Context;
import android.support.v4.util.LongSparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.fenrevo.app.R;

import in.ispg.image.ImageLoader;
import in.ispg.models.NotificationModel;
import in.ispg.utils.FontTextView;
import in.ispg.utils.LogUtils;

import java.util.List;

public class NotifiactionAdapter extends ArrayAdapter<NotificationModel>{


	private LongSparseArray<NotoficationItem> SparseArray;
	
	LayoutInflater  inflater;
	ImageLoader imageLoader;


	/**
	 * Built once per adapter. Its constructor creates every registered renderer up front, and all
	 * rows of the same type share that instance.
	 */
	NotificationFactory factory = new NotificationFactory();
	


	public NotifiactionAdapter(Context context, int resid,List<NotificationModel> objects) {
		super(context, resid, objects);
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageLoader = new ImageLoader(context);
		
	}
	
	public static class ViewHolder {
		ImageView profilePic, playbutton, thumbpic;
		FontTextView title, time;
		FrameLayout photovideothumblayout;
		RelativeLayout notificationFrame; 
	}

	@Override
	public View getView(int position, View convertView,ViewGroup parent) {
		
		View view = convertView;
		
		// Only a freshly inflated view needs its children looked up; a recycled view already
		// carries its holder.
		if(view == null){
			view = inflater.inflate(R.layout.notification_item_cell, null);
			ViewHolder holder = new ViewHolder();
			holder.profilePic = (ImageView) view.findViewById(R.id.imageView1);
			holder.photovideothumblayout = (FrameLayout) view.findViewById(R.id.photovideothumblayout);
			holder.thumbpic = (ImageView) view.findViewById(R.id.imageView2);
			holder.playbutton = (ImageView) view.findViewById(R.id.play_button);
			holder.title = (FontTextView) view.findViewById(R.id.fontFontTextView1);
			holder.time = (FontTextView) view.findViewById(R.id.txtWhen);
			holder.notificationFrame = (RelativeLayout) view.findViewById(R.id.notificationFrame);
			view.setTag(holder);

		}
		NotoficationItem item = factory.getNotificationObject(getItem(position).NotificationType);
		// A type with no registered renderer gets the view back without any binding.
		if(item == null){
			return view;
		}

		LogUtils.LOGD("ninad", "notification Type = "+getItem(position).NotificationType);
		

		
		return item.getView(getContext(), view,imageLoader,getItem(position));
	}
}
