/*
 * Shows the photo share screen by inflating its layout and reading the stored auth token, which
 * defaults to an empty string when absent.
 */
package in.ispg.ollco.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.fenrevo.app.R;

import in.ispg.models.Album;
import in.ispg.ollco.Constants;
import in.ispg.ollco.adapters.PhotosFragmentListAdapter;

import java.util.ArrayList;

public class PhotoShareFragment extends Fragment {

	ListView lstalbums;
	PhotosFragmentListAdapter photofragmentadapter;
	ArrayList<Album> albumlist;
	SharedPreferences preferences;
	String accesstoken;
	int userid;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = null;
		view = inflater.inflate(R.layout.photo_share_fragment, container,
				false);
		preferences = getActivity().getSharedPreferences(Constants.SHARED_PREF,
				Context.MODE_PRIVATE);
		// Unlike the add-photo screen, whose default is the text "null", a missing token here
		// becomes an empty string.
		accesstoken = preferences.getString(Constants.AUTH_TOKEN, "");
		return view;
	}

}
