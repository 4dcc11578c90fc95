/*
 * Fills a menu list whose entries are either section headers or items. Header entries show only
 * the title view and hide the item layout, and item entries do the reverse. An item shows either
 * an icon from a drawable resource or, for dynamic entries, no icon and an optional pending count.
 * getView reuses a recycled row when it is given one, and keeps the row's child views in a
 * ViewHolder set as its tag.
 */
package in.ispg.ollco.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.fenrevo.app.R;

import in.ispg.models.MenuItem;
import in.ispg.utils.FontTextView;

import java.util.ArrayList;

public class MenuListAdaper extends ArrayAdapter<MenuItem> {

	ArrayList<MenuItem> menulist = new ArrayList<MenuItem>();
	Context context;
	

	public MenuListAdaper(Context context, int textViewResourceId,
			ArrayList<MenuItem> objects) {
		super(context, textViewResourceId, objects);
		this.context = context;
		this.menulist = objects;
		
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View rowView = convertView;
		// reuse views
		if (rowView == null) {
			// The context must be an Activity, because it is cast to one to get the inflater.
			LayoutInflater inflater = ((Activity) context).getLayoutInflater();
			rowView = inflater.inflate(R.layout.menu_list_cell, null);
			// configure view holder
			ViewHolder viewHolder = new ViewHolder();
			viewHolder.title = (FontTextView) rowView.findViewById(R.id.FontTextView1);
			viewHolder.item = (FontTextView) rowView.findViewById(R.id.FontTextView2);
			viewHolder.pendingno = (FontTextView) rowView.findViewById(R.id.FontTextView3);
			viewHolder.itemlay = (RelativeLayout)rowView.findViewById(R.id.itemRealtiveLay);
			viewHolder.imgmenuimage = (ImageView)rowView.findViewById(R.id.imgmenuimage);
			rowView.setTag(viewHolder);
		}

		// fill data
		ViewHolder holder = (ViewHolder) rowView.getTag();
		MenuItem items = menulist.get(position);
		// Each branch sets the visibility of both the title and the item layout, so a recycled row
		// that last showed the other kind of entry is fully switched over.
		if (items.header) {
			
			holder.itemlay.setVisibility(View.GONE);
			holder.title.setVisibility(View.VISIBLE);
			holder.title.setText(items.title);
		}
		else {
			
			holder.title.setVisibility(View.GONE);
			holder.itemlay.setVisibility(View.VISIBLE);
			holder.item.setText(items.title);
			
			if(items.Dynamic)
			{
				holder.imgmenuimage.setImageDrawable(null);
				// An empty pending string hides the count, and any other text, such as "3", is
				// shown. The string must not be null here, since equalsIgnoreCase is called on it.
				if(items.pending.equalsIgnoreCase(""))
				{
					holder.pendingno.setVisibility(View.GONE);
				}
				else
				{
					holder.pendingno.setText(items.pending);
					holder.pendingno.setVisibility(View.VISIBLE);
				}
				
			}
			else
			{
				// imageDraw is used as a drawable resource ID, and static items never show a
				// pending count.
				holder.imgmenuimage.setImageDrawable(context.getResources().getDrawable(items.imageDraw));
				holder.pendingno.setVisibility(View.GONE);
			}
		}
		
	
		return rowView;
	}

	static class ViewHolder {
		public FontTextView title;
		public FontTextView item;
		public FontTextView pendingno;
		public RelativeLayout itemlay;
		public ImageView imgmenuimage;
	}
}
