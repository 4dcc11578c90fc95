/*
 * Shows activities as rows with an icon and a name. The icon resource comes from
 * ActivityImageFactory based on the activity id, and rows cache their two views in a Holder stored
 * as the view tag.
 */
package in.ispg.ollco.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrevo.app.R;

import in.ispg.models.TipsActivity;
import in.ispg.utils.ActivityImageFactory;
import in.ispg.utils.FontTextView;

import java.util.ArrayList;
import java.util.List;

public class TipsActivityAdapter extends ArrayAdapter<TipsActivity>
{
	ArrayList<TipsActivity>	activitylist;
	LayoutInflater			inflater;

	public TipsActivityAdapter(Context context, List<TipsActivity> activitylist)
	{
		super(context, 0, activitylist);
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The cast needs the caller to pass an ArrayList, since any other List type throws
		// ClassCastException here.
		this.activitylist = (ArrayList<TipsActivity>) activitylist;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View view = convertView;
		// Items are read from this field rather than through getItem, so the row binds to the list
		// given at construction.
		final TipsActivity activity = activitylist.get(position);

		if (view == null)
		{
			view = inflater.inflate(R.layout.activity_listitem, null);
			Holder holder = new Holder();

			holder.imgactivityicon = (ImageView) view.findViewById(R.id.imgactivityicon);
			holder.txtitem = (FontTextView) view.findViewById(R.id.txtitem);

			view.setTag(holder);
		}

		Holder holder = (Holder) view.getTag();
		holder.imgactivityicon.setImageResource(ActivityImageFactory.getActivityImage(activity.getActivityID()));
		// Concatenating with "" turns the name into a String, so a null name shows as the text
		// null.
		holder.txtitem.setText(activity.getActivityName() + "");

		return view;
	}

	/**
	 * TextView is enough here because only setText is called, even though the view found is a
	 * FontTextView.
	 */
	static class Holder
	{
		ImageView	imgactivityicon;
		TextView	txtitem;
	}
}
