/*
 * Shows the user's current profile picture, lets them pick a replacement from the gallery and
 * starts a background upload of it to the ProfileImage endpoint. Picking goes out through
 * HomeActivity, and the chosen path comes back into absolutepath, which both the upload button and
 * a recreated view read. The upload runs in UploadService with a bearer token from the shared
 * preferences, and the screen closes as soon as the upload is queued. setUpActionBar puts a back
 * bar in the activity's action bar, and close puts the main one back.
 */
package in.ispg.ollco.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.alexbbb.uploadservice.UploadRequest;
import com.alexbbb.uploadservice.UploadService;
import com.fenrevo.app.R;

import in.ispg.image.ImageLoader;
import in.ispg.ollco.Constants;
import in.ispg.ollco.SetActionBarOnBackPress;
import in.ispg.ollco.activity.HomeActivity;
import in.ispg.utils.EditUtils;
import in.ispg.utils.FontTextView;

import java.io.File;
import java.util.UUID;

/**
 * The user's own profile picture (argument "profile_image_url"). A new picture is picked from
 * the gallery and uploaded by the upload service; its broadcast when done makes the profile
 * reload with the new picture.
 */
@SetActionBarOnBackPress(setupActionBarOnBackpress = true)
public class ProfilePhotoFragment extends BaseFragment {

	ImageView imgprofilephoto;
	Button btnchangephoto, btnupload;
	ImageButton imgbackbtn;
	FontTextView txttitle;
	SharedPreferences preferences;
	String absolutepath;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Retained so absolutepath survives recreation; onCreateView then shows the picked picture
		// again instead of the old one.
		setRetainInstance(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.profile_photo_fragment, container, false);
		imgprofilephoto = (ImageView) view.findViewById(R.id.imgprofilephoto);
		btnchangephoto = (Button) view.findViewById(R.id.btnchangephoto);
		btnupload = (Button) view.findViewById(R.id.btnupload);
		preferences = getActivity().getSharedPreferences(Constants.SHARED_PREF, Context.MODE_PRIVATE);

		setUpActionBar();

		// A path already picked takes precedence over the profile_image_url argument.
		if (absolutepath != null) {
			getUploadPath(absolutepath);
		} else {
			new ImageLoader(getActivity()).DisplayImage(
					getArguments().getString("profile_image_url"), imgprofilephoto);
		}
		return view;
	}

	@Override
	public void onStart() {
		super.onStart();
		((HomeActivity) getActivity()).lockSliding();
		// Listeners are set on each start; setting them again replaces the earlier ones.
		listners();
	}

	private void listners() {
		btnchangephoto.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_PICK,
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				// The result arrives at HomeActivity, which hands the path to getUploadPath.
				getActivity().startActivityForResult(Intent.createChooser(intent,
						"Select a photo "), HomeActivity.SELECT_IMAGE);
			}
		});
		btnupload.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Also refuses an empty path, which getUploadPath stores without showing a
				// picture.
				if (absolutepath == null || absolutepath.equals("")) {
					Toast.makeText(getActivity(), " Please Select Photo ",
							Toast.LENGTH_LONG).show();
				} else {
					uploadfile();
				}
			}
		});
	}

	private void uploadfile() {
		// When no token is stored, the preference default "null" is sent as the token text.
		String auth_token = "Bearer " + preferences.getString(Constants.AUTH_TOKEN, "null");
		// A random UUID gives the upload its own id inside the service.
		UploadRequest request = new UploadRequest(getActivity(), UUID.randomUUID().toString(),
				Constants.URL + "ProfileImage");
		// The extension is the text after the last dot, so photo.jpg gives jpg and then
		// image/jpeg; a path with no dot yields the whole path as the extension.
		String ext = absolutepath.substring(absolutepath.lastIndexOf('.') + 1);
		String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
		// Sent as the multipart part named Image, under the file's own name.
		request.addFileToUpload(absolutepath, "Image", new File(absolutepath).getName(), mimeType);
		request.addHeader("Authorization", auth_token);
		request.setNotificationConfig(android.R.drawable.ic_menu_upload,
				getString(R.string.app_name), "upload in progress",
				"upload completed successfully", "upload error ", true);
		try {
			UploadService.startUpload(request);
			// The screen closes only after the upload is queued; if startUpload throws, the user
			// stays here and only a stack trace is printed.
			close();
		} catch (Exception exc) {
			exc.printStackTrace();
		}
	}

	/** Leaves this screen and restores the main action bar. */
	private void close() {
		EditUtils.hideKeybord(getActivity());
		((HomeActivity) getActivity()).setupActionBar();
		// Popping the back stack returns to the screen this fragment was added over.
		getActivity().getSupportFragmentManager().popBackStack();
	}

	/**
	 * Called by HomeActivity with the path of the picked picture, which is shown in place of the
	 * current one until it is uploaded.
	 */
	public void getUploadPath(String path) {
		// Stored before the check, so a null or empty path clears the pick and the upload button
		// will refuse.
		absolutepath = path;
		if (path != null && !path.equals("")) {
			// The view's layout-param width and height are passed as the target size for decoding,
			// and imgprofilephoto must already be set by onCreateView.
			ViewGroup.LayoutParams size = imgprofilephoto.getLayoutParams();
			imgprofilephoto.setImageBitmap(PhotoAddFragment.decodeSampledBitmapFromFile(path,
					size.width, size.height));
		}
	}

	@Override
	public void setUpActionBar() {
		// Replaces the action bar content with a back bar; close calls HomeActivity.setupActionBar
		// to restore the main one.
		ActionBar actionBar = ((HomeActivity) getActivity()).getSupportActionBar();
		actionBar.setCustomView(R.layout.actionbar_back);
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		imgbackbtn = (ImageButton) actionBar.getCustomView().findViewById(R.id.imgbackbtn);
		txttitle = (FontTextView) actionBar.getCustomView().findViewById(R.id.txttitle);
		txttitle.setText(R.string.profile_picture);
		imgbackbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				close();
			}
		});
	}
}
