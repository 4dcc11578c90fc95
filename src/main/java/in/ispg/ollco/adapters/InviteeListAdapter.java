/*
 * Binds Invitee entries to the shared freinds_list_cell row, reading name and photo from the user
 * that getInvitee returns, and opens that user's profile when the photo is tapped. getView reuses
 * a recycled row's viewHolder from its tag and rebinds the click handler each time. The context
 * must be a HomeActivity.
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
import in.ispg.models.Invitee;
import in.ispg.ollco.Enums.FragmentClass;
import in.ispg.ollco.activity.HomeActivity;
import in.ispg.utils.FontTextView;
import in.ispg.utils.LogUtils;
import in.ispg.utils.PathUtils;

import java.util.List;

public class InviteeListAdapter extends ArrayAdapter<Invitee>{
	
	
	LayoutInflater inflater;
	ImageLoader imageLoader;
	
	public InviteeListAdapter(Context context, List<Invitee> invitees) {
		super(context, 0, invitees);
		inflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageLoader =new ImageLoader(context);
		
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// Logs a fixed message on every bind, with no item details.
		LogUtils.LOGD("InviteeListAdapter", "InviteeListAdapter ");
		
		View view=convertView;
		viewHolder holder;
		
		final Invitee invitee=getItem(position);
		
		 if(view==null){
				
				view=inflater.inflate(R.layout.freinds_list_cell, null);
				holder=new viewHolder();
				holder.profilePic=(ImageView)view.findViewById(R.id.imageView1);
				holder.username=(FontTextView)view.findViewById(R.id.fontFontTextView1);
				holder.mutualfriends=(FontTextView)view.findViewById(R.id.fontFontTextView2);
				view.setTag(holder);
				
			}
		
		holder=(viewHolder)view.getTag();
		
		// Every field is read through getInvitee(), so it must be non-null for each entry.
		imageLoader.DisplayImage(PathUtils.profileImage(invitee.getInvitee().getDisplayImage(), invitee.getInvitee().getGender()), holder.profilePic);
		
		holder.username.setText(invitee.getInvitee().getFirstName()+" "+invitee.getInvitee().getLastName());
		// The mutual-friends line of the shared layout is set to an empty string rather than
		// hidden, so it keeps its space in the row.
		holder.mutualfriends.setText("");
		
		
		holder.profilePic.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				
				Bundle bundle=new Bundle();
				// The profile id is the invitee user's id, not the id of the Invitee record.
				bundle.putString("UserID", invitee.getInvitee().getID()+"");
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
