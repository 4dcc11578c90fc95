/*
 * Shows the users who liked a feed item, fetching them once per retained fragment instance.
 * onCreateView reads the feed id, like type and "photos" flag from the arguments and finds the
 * views. onStart sets the action bar state, starts the first load, and rebinds the adapter when
 * the view was rebuilt. loadLikeList calls the like service through the host HomeActivity's
 * authorized adapter, and its callback swaps in the returned list with a new adapter. Tapping the
 * header text pops the back stack, which closes this screen.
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
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.fenrevo.app.R;

import in.ispg.image.ImageLoader;
import in.ispg.models.UserDetails;
import in.ispg.ollco.Constants;
import in.ispg.ollco.activity.HomeActivity;
import in.ispg.ollco.adapters.LikeListAdapter;
import in.ispg.ollco.interfaces.webrequest.ILikeService;
import in.ispg.retro.WebResponseModel;
import in.ispg.utils.FontTextView;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class LikeFragment extends Fragment{

	private RelativeLayout likelayout;
	private ListView lstlike;
	private FontTextView txtpersonlikes;
	/**
	 * Each successful load replaces this list rather than appending to it; the adapter rebuilt in
	 * onStart reads whatever list this field holds at that moment.
	 */
	private ArrayList<UserDetails> userlist = new ArrayList<UserDetails>();
	private LikeListAdapter likeadapter;
	private SharedPreferences preferences;
	private String accesstoken,profileimageurl;
	private int userid,feedid,liketype;
	private ImageLoader imgloader;
	/**
	 * Set on the first onStart. Because the instance is retained, it stays true across view
	 * rebuilds, so the list is fetched only once.
	 */
	private boolean startedFlag=false;
	private ProgressBar prgsbar;
	/**
	 * Read from the "photos" argument. When true, the host's action bar is hidden while this
	 * fragment is shown; otherwise the action bar is shown.
	 */
	public Boolean notshowactionbar=false;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		preferences = getActivity().getSharedPreferences(Constants.SHARED_PREF,Context.MODE_PRIVATE);
		accesstoken = preferences.getString(Constants.AUTH_TOKEN, "");
		userid = preferences.getInt(Constants.PROFILE_ID, 0);
		profileimageurl = preferences.getString(Constants.PROFILE_DISPLAY_IMAGE, "");
		View view = inflater.inflate(R.layout.common_like_layout, container, false);
		imgloader=new ImageLoader(getActivity());
		likelayout = (RelativeLayout)view.findViewById(R.id.like_layout);
		lstlike = (ListView) view.findViewById(R.id.lstlike);
		txtpersonlikes=(FontTextView)view.findViewById(R.id.txtpersonlikes);
		prgsbar=(ProgressBar)view.findViewById(R.id.progressBar1);
		Bundle bundle=getArguments();
		// The fragment must be created with an arguments bundle; "feedid" and "liketype" read as 0
		// when missing.
		feedid=bundle.getInt("feedid");
		liketype=bundle.getInt("liketype");
		try {
			notshowactionbar=bundle.getBoolean("photos", false);
		} catch (Exception e) {
		}
		return view;
	}
	@Override
	public void onResume() {
		super.onResume();
		// Repeats the action bar choice made in onStart, so the right state is restored when
		// returning to this fragment.
		if (notshowactionbar) {
			((HomeActivity) getActivity()).hideActionBar();
		}else {
			((HomeActivity) getActivity()).showActionBar();
		}		
	}
	
	@Override
	public void onStart() {
		super.onStart();
		if (notshowactionbar) {
			((HomeActivity) getActivity()).hideActionBar();
		}else {
			((HomeActivity) getActivity()).showActionBar();
		}
		if (!startedFlag) {
			startedFlag = true;
			if (!prgsbar.isShown()) {
				prgsbar.setVisibility(View.VISIBLE);
			}
			loadLikeList();
		} 
		// likeadapter is non-null only after a successful load. When the retained instance gets a
		// fresh ListView, a new adapter over the kept userlist is attached without refetching.
		if (likeadapter != null && lstlike.getAdapter() == null) {
			likeadapter = new LikeListAdapter(getActivity(),R.layout.common_like_item_layout, userlist);
			lstlike.setAdapter(likeadapter);
		}
		listeners();
		// Retaining the instance keeps userlist, startedFlag and likeadapter across configuration
		// changes, and the checks above rely on that.
		setRetainInstance(true);
	}
	
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
	}
	
	private RestAdapter getRestAdpater() {
		RestAdapter restAdapter = null;
		if (getActivity() instanceof HomeActivity) {
			restAdapter = ((HomeActivity) getActivity()).CreateAuthorizedAdapter();
		}
		return restAdapter;
	}
	
	public void loadLikeList() {
		RestAdapter restAdapter = getRestAdpater();
		ILikeService getcontent = restAdapter.create(ILikeService.class);
		// The ids are sent as strings built by concatenation, e.g. feedid 42 and liketype 1 become
		// "42" and "1".
		getcontent.getList(feedid + "", liketype + "",new Callback<WebResponseModel<ArrayList<UserDetails>>>() {
					@Override
					public void success(
							WebResponseModel<ArrayList<UserDetails>> arrayListWebResponseModel,
							Response arg1) {
						// The reply can arrive after the fragment has left its activity; returning
						// here avoids touching views or getActivity() once it is detached.
						if (isRemoving() || isDetached() || !isAdded()) {
							return;
						}
						if (prgsbar.isShown()) {
							prgsbar.setVisibility(View.GONE);
						}
						userlist = arrayListWebResponseModel.Result;
						likeadapter = new LikeListAdapter(getActivity(),R.layout.common_like_item_layout, userlist);
						lstlike.setAdapter(likeadapter);
						likeadapter.notifyDataSetChanged();
					}

					@Override
					public void failure(RetrofitError retrofitError) {
						if (isRemoving() || isDetached() || !isAdded()) {
							return;
						}
						if (prgsbar.isShown()) {
							prgsbar.setVisibility(View.GONE);
						}
						Toast.makeText(getActivity(),"Liked User Details not Loaded.", Toast.LENGTH_SHORT).show();

					}
				});
	}
	
	public void listeners() {
		// Consumes clicks so they don't reach views underneath
		likelayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            
            }
        });
		
		txtpersonlikes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Closes this screen by popping the host's back stack.
				getActivity().getSupportFragmentManager().popBackStack();
			}
		});
	}
}
