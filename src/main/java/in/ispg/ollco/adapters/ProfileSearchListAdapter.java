/*
 * Shows profile search results as list rows, each with a circular picture, the person's name and a
 * count followed by the mutual-friends label. Tapping the picture asks HomeActivity to open the
 * user profile fragment for that result. getView inflates a row only when none is recycled, and
 * stores its child views in a ViewHolder set as the view tag so later binds skip the lookups. The
 * adapter's context must be a HomeActivity, because the click handler casts it to that class.
 */
package in.ispg.ollco.adapters;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.fenrevo.app.R;

import in.ispg.image.ImageLoader;
import in.ispg.models.ProfileSearchResult;
import in.ispg.ollco.Enums.FragmentClass;
import in.ispg.ollco.activity.HomeActivity;
import in.ispg.utils.CircularImageView;
import in.ispg.utils.FontTextView;
import in.ispg.utils.PathUtils;

import java.util.List;

public class ProfileSearchListAdapter extends ArrayAdapter<ProfileSearchResult>
{
	LayoutInflater	inflater;
	ImageLoader		imageLoader;

	public ProfileSearchListAdapter(Context context, List<ProfileSearchResult> objects)
	{
		// Resource id 0 is passed because getView inflates its own layout, so ArrayAdapter's
		// default row creation is not used.
		super(context, 0, objects);
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageLoader = new ImageLoader(context);
	}

	@Override
	public View getView(int position, View convertview, ViewGroup parent)
	{
		View view = convertview;
		final
		ProfileSearchResult profileresult = getItem(position);
		if (view == null)
		{
			view = inflater.inflate(R.layout.profile_list_cell, null);
			ViewHolder holder = new ViewHolder();

			holder.profilePic = (CircularImageView) view.findViewById(R.id.imageView1);
			holder.username = (FontTextView) view.findViewById(R.id.fontFontTextView1);
			holder.mutualfriends = (FontTextView) view.findViewById(R.id.fontFontTextView2);
			view.setTag(holder);
		}
		// The holder is read back from the tag for both new and recycled rows, so every later step
		// works the same way in both cases.
		ViewHolder holder = (ViewHolder) view.getTag();

		imageLoader.DisplayImage(PathUtils.profileImage(profileresult.getImageFile(), profileresult.getGender()),
				holder.profilePic);

		holder.username.setText(profileresult.getName());
		holder.mutualfriends.setText(profileresult.getRelationshipRank() + " " + getContext().getString(R.string.mutualfriends));
		// A new listener replaces the old one on each bind, so a recycled row opens the profile of
		// the result it now shows, captured through the final profileresult.
		holder.profilePic.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Bundle bundle = new Bundle();
				// The ID is turned into a string with + "" because the profile fragment gets
				// "UserID" as a string extra.
				bundle.putString("UserID", profileresult.getID() + "");
				((HomeActivity) getContext()).addFragments(FragmentClass.USERPROFILEFRAGMENT, bundle);
			}
		});

		return view;
	}

	static class ViewHolder
	{
		public CircularImageView	profilePic;
		public FontTextView		username;
		public FontTextView		mutualfriends;
	}

}
