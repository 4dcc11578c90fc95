/*
 * Shows a paged grid of album images loaded from a web service, lets the user open any image in a
 * full viewer, and shows an add-photo panel only on the signed-in user's own album. onCreateView
 * binds the adapter to the shared imageslist and works out whose album is shown. onStart runs the
 * first load only once, attaches the listeners and registers an upload-status receiver, which
 * onStop unregisters. Scrolling to the end raises page and requests it, and the callback appends
 * the results. An upload broadcast resets page to 1 and replaces the list when the reply arrives.
 */
package in.ispg.ollco.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.fenrevo.app.R;

import in.ispg.models.Image;
import in.ispg.ollco.Constants;
import in.ispg.ollco.Enums.FragmentClass;
import in.ispg.ollco.activity.HomeActivity;
import in.ispg.ollco.adapters.PhotosFragmentGridAdapter;
import in.ispg.ollco.interfaces.MenuButtonClicked;
import in.ispg.ollco.interfaces.webrequest.IProfileContentService;
import in.ispg.retro.WebResponseModel;
import in.ispg.utils.FontTextView;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class PhotosGridFragment extends Fragment {
	private GridView grdvimages;
	private ArrayList<Image> imageslist = new ArrayList<Image>();
	/**
	 * feedid is the album id sent with every request, and ownerid is the signed-in profile id read
	 * from preferences; page is 1-based.
	 */
	private int feedid, userid, ownerid, page = 1;
	private PhotosFragmentGridAdapter photosgridfragmentadapter;
	/**
	 * Blocks a second page request while one is pending; it is cleared only when a full page
	 * arrives or a later page fails, so a short last page leaves it set and ends paging.
	 */
	private Boolean isLoading = false;
	private FontTextView emptytext;
	private RelativeLayout addphotolayout;
	private SharedPreferences preferences;
	private String accesstoken;
	private ProgressBar prgsbar;
	/**
	 * The fragment retains its instance, so these fields survive a restart; this flag keeps the
	 * initial request from running again on later onStart calls.
	 */
	private boolean startedFlag = false;
	boolean refreshinbackground = false;
	private MenuButtonClicked listener;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View v = inflater.inflate(R.layout.photos_grid_layout, container, false);
		grdvimages = (GridView) v.findViewById(R.id.grdvimages);
		addphotolayout = (RelativeLayout) v.findViewById(R.id.add_photo_layout);
		listener = (MenuButtonClicked) getActivity();
		preferences = getActivity().getSharedPreferences(Constants.SHARED_PREF, Context.MODE_PRIVATE);
		accesstoken = preferences.getString(Constants.AUTH_TOKEN, "");
		ownerid=preferences.getInt(Constants.PROFILE_ID, 0);
		prgsbar = (ProgressBar) v.findViewById(R.id.progressBar1);
	    Bundle bundle = getArguments();
		if(bundle != null) {
			if(bundle.containsKey("feed_id")){
				feedid = bundle.getInt("feed_id");
			}
			if(bundle.containsKey("userid")){
				userid = bundle.getInt("userid");
			}
		}
		// Zero means no userid argument was passed, so the signed-in user's own album is assumed.
		if (userid==0){
			userid=ownerid;
		}
		if (userid==ownerid){
			addphotolayout.setVisibility(View.VISIBLE);
		}else{
			addphotolayout.setVisibility(View.GONE);
		}
		emptytext = (FontTextView) v.findViewById(android.R.id.empty);
		photosgridfragmentadapter = new PhotosFragmentGridAdapter(getActivity(), R.layout.photos_grid_item, imageslist);
		grdvimages.setAdapter(photosgridfragmentadapter);
		grdvimages.setEmptyView(emptytext);
		setRetainInstance(true);
		return v;
	}


	@Override
	public void onStart() {
		super.onStart();
		if (!startedFlag) {
			startedFlag = true;
			grdvimages.setEmptyView(emptytext);
			if (prgsbar.getVisibility() == View.GONE) {
				prgsbar.setVisibility(View.VISIBLE);
			}
			loadAlbumImageList();
		}

		listeners();	
		setRetainInstance(true);
		// Registered on every onStart and paired with the unregister in onStop, so the receiver is
		// active only while the fragment is started.
		getActivity().registerReceiver(uploadBroadcastReceiver, new IntentFilter("com.alexbbb.uploadservice.Fenrevo.broadcast.status"));
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onStop() {
		super.onStop();
		getActivity().unregisterReceiver(uploadBroadcastReceiver);
	}

	public void loadAlbumImageList(){
		RestAdapter restadapter=((HomeActivity)getActivity()).CreateAuthorizedAdapter();
		IProfileContentService profileservice=	restadapter.create(IProfileContentService.class);
		// The page number is captured when the request is made, so the callback can detect that
		// page has changed since.
		final int requestPage = page;
		profileservice.getAlbumsImagesList(""+feedid,"album-images", ""+page,new Callback<WebResponseModel<ArrayList<Image>>>() {

			@Override
			public void success(
					WebResponseModel<ArrayList<Image>> arrayListWebResponseModel,
					Response response) {
				// A reply for a page that a refresh has since replaced is dropped.
				if (requestPage != page) {
					return;
				}
				// The reply can arrive after the fragment has left its activity, and then its
				// views and getText must not be touched.
				if (!isRemoving() && !isDetached() && isAdded()) {		

					if (prgsbar.isShown()) {
						prgsbar.setVisibility(View.GONE);
					}
					// The clear is deferred until the reply arrives, so the old images stay
					// visible during a refresh.
					if (refreshinbackground){
						refreshinbackground = false;
						imageslist.clear();
					}
					// Drop the trailing loading placeholder before appending the next page
					if(page > 1 && !imageslist.isEmpty() && imageslist.get(imageslist.size()-1).isIsloadingview()) {
						imageslist.remove(imageslist.size()-1);
					}					
					imageslist.addAll(arrayListWebResponseModel.Result);

					// A full page means more may follow, so append a loading placeholder
					if (arrayListWebResponseModel.Result.size() >= 25) {
						isLoading =false;
						Image image = new Image();
						image.setIsloadingview(true);
						imageslist.add(image);
					}
					photosgridfragmentadapter.notifyDataSetChanged();
					emptytext.setText(getText(R.string.no_result_found));
				}
			}

			@Override
			public void failure(RetrofitError arg0) {
				if (requestPage != page) {
					return;
				}
				// The page counter is rolled back so the next scroll to the end requests the same
				// page again.
				if (page > 1) {
					page = page - 1;
					isLoading = false;
				}
				if (!isRemoving() && !isDetached() && isAdded()) {
					if (prgsbar.isShown()) {
						prgsbar.setVisibility(View.GONE);
					}
					emptytext.setText(getText(R.string.no_result_found));
				}
			}
		});
	}

	public void listeners(){
		grdvimages.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				// Taps on the loading placeholder are ignored, and the position is passed
				// unchanged as an index into the same list.
				Image image = imageslist.get(position);
				if (!image.isIsloadingview()) {
					Bundle bundle = new Bundle();
					bundle.putInt("position", position);
					bundle.putSerializable("imagelist", imageslist);
					((HomeActivity)getActivity()).addFragments(FragmentClass.PHOTOSVIEWACTIVITY, bundle);
				}
			}

		});
		grdvimages.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

				// For example, firstVisibleItem 20, visibleItemCount 6 and totalItemCount 26 means
				// the last cell is visible; this callback repeats during scrolling, so isLoading
				// makes it request only once.
				if (firstVisibleItem + visibleItemCount == totalItemCount && totalItemCount != 0) {                
					// end of list reached

					if(!isLoading) {
						isLoading = true;

						loadMoreDAta();
					}
				}

			}
		});
		addphotolayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Bundle bundle = new Bundle();
				bundle.putInt("album_id", feedid);
				((HomeActivity)getActivity()).addFragments(FragmentClass.PHOTOADDFRAGMENT,bundle);
			}
		});
	}
	private void loadMoreDAta(){
		// The page is raised before the request, so the callback's captured page matches it.
		page = page +1;
		loadAlbumImageList();
	}
	public void refreshInBackground() {
		refreshinbackground = true;
		// Resetting to page 1 makes any pending reply for a later page fail its requestPage check,
		// so that reply is dropped.
		page = 1;

		loadAlbumImageList();
	}
	class UploadBroadcastReceiver extends BroadcastReceiver {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			// An intent without a status extra reads as 0 and does not refresh the grid.
			int code = intent.getIntExtra("status", 0);
			// Reload the grid when the upload service reports status 2
			if (code == 2) {
				refreshInBackground();
			}
		}
	}
	/**
	 * The same instance must be passed to both registerReceiver and unregisterReceiver.
	 */
	UploadBroadcastReceiver uploadBroadcastReceiver = new UploadBroadcastReceiver();
}
