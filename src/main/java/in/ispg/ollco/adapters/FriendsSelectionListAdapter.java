/*
 * Binds Friends records to checkbox rows showing profile image, full name and mutual-friend count;
 * getView fills a recycled row through a viewHolder kept in the view tag.
 */
package in.ispg.ollco.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.fenrevo.app.R;

import in.ispg.image.ImageLoader;
import in.ispg.models.Friends;
import in.ispg.utils.FontTextView;
import in.ispg.utils.PathUtils;

import java.util.List;

public class FriendsSelectionListAdapter extends ArrayAdapter<Friends>{
	
	
	LayoutInflater inflater;
	ImageLoader imageLoader;
	Context context;
	
	public FriendsSelectionListAdapter(Context context, List<Friends> objects) {
		super(context, 0, objects);
		this.context=context;
		inflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageLoader =new ImageLoader(context);
		
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		View view=convertView;
		viewHolder holder;
		
		final Friends friends=getItem(position);
		
		 // A new row is inflated and its views cached only when no recycled view is given.
		 if(view==null){
				
				view=inflater.inflate(R.layout.freinds_list_checkbox_cell, null);
				holder=new viewHolder();
				holder.profilePic=(ImageView)view.findViewById(R.id.imgprofilepic);
				holder.username=(FontTextView)view.findViewById(R.id.txtfriendname);
				holder.mutualfriends=(FontTextView)view.findViewById(R.id.txtmutualfriends);
				holder.friendsrow=(RelativeLayout)view.findViewById(R.id.friendsrow);
				view.setTag(holder);
				
			}
		
		holder=(viewHolder)view.getTag();
		
		// Gender is unboxed with intValue, so each Friends record must carry a non-null Gender.
		imageLoader.DisplayImage(PathUtils.profileImage(friends.DisplayImage, friends.Gender.intValue()), holder.profilePic);
		
		// The fields are joined with a space by string concatenation, so a null name part appears
		// as the text null.
		holder.username.setText(friends.FirstName+" "+friends.LastName);
		holder.mutualfriends.setText(friends.MutualFriends+" "+getContext().getString(R.string.mutualfriends));
		
		
		
		return view;
	}
	
	/**
	 * Holds one row's child views; reading the tag after the if block works for both new and
	 * recycled rows.
	 */
	static class viewHolder{
		public FontTextView username,mutualfriends;
		public ImageView profilePic;
		public CheckBox chkbxfriend;
		public RelativeLayout friendsrow;
	}
	
	

}
