/*
 * Binds a list of users to rows that show each user's profile picture and full name, and opens
 * that user's profile when either one is tapped. The constructor reads shared preferences once and
 * builds one ImageLoader that every row reuses. getView inflates a row only when no recycled view
 * is given, and keeps the row's child views in a LikeHolder stored as the view's tag. A tap passes
 * the user's ID, as a string under "UserID", to HomeActivity's addFragments to show the profile
 * fragment.
 */
package in.ispg.ollco.adapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.fenrevo.app.R;

import in.ispg.image.ImageLoader;
import in.ispg.models.UserDetails;
import in.ispg.ollco.Constants;
import in.ispg.ollco.Enums.FragmentClass;
import in.ispg.ollco.activity.HomeActivity;
import in.ispg.utils.FontTextView;
import in.ispg.utils.PathUtils;

import java.util.ArrayList;
import java.util.List;

public class LikeListAdapter extends ArrayAdapter<UserDetails> {
	private Context context;
	private ArrayList<UserDetails> userlist;
	private LayoutInflater inflater;
	private SharedPreferences preferences;
	private String accesstoken;
	private String header;
	private ImageLoader imgloader;

	public LikeListAdapter(Context context, int textViewResourceId,
			List<UserDetails> objects) {
		super(context, textViewResourceId, objects);
		this.context = context;
		// The cast requires the list passed in to be an ArrayList; any other List type makes the
		// constructor throw ClassCastException. Rows are read from this same list object.
		userlist = (ArrayList<UserDetails>) objects;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		preferences = context
				.getSharedPreferences(Constants.SHARED_PREF, Context.MODE_PRIVATE);
		accesstoken = preferences.getString(Constants.AUTH_TOKEN, null);
		header = "Bearer " + accesstoken;
		imgloader = new ImageLoader(context);
	}

	@Override
	public View getView(int position, View convertview, ViewGroup parent) {
		View view = convertview;
		final UserDetails currentuser = userlist.get(position);

		// A row is inflated and its holder attached only here; recycled rows already carry one, so
		// every view reaching the tag lookup below holds a LikeHolder.
		if (view == null) {
			view = this.inflater.inflate(R.layout.common_like_item_layout,
					null);
			LikeHolder holder = new LikeHolder();
			holder.imgprofilepic = (ImageView) view
					.findViewById(R.id.imgprofilepic);
			holder.txtprofilename = (FontTextView) view
					.findViewById(R.id.txtprofilename);
			holder.txttotalmutualfriends = (FontTextView) view
					.findViewById(R.id.txttotalmutualfriends);
			view.setTag(holder);
		}
		final LikeHolder holder = (LikeHolder) view.getTag();
		int gender = currentuser.getGender();
		imgloader.DisplayImage(PathUtils.profileImage(
				currentuser.getDisplayImage(), currentuser.getGender()),
				holder.imgprofilepic);
		holder.txtprofilename.setText(currentuser.getFirstName() + " "
				+ currentuser.getLastName());
		// The mutual-friends text is set to empty on every call, so a recycled row never shows an
		// earlier value there.
		holder.txttotalmutualfriends.setText("");
		// Listeners are replaced on every call so that they capture this position's user rather
		// than the user a recycled row showed last. The name tap opens the fragment only when the
		// context is a HomeActivity.
		holder.txtprofilename.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putString("UserID", "" + currentuser.getID());
				if (context instanceof HomeActivity) {
					((HomeActivity) context).addFragments(
							FragmentClass.USERPROFILEFRAGMENT, bundle);
				}
			}
		});
		holder.imgprofilepic.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putString("UserID", "" + currentuser.getID());
				((HomeActivity) context).addFragments(
						FragmentClass.USERPROFILEFRAGMENT, bundle);
			}
		});
		return view;
	}

	class LikeHolder {
		ImageView imgprofilepic;
		FontTextView txtprofilename;
		FontTextView txttotalmutualfriends;
	}
}
