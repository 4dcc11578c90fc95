/*
 * Binds GroupListitem entries to rows with a circular group image, group name and member count.
 * getView reuses a recycled row's viewHolder from its tag and loads the image path built by
 * PathUtils.groupImage through ImageLoader.
 */
package in.ispg.ollco.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.fenrevo.app.R;

import in.ispg.image.ImageLoader;
import in.ispg.models.GroupListitem;
import in.ispg.utils.CircularImageView;
import in.ispg.utils.FontTextView;
import in.ispg.utils.LogUtils;
import in.ispg.utils.PathUtils;

import java.util.List;

public class GroupListAdapter extends ArrayAdapter<GroupListitem>{
	
	
	LayoutInflater inflater;
	ImageLoader imageLoader;
	
	public GroupListAdapter(Context context, List<GroupListitem> objects) {
		super(context, 0, objects);
		inflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageLoader =new ImageLoader(context);
		
	}
	@Override
	public View getView(int position, View convertview, ViewGroup parent) {
		
		View view=convertview;
		viewHolder holder;
		
		final GroupListitem group=getItem(position);
		
		 if(view==null){
				
				// Inflated with a null parent, so the layout_* attributes on the layout root are
				// not applied.
				view=inflater.inflate(R.layout.main_group_listing_cell, null);
				holder=new viewHolder();
				holder.imggroupimage=(CircularImageView)view.findViewById(R.id.imggroupimage);
				holder.txtgroupname=(FontTextView)view.findViewById(R.id.txtgroupname);
				holder.txtmembercount=(FontTextView)view.findViewById(R.id.txtmembercount);
				view.setTag(holder);
				
			}
		
		LogUtils.LOGD("GroupListAdapter", "GroupListAdapter "+group.getGroupID());
		
		
		holder=(viewHolder)view.getTag();
		
		imageLoader.DisplayImage(PathUtils.groupImage(group.getImageFile()), holder.imggroupimage);
		
		holder.txtgroupname.setText(group.getGroupName());
		// The count is turned into a string first, because setText with a bare int would be read
		// as a string resource id.
		holder.txtmembercount.setText(group.getMemberCount()+"");
		
		
		holder.imggroupimage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
			}
		});
		
		return view;
	}
	
	/**
	 * Caches the three child views so a recycled row needs no findViewById.
	 */
	static class viewHolder{
		public FontTextView txtgroupname,txtmembercount;
		public CircularImageView imggroupimage;
	}
	
	

}
