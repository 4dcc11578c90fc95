/*
 * Shows friend search results as rows of picture, name, and a count followed by the mutual-friends
 * label. Tapping the picture asks HomeActivity to open that user's profile fragment. Child views
 * are cached in a viewHolder stored as the row tag and reused when the list recycles a row, and
 * the context must be a HomeActivity for the click cast.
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
import in.ispg.models.SearchResult;
import in.ispg.ollco.Enums.FragmentClass;
import in.ispg.ollco.activity.HomeActivity;
import in.ispg.utils.FontTextView;
import in.ispg.utils.PathUtils;

import java.util.List;

public class SearchFriendsListAdapter extends ArrayAdapter<SearchResult> {
	LayoutInflater inflater;
	ImageLoader    imageLoader;

	public SearchFriendsListAdapter(Context context, List<SearchResult> objects) {
		// Resource id 0 is passed because getView inflates freinds_list_cell itself.
		super(context, 0, objects);
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageLoader = new ImageLoader(context);
	}

	@Override
	public View getView(int position, View convertview, ViewGroup parent) {
		View view = convertview;
		final SearchResult searchresult = getItem(position);
		if (view == null) {
			view = inflater.inflate(R.layout.freinds_list_cell, null);
			viewHolder holder = new viewHolder();

			holder.profilePic = (ImageView) view.findViewById(R.id.imageView1);
			holder.username = (FontTextView) view.findViewById(R.id.fontFontTextView1);
			holder.mutualfriends = (FontTextView) view.findViewById(R.id.fontFontTextView2);
			view.setTag(holder);
		}
		final viewHolder holder = (viewHolder) view.getTag();

		// The image path is built from the result's image file and gender through
		// PathUtils.profileImage, so the gender also feeds into the path.
		imageLoader.DisplayImage(PathUtils.profileImage(searchresult.getImageFile(), searchresult.getGender()), holder.profilePic);

		holder.username.setText(searchresult.getName());
		holder.mutualfriends.setText(searchresult.getRelationshipRank() + " " + getContext().getString((R.string.mutualfriends)));
		// Replaced on every bind, so a recycled row's picture opens the result it now shows,
		// captured by the final searchresult.
		holder.profilePic.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				// The ID field is read directly and converted to a string for the "UserID" extra.
				bundle.putString("UserID", searchresult.ID + "");
				((HomeActivity) getContext()).addFragments(FragmentClass.USERPROFILEFRAGMENT, bundle);
			}
		});


		return view;
	}

	static class viewHolder {
		public ImageView    profilePic;
		public FontTextView username;
		public FontTextView mutualfriends;
	}

}
