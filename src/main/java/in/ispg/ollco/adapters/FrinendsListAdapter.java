/*
 * Binds Friends records to rows with profile image, full name and mutual-friend count, and opens
 * that friend's profile when the image is tapped. getView reuses a recycled row's viewHolder from
 * its tag, loads the image through ImageLoader and rebinds the click handler each time so it
 * targets the current friend. The context must be a HomeActivity for the tap to navigate.
 */
package in.ispg.ollco.adapters;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.fenrevo.app.R;

import in.ispg.image.ImageLoader;
import in.ispg.models.Friends;
import in.ispg.ollco.Enums.FragmentClass;
import in.ispg.ollco.activity.HomeActivity;
import in.ispg.utils.FontTextView;
import in.ispg.utils.LogUtils;
import in.ispg.utils.PathUtils;

import java.util.List;

public class FrinendsListAdapter extends ArrayAdapter<Friends>{
	
	
	LayoutInflater inflater;
	ImageLoader imageLoader;
	
	public FrinendsListAdapter(Context context, List<Friends> objects) {
		super(context, 0, objects);
		inflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageLoader =new ImageLoader(context);
		
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		View view=convertView;
		viewHolder holder;
		
		final Friends friends=getItem(position);
		
		 if(view==null){
				
				view=inflater.inflate(R.layout.freinds_list_cell, null);
				holder=new viewHolder();
				holder.profilePic=(ImageView)view.findViewById(R.id.imageView1);
				holder.username=(FontTextView)view.findViewById(R.id.fontFontTextView1);
				holder.mutualfriends=(FontTextView)view.findViewById(R.id.fontFontTextView2);
				view.setTag(holder);
				
			}
		
		// Logs the friend id on every bind, including rebinds of recycled rows.
		LogUtils.LOGD("FrinendsListAdapter", "FrinendsListAdapter "+friends.ID);
		
		
		holder=(viewHolder)view.getTag();
		
		imageLoader.DisplayImage(PathUtils.profileImage(friends.DisplayImage, friends.Gender.intValue()), holder.profilePic);
		
		holder.username.setText(friends.FirstName+" "+friends.LastName);
		holder.mutualfriends.setText(friends.MutualFriends+" "+getContext().getString(R.string.mutualfriends));
		
		
		// Rebound on each bind; the captured friends is the item at this position, and its ID goes
		// into the bundle as a string under UserID.
		holder.profilePic.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				
				Bundle bundle=new Bundle();
				bundle.putString("UserID", friends.ID+"");
				((HomeActivity)getContext()).addFragments(FragmentClass.USERPROFILEFRAGMENT, bundle);
				
			}
		});
		
		return view;
	}
	
	static class viewHolder{
		public FontTextView username,mutualfriends;
		public ImageView profilePic;
	}
	
	

}
