/*
 * Lets the user build a photo post for one album: pick a gallery image, optionally attach a place
 * name looked up from GPS coordinates, choose privacy ids, then queue a multipart upload.
 * onCreateView binds views, reads the album id from the arguments and seeds privacy from the first
 * stored privacy type; onStart attaches the click listeners. The picked path arrives through
 * getUploadPath and privacy choices through setPrivacyText, filling the fields that postPhoto
 * checks before uploadfile hands the request to UploadService. JSONFromMap fetches geocode JSON
 * off the main thread and fills loc, which the upload sends as "location".
 */
package in.ispg.ollco.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.ActionBar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Toast;

import com.alexbbb.uploadservice.UploadRequest;
import com.alexbbb.uploadservice.UploadService;
import com.fenrevo.app.R;

import in.ispg.models.PrivacyTypeModel;
import in.ispg.models.Title;
import in.ispg.ollco.Constants;
import in.ispg.ollco.Enums.FragmentClass;
import in.ispg.ollco.GPSTracker;
import in.ispg.ollco.ObjectSerializer;
import in.ispg.ollco.SetActionBarOnBackPress;
import in.ispg.ollco.activity.HomeActivity;
import in.ispg.ollco.interfaces.MenuButtonClicked;
import in.ispg.utils.EditUtils;
import in.ispg.utils.FontTextView;
import in.ispg.utils.LogUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.UUID;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SetActionBarOnBackPress(setupActionBarOnBackpress = true)
public class PhotoAddFragment extends BaseFragment {

	ProgressBar progressBar;
	String option;
	EditText edttitbit;
	/**
	 * Intermediate steps of the geocode parse in JSONFromMap.onPostExecute: results array, its
	 * first object, and its address_components array.
	 */
	JSONArray joutarry, inarry;
	JSONObject joutobj, inobj;
	FontTextView txtstatusupdate, txttitle, txtlocation, txtprivacy;
	RelativeLayout browselayout, statuslayout, photothumbnaillayout,
				   statusviewstub ;
	Spinner spnrprivacy;
	String selectedprivacy;
	/**
	 * Privacy ids sent with the upload; postPhoto refuses to upload while this is null.
	 */
	ArrayList<Integer> selectionids;
	int albumid;
	Button imgshare;
	ImageButton imglocation, imgaddphoto, imgbackbtn;
	ImageView imgphotothumbnail;
	SharedPreferences preferences;
	/**
	 * Filled from address_components indexes 1 to 5 of the first geocode result; only loc reaches
	 * the upload.
	 */
	String neighbour, subloc, loc, adminarea1, adminarea2;
	/**
	 * Path of the picked image, set by getUploadPath; postPhoto rejects null or empty.
	 */
	String absolutepath;
	String post;
	MenuButtonClicked listener;
	String countryname, temp1, temp2, temp3;
	String route;
	ViewStub drop;
	Title title = new Title();
	JSONObject result = null;
	int privacyid = 0;
	int titbitcategoryid = 0;
	/**
	 * Drives the location button toggle; set true only after a geocode result parses.
	 */
	boolean islocationshowned = false;
	boolean flagspinnerloaded = false;
	boolean flagvideoupdated = false;
	boolean flagtitbitupdated = false;
	boolean flagphotoupdated = false;

	Context context ;
	/**
	 * Ids handed to the custom privacy screen when the privacy text is tapped.
	 */
	ArrayList<Integer> privacyidlist = new ArrayList<Integer>() ;

	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {
		View view = null;
		view = inflater.inflate(R.layout.photo_add_fragment, container, false);
		progressBar = (ProgressBar) view.findViewById(R.id.progressBar1);
		imgshare = (Button) view.findViewById(R.id.imgshare);
		imglocation = (ImageButton) view.findViewById(R.id.imageButtonLocation);
		statusviewstub = (RelativeLayout) view.findViewById(R.id.status_update_layout);
		edttitbit = (EditText) view.findViewById(R.id.edttitbit);
		txtlocation = (FontTextView) view.findViewById(R.id.txtlocation);
		txtlocation.setVisibility(View.GONE);
		imgaddphoto = (ImageButton) view.findViewById(R.id.imageaddphoto);
		photothumbnaillayout = (RelativeLayout) view.findViewById(R.id.photothumbnaillayout);
		imgphotothumbnail = (ImageView) view.findViewById(R.id.imgphotothumbnail);
		txtprivacy = (FontTextView) view.findViewById(R.id.txtprivacy);
		preferences = getActivity().getSharedPreferences(Constants.SHARED_PREF, Context.MODE_PRIVATE);
		// The arguments must hold "album_id" as an Integer; a missing key unboxes null and throws.
		albumid = (Integer) getArguments().get("album_id");
		ActionBar actionBar = ((HomeActivity) getActivity()).getSupportActionBar();
		actionBar.setCustomView(R.layout.actionbar_back);
		actionBar.setDisplayOptions(actionBar.DISPLAY_SHOW_CUSTOM);
		imgbackbtn = (ImageButton) actionBar.getCustomView().findViewById(R.id.imgbackbtn);
		txttitle = (FontTextView) actionBar.getCustomView().findViewById(R.id.txttitle);
		txttitle.setText(getActivity().getResources().getString(R.string.addphoto));
		setRetainInstance(true);

		String privacystring = preferences.getString(Constants.PRIVACY_SHARE_PREFERENCE, "null");
		ArrayList<PrivacyTypeModel> privacytypes = (ArrayList<PrivacyTypeModel>) ObjectSerializer.deserialize(privacystring);
		// The stored list must have at least one entry; its first entry becomes the default
		// privacy.
		PrivacyTypeModel model = privacytypes.get(0);
		ArrayList<Integer> privacyList = new ArrayList<Integer>();
		privacyList.add(model.getID());
		// Seeds selectionids with a one-element list, so a post can go out without opening the
		// privacy screen.
		setPrivacyText(model.getName(), privacyList );

		return view;
	}
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		this.setRetainInstance(true);
    }

	@Override
	public void onStart() {
		super.onStart();
		((HomeActivity) getActivity()).lockSliding();
		// Listeners are attached here rather than in onCreateView; setUpActionBar attaches them
		// again because it replaces the back button view.
		listners();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host activity must implement MenuButtonClicked or attaching fails with
		// ClassCastException.
		if (activity instanceof MenuButtonClicked) {
			listener = (MenuButtonClicked) activity;
		} else {
			throw new ClassCastException(activity.toString());
		}
	}

	public void showNotification(int id, String msg) {
		Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onDetach() {
		super.onDetach();
		listener = null;
	}

	// Set Listners
	private void listners() {
		imgshare.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((HomeActivity) getActivity()).hidevirtualkeyboard();
				postPhoto();
			}
		});
		imglocation.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((HomeActivity) getActivity()).hidevirtualkeyboard();
				// A second tap clears loc, so the next upload sends null as the location.
				if (islocationshowned) {
					imglocation.setSelected(false);
					txtlocation.setText("");
					loc = null;
					txtlocation.setVisibility(View.GONE);
					islocationshowned = false;
				} else {
					Double lat = 0.0;
					Double lon = 0.0;
					GPSTracker mGPS = new GPSTracker(getActivity());
					lat = mGPS.getLatitude();
					lon = mGPS.getLongitude();
					Log.v("Lat", lat + "");
					Log.v("Lon", lon + "");
					imglocation.setSelected(true);
					JSONFromMap mymap = new JSONFromMap();
					// The query appends "lat,lon" to GEOCODEURL, e.g. 12.5 and 76.3 give
					// "...12.5,76.3". The button is marked selected before the reply arrives, and
					// islocationshowned stays false if parsing fails.
					mymap.execute(Constants.GEOCODEURL + lat + "," + lon);

				}
			}
		});
		imgaddphoto.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((HomeActivity) getActivity()).hidevirtualkeyboard();
				// The picker is started on the activity, so its result goes to the activity under
				// SELECT_IMAGE and not to this fragment.
				photothumbnaillayout.setVisibility(View.VISIBLE);
				imgaddphoto.setSelected(true);
				SelectPhotointent();
			}
		});
		imgbackbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((HomeActivity) getActivity()).setupActionBar();
				EditUtils.hideKeybord(getActivity());
				getActivity().getSupportFragmentManager().popBackStack();
			}
		});
		txtprivacy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((HomeActivity) getActivity()).hidevirtualkeyboard();
 			 	Bundle args = new Bundle();
			 	args.putString("parent_fragment", "photo_add_fragment");
			 	// Passes the current id list under "selected_privacy_id_list" together with the
			 	// caller name.
			 	args.putSerializable("selected_privacy_id_list", privacyidlist);
			 	((HomeActivity)getActivity()).addFragments(FragmentClass.CUSTOMPRIVACYFRAGMENT , args);
			}
		});

	}

	/**
	 * Opens a chooser for any video type; the result goes to the activity under SELECT_VIDEO.
	 */
	void SelectVideointent() {
		Intent intent = new Intent();
		intent.setType("video/*");
		intent.setAction(Intent.ACTION_GET_CONTENT);
		getActivity().startActivityForResult(Intent.createChooser(intent,
				"Select a Video "), HomeActivity.SELECT_VIDEO);
	}

	void SelectPhotointent() {
		Intent intent = new Intent(Intent.ACTION_PICK,
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		getActivity().startActivityForResult(Intent.createChooser(intent,
				"Select a photo "), HomeActivity.SELECT_IMAGE);
	}

	public void postPhoto() {
		if (isNetworkAvailable()) {
			if ((absolutepath != null) && (!(absolutepath.equals("")))) {
				// Only a null list stops the upload here; an empty list passes.
				if ((selectionids != null) && (!(selectionids.equals("")))) {
					String desc = String.valueOf(edttitbit.getText());
					// A missing token gives the header "Bearer null".
					String auth_token = "Bearer "
									+ preferences.getString(Constants.AUTH_TOKEN,
										"null");
					uploadfile(getActivity(), albumid, auth_token, desc,
							selectionids, desc, loc);

				} else {
					Toast.makeText(getActivity(), " Please Select Privacy ",
							Toast.LENGTH_LONG).show();
				}
			} else {
				Toast.makeText(getActivity(), " Please Select Photo ",
						Toast.LENGTH_LONG).show();
			}
		} else {
			// Without a network the dialog cannot be dismissed except by OK, which opens system
			// settings in a new task.
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
					getActivity());
			alertDialogBuilder.setTitle("Connection Error");
			alertDialogBuilder.setMessage("Please activate internet connectivity")
				.setCancelable(false)
				.setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								Intent intent = new Intent();
								intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								intent.setAction(android.provider.Settings.ACTION_SETTINGS);
								startActivity(intent);
							}
						});
			AlertDialog alertDialog = alertDialogBuilder.create();
			alertDialog.show();

		}
	}

	public void showProgressBar() {
		progressBar.setVisibility(View.VISIBLE);
	}

	public void HideProgressBar() {
		progressBar.setVisibility(View.GONE);
	}

	public void uploadfile(Context context, int albumid, String auth_token,
			String desc, ArrayList<Integer> privacy, String caption, String location) {
		Context appcontext = context;
		// A random id labels this upload inside UploadService.
		String uploadId = UUID.randomUUID().toString();
		UploadRequest request = new UploadRequest(appcontext, uploadId,Constants.URL+"albums")	;
		 
		String absolutePath = absolutepath;
		MimeTypeMap mime = MimeTypeMap.getSingleton();
		// For "/sdcard/DCIM/img.jpg" ext is ".jpg" and the lookup key "jpg" maps to "image/jpeg".
		// A path with no dot still yields ".", so substring(1) cannot throw.
		int dot = absolutePath.lastIndexOf('.');
		String ext = dot >= 0 ? absolutePath.substring(dot) : ".";
	    String mimeType = mime.getMimeTypeFromExtension(ext.substring(1));

		// The file is sent under the multipart field "Image" with its own file name.
		request.addFileToUpload(absolutePath, "Image",
				new File(absolutePath).getName(), mimeType);
		request.addHeader("Authorization", auth_token);
		request.addParameter("Caption", desc);
		// Send each privacy id as its own array value
		String[] privacyvalues = new String[privacy.size()];
		// For privacy [2, 5] the array becomes {"2", "5"}.
		for (int i = 0; i < privacy.size(); i++) {
			privacyvalues[i] = String.valueOf(privacy.get(i));
		}
		request.addArrayParameter("privacy", privacyvalues);
		request.addParameter("AlbumID", albumid+"");
		request.addParameter("location", location);

		request.setNotificationConfig(android.R.drawable.ic_menu_upload,
				getString(R.string.app_name), "upload in progress",
				"upload completed successfully", "upload error ", true);

		try {
			// The screen is closed only after the upload is queued: keyboard hidden, action bar
			// restored, back stack popped, then the titbits list refreshed. If queuing throws, the
			// error is only logged and the fragment stays open.
			UploadService.startUpload(request);
			EditUtils.hideKeybord(getActivity());
			((HomeActivity) getActivity()).setupActionBar();
			getFragmentManager().popBackStack();
			TitbitsMainFragment.TriggerRefresh();
		} catch (Exception exc) {
			Log.e("AndroidUploadService", exc.getLocalizedMessage(), exc);
		}
	}

	// Set the photo to upload and show its thumbnail
	public void getUploadPath(String imgabsolutePath) {
		// Stored even when null or empty so postPhoto rejects it later.
		absolutepath = imgabsolutePath;
		if ((imgabsolutePath != null) && (imgabsolutePath != "")) {
			// Decoded at the thumbnail's current size, so the bitmap is scaled down to roughly fit
			// the ImageView.
			imgphotothumbnail.setImageBitmap(decodeSampledBitmapFromFile(imgabsolutePath,
					imgphotothumbnail.getWidth(), imgphotothumbnail.getHeight()));
			option = "photo";
		}
	}

	/**
	 * Picks the largest power of two that keeps both halved dimensions above the request. For a
	 * 4000x3000 image and 500x500 request: halves are 2000 and 1500; 1500/1>500 gives 2, 750>500
	 * gives 4, 375 is not above 500, so 4 is returned and a 1000x750 bitmap is decoded.
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options,
			int reqWidth, int reqHeight) {
		// Raw height and width of image
		final int height = options.outHeight;
		final int width = options.outWidth;
		// Stays 1 when the image already fits inside the requested size.
		int inSampleSize = 1;
		if (height > reqHeight || width > reqWidth) {
			// Largest power of two that keeps both halved dimensions above the requested size
			final int heightRatio = height / 2;
			final int widthRatio = width / 2;
			while ((heightRatio / inSampleSize) > reqHeight
					&& (widthRatio / inSampleSize) > reqWidth) {
				inSampleSize *= 2;
			}
		}
		return inSampleSize;
	}

	public static Bitmap decodeSampledBitmapFromFile(String res, int reqWidth,
			int reqHeight) {
		// First decode with inJustDecodeBounds=true to check dimensions
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// A bounds-only decode fills outWidth and outHeight without allocating pixels and returns
		// null.
		BitmapFactory.decodeFile(res, options);
		// Calculate inSampleSize
		options.inSampleSize = calculateInSampleSize(options, reqWidth,
				reqHeight);
		// Decode bitmap with inSampleSize set
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(res, options);
	}

	private boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager = (ConnectivityManager) getActivity()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager
				.getActiveNetworkInfo();

		// getActiveNetworkInfo returns null when no network is active, which counts as offline.
		return ((activeNetworkInfo != null) && (activeNetworkInfo
				.isConnected()));
	}

	/**
	 * Updates only the list passed to the privacy screen; selectionids, which the upload sends,
	 * changes only through setPrivacyText.
	 */
	public void setSelectedPrivacyIdList(ArrayList<Integer> selectedprivacyidlist) {
		this.privacyidlist = selectedprivacyidlist;
	}

	public void setPrivacyText(String selection, ArrayList<Integer> selectedids) {
		// The new list is replaced at once; selectionids keeps a reference to the caller's list.
		selectionids = new ArrayList<Integer>();
		selectedprivacy = selection;
		selectionids = selectedids;
		// An empty name shows the placeholder text while selectedprivacy keeps the empty value; a
		// null name throws.
		if (selection.equals("")) {
			selection = "Select Privacy";
		}
		txtprivacy.setText(selection);
	}

	// Fetch JSON from addresses
	public class JSONFromMap extends AsyncTask<String, Void, String> {
		String url = "";
		/** Fetch JSON from Given url*/
		@Override
		protected String doInBackground(String... url) {
			// The bodies of all given URLs are joined into one string with line breaks dropped; a
			// failed request adds nothing and the loop moves on.
			String resultresponse = "";
			for (String urltoread : url) {
				DefaultHttpClient client = new DefaultHttpClient();
				HttpGet httpget = new HttpGet(urltoread);
				try {
					HttpResponse execute = client.execute(httpget);
					InputStream content = execute.getEntity().getContent();
					BufferedReader buffer = new BufferedReader(new InputStreamReader(content));
					String s = "";
					while ((s = buffer.readLine()) != null) {
						resultresponse += s;
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					// Runs on success and failure, releasing each client's connections.
					client.getConnectionManager().shutdown();
				}
			}
			return resultresponse;
		}
		/** Set json string to object after Fetch json Postexecute. */
		@Override
		protected void onPostExecute(String resultresponse) {
			// Skipped once the fragment is gone, since the code below touches views and
			// getActivity.
			if ((isRemoving()) || (isDetached()) || (!isAdded())) {
			} else {
				try {
					// A body that does not parse sets result to null, which falls through to the
					// "Location Array Null" log.
					result = new JSONObject(resultresponse);
				} catch (Exception e) {
					result = null;
				}
				if (result != null && result.optJSONArray("results") != null) {
					try {
						joutarry = result.getJSONArray("results");
						// Uses the first result only and expects at least six address components;
						// loc comes from index 3. A shorter array throws JSONException, leaving
						// loc null while the button stays selected.
						joutobj = joutarry.getJSONObject(0);
						inarry = joutobj.getJSONArray("address_components");
						neighbour = inarry.getJSONObject(1).getString(
								"long_name");
						subloc = inarry.getJSONObject(2).getString("long_name");
						loc = inarry.getJSONObject(3).getString("long_name");
						adminarea1 = inarry.getJSONObject(4).getString(
								"long_name");
						adminarea2 = inarry.getJSONObject(5).getString(
								"long_name");
						Toast.makeText(getActivity(), loc, Toast.LENGTH_LONG).show();
						imglocation.setSelected(true);
						txtlocation.setText(" at " + loc);
						txtlocation.setVisibility(View.VISIBLE);
						islocationshowned = true;
						Log.v("My Location", loc);
					} catch (JSONException e) {
						loc = null;
						e.printStackTrace();
					}
				} else {
					Log.v(" Location Array Null", "...");
				}
			}
		}
	}

	/* Set ActionBar On Back press
	 * @see in.ispg.ollco.fragment.BaseFragment#setUpActionBar() */
	@Override
	public void setUpActionBar() {
		// Rebuilds the custom action bar, so the back button and title references are fetched anew
		// and listners reattaches handlers to them; a toast is shown each time.
		ActionBar actionBar = ((HomeActivity) getActivity()).getSupportActionBar();
		actionBar.setCustomView(R.layout.actionbar_back);
		actionBar.setDisplayOptions(actionBar.DISPLAY_SHOW_CUSTOM);
		LogUtils.ShowToast(getActivity(),"action bar setup is loading..");
		imgbackbtn = (ImageButton) actionBar.getCustomView()
				.findViewById(R.id.imgbackbtn);
		txttitle = (FontTextView) actionBar.getCustomView().findViewById(
				R.id.txttitle);
		txttitle.setText(getActivity().getResources().getString(
				R.string.addphoto));
		listners();
	}

}
