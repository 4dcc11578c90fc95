/*
 * Shows each page as a row with the page's image, its name and its owner's full name. The owner's
 * name is written into the member-count text view, and the category view is hidden. A row is
 * inflated only when no recycled view is given, and its child views are kept in a viewHolder on
 * the tag. Items come from the adapter's own list through getItem.
 */
package in.ispg.ollco.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.fenrevo.app.R;

import in.ispg.image.ImageLoader;
import in.ispg.models.Page;
import in.ispg.utils.FontTextView;
import in.ispg.utils.LogUtils;
import in.ispg.utils.PathUtils;

import java.util.List;

public class PageListAdapter extends ArrayAdapter<Page> {

	LayoutInflater inflater;
	ImageLoader imageLoader;

	public PageListAdapter(Context context, List<Page> objects) {
		super(context, 0, objects);
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageLoader = new ImageLoader(context);
	}

	@Override
	public View getView(int position, View convertview, ViewGroup parent) {
		View view = convertview;
		Page page = getItem(position);
		if (view == null) {
			view = inflater.inflate(R.layout.group_listing_cell, null);
			viewHolder holder = new viewHolder();
			holder.imggroupimage = (ImageView) view.findViewById(R.id.imggroupimage);
			holder.txtgroupname = (FontTextView) view.findViewById(R.id.txtgroupname);
			holder.txtgroupcategory = (FontTextView) view.findViewById(R.id.txtcategory);
			holder.txtmembercount = (FontTextView) view.findViewById(R.id.txtmembercount);
			view.setTag(holder);
		}
		// Logs the page ID each time a row is bound.
		LogUtils.LOGD("GroupListAdapter", "GroupListAdapter " + page.getPageID());
		final viewHolder holder = (viewHolder) view.getTag();
		imageLoader.DisplayImage(PathUtils.pagesPhoto(page.getImageFile()), holder.imggroupimage);
		holder.txtgroupname.setText(page.getPageName());
		holder.txtgroupcategory.setVisibility(View.GONE);
		// getOwner() must return a non-null owner. The first and last names are joined with one
		// space, so "Ann" and "Lee" give "Ann Lee".
		String members = page.getOwner().getFirstName() + " " + page.getOwner().getLastName();
		holder.txtmembercount.setText(members);
		holder.imggroupimage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});
		return view;
	}

	static class viewHolder {
		public ImageView imggroupimage;
		public FontTextView txtgroupname;
		public FontTextView txtgroupcategory;
		public FontTextView txtmembercount;
	}
}
