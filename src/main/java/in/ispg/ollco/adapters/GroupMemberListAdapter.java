/*
 * Binds GroupMember entries into the same freinds_list_cell row layout used for friends, showing
 * photo, full name and mutual-friend count. Tapping anywhere on the row container opens that
 * member's profile through HomeActivity.addFragments, with the member id as a UserID string.
 * getView reuses a recycled row's viewHolder from its tag and rebinds the click handler each time.
 */
package in.ispg.ollco.adapters;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.fenrevo.app.R;

import in.ispg.image.ImageLoader;
import in.ispg.models.GroupMember;
import in.ispg.ollco.Enums.FragmentClass;
import in.ispg.ollco.activity.HomeActivity;
import in.ispg.utils.FontTextView;
import in.ispg.utils.PathUtils;

import java.util.List;

public class GroupMemberListAdapter extends ArrayAdapter<GroupMember>{
	
	LayoutInflater inflater;
	ImageLoader imageLoader;
	
	public GroupMemberListAdapter(Context context, List<GroupMember> objects) {
		super(context, 0, objects);
		inflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageLoader =new ImageLoader(context);
		
	}
	@Override
	public View getView(int position, View convertview, ViewGroup parent) {
		
		View view=convertview;
		viewHolder holder;
		
		final GroupMember grpmember=getItem(position);
		
		 if(view==null){
				
				view=inflater.inflate(R.layout.freinds_list_cell, null);
				holder=new viewHolder();
				// rlytfriend is the row container in the shared layout; this adapter makes it the
				// tap target, while the friends adapter uses the photo.
				holder.rlytgrpmember=(RelativeLayout)view.findViewById(R.id.rlytfriend);
				holder.profilePic=(ImageView)view.findViewById(R.id.imageView1);
				holder.username=(FontTextView)view.findViewById(R.id.fontFontTextView1);
				holder.mutualfriends=(FontTextView)view.findViewById(R.id.fontFontTextView2);
				view.setTag(holder);
				
			}
		
		
		holder=(viewHolder)view.getTag();
		
		// Gender goes straight from the getter to PathUtils.profileImage along with the display
		// image.
		imageLoader.DisplayImage(PathUtils.profileImage(grpmember.getDisplayImage(), grpmember.getGender()), holder.profilePic);
		
		holder.username.setText(grpmember.getFirstName()+" "+grpmember.getLastName());
		holder.mutualfriends.setText(grpmember.getMutualFriends()+" "+getContext().getString(R.string.mutualfriends));
		
		
		// Rebound on each bind so that a recycled row opens the member it now shows, not the one
		// it held before.
		holder.rlytgrpmember.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				
				Bundle bundle=new Bundle();
				bundle.putString("UserID", grpmember.getID()+"");
				((HomeActivity)getContext()).addFragments(FragmentClass.USERPROFILEFRAGMENT, bundle);
				
			}
		});
		
		return view;
	}
	
	static class viewHolder{
		public FontTextView username,mutualfriends;
		public ImageView profilePic;
		public RelativeLayout rlytgrpmember;
	}

}
