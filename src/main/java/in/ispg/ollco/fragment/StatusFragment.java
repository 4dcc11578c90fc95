/*
 * Composes and sends a post from one screen whose title and controls depend on opened_for: the
 * photo picker, the video picker or the tip activity spinner is shown only for its own kind. post
 * checks the input and picks one sender: uploadfile for photos and videos, postEventFeed or
 * postGroupFeed for text on an event or group wall, and postFeed for the rest. The chosen privacy
 * is recorded through setPrivacyText, and a picked file arrives through getUploadPath. All of this
 * lives in fields of a retained instance, so onCreateView redraws it after recreation. The JSON
 * senders close the screen and refresh the screen behind it only on success; the upload sender
 * closes as soon as the upload is queued.
 */
package in.ispg.ollco.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Toast;

import com.alexbbb.uploadservice.UploadRequest;
import com.alexbbb.uploadservice.UploadService;
import com.fenrevo.app.R;

import in.ispg.models.PrivacyTypeModel;
import in.ispg.models.TipsActivity;
import in.ispg.models.request.EventFeedsRequest;
import in.ispg.models.request.FeedsRequest;
import in.ispg.models.request.GroupFeedsRequest;
import in.ispg.ollco.Constants;
import in.ispg.ollco.Enums.FragmentClass;
import in.ispg.ollco.ObjectSerializer;
import in.ispg.ollco.SetActionBarOnBackPress;
import in.ispg.ollco.activity.HomeActivity;
import in.ispg.ollco.adapters.TipsActivityAdapter;
import in.ispg.ollco.interfaces.webrequest.IEventFeedsService;
import in.ispg.ollco.interfaces.webrequest.IFeedsService;
import in.ispg.ollco.interfaces.webrequest.IGroupsService;
import in.ispg.retro.WebResponseModel;
import in.ispg.utils.EditUtils;
import in.ispg.utils.FontTextView;

import java.io.File;
import java.util.ArrayList;
import java.util.UUID;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Writes a post: a text status, a photo, a video or (for trainers) a tip. The argument
 * opened_for says which (text_status when absent). A post goes to the user's own feed, to
 * another user's wall (Constants.STATUS_TARGET_ID), or, with Constants.OPENED_FROM "event" or
 * "group", to that event's ("EventId") or group's ("GroupId") wall. Text and tips are sent as
 * JSON; a photo or video is uploaded as a multipart request by the upload service.
 */
@SetActionBarOnBackPress(setupActionBarOnBackpress = true)
public class StatusFragment extends BaseFragment {

	/**
	 * Argument key whose value is one of the four kinds below.
	 */
	public static final String opened_for = "opened_for";
	public static final String text_status = "text_status";
	public static final String photo_status = "photo_status";
	public static final String video_status = "video_status";
	public static final String tips_status = "tips_status";

	EditText edttitbit;
	FontTextView txttitle, txtprivacy;
	ImageButton imgbackbtn, imgaddphoto, imgaddvideo;
	RelativeLayout photothumbnaillayout;
	ImageView imgphotothumbnail;
	Spinner spnractivity;
	Button imgshare;
	SharedPreferences preferences;

	/**
	 * Used when there are no arguments at all.
	 */
	String openedfor = text_status;
	/**
	 * Each is null when its argument is absent; eventid and groupid go through Integer.valueOf for
	 * text posts, so there they must hold a number.
	 */
	String openedfrom, targetid, eventid, groupid;
	/** The picked file and whether it is a "photo" or a "video". */
	String absolutepath, option;
	/**
	 * selectionids stays null until a privacy is chosen; post refuses photo, video and own-feed or
	 * wall posts until it is set, but not event or group text posts.
	 */
	String selectedprivacy;
	ArrayList<Integer> selectionids;
	/**
	 * Ids handed to the custom privacy screen as already selected; starts empty.
	 */
	ArrayList<Integer> privacyidlist = new ArrayList<Integer>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Retained so the kind, privacy and picked file survive recreation, and onCreateView can
		// redraw them.
		setRetainInstance(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.status_fragment, container, false);
		edttitbit = (EditText) view.findViewById(R.id.edttitbit);
		txtprivacy = (FontTextView) view.findViewById(R.id.txtprivacy);
		imgaddphoto = (ImageButton) view.findViewById(R.id.imageaddphoto);
		imgaddvideo = (ImageButton) view.findViewById(R.id.imageaddvideo);
		photothumbnaillayout = (RelativeLayout) view.findViewById(R.id.photothumbnaillayout);
		imgphotothumbnail = (ImageView) view.findViewById(R.id.imgphotothumbnail);
		spnractivity = (Spinner) view.findViewById(R.id.spnractivity);
		imgshare = (Button) view.findViewById(R.id.imgshare);
		preferences = getActivity().getSharedPreferences(Constants.SHARED_PREF, Context.MODE_PRIVATE);

		Bundle bundle = getArguments();
		if (bundle != null) {
			// The default also covers a bundle that lacks the key.
			openedfor = bundle.getString(opened_for, text_status);
			openedfrom = bundle.getString(Constants.OPENED_FROM);
			targetid = bundle.getString(Constants.STATUS_TARGET_ID);
			eventid = bundle.getString(Constants.EVENT_ID);
			groupid = bundle.getString(GroupFeedsFragment.GROUP_ID);
		}

		// At most one of the three extra controls is visible; text_status shows none.
		imgaddphoto.setVisibility(openedfor.equals(photo_status) ? View.VISIBLE : View.GONE);
		imgaddvideo.setVisibility(openedfor.equals(video_status) ? View.VISIBLE : View.GONE);
		spnractivity.setVisibility(openedfor.equals(tips_status) ? View.VISIBLE : View.GONE);

		setUpActionBar();

		// The instance is retained, so a new view shows again what was already chosen.
		if (selectionids != null) {
			setPrivacyText(selectedprivacy, selectionids);
		}
		if (absolutepath != null) {
			// option is restored with the path, so the thumbnail is again a video frame or a photo
			// as before.
			getUploadPath(absolutepath, option);
		}
		// Runs after the restore above; because selectionids is already set, a retained privacy
		// choice is not replaced by the default.
		loadSpinner();
		return view;
	}

	@Override
	public void onStart() {
		super.onStart();
		((HomeActivity) getActivity()).lockSliding();
		listners();
	}

	/**
	 * Shows the message as a short toast while this screen is open.
	 */
	public void showNotification(int id, String msg) {
		Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Fills the activity spinner of a tip from the stored activity list, and sets the first stored
	 * privacy as the default while none is chosen. HomeActivity calls it again once the lists
	 * have been loaded.
	 */
	public void loadSpinner() {
		if (selectionids == null) {
			// With no stored list, the null default makes deserialize return null, and no default
			// privacy is set.
			ArrayList<PrivacyTypeModel> privacytypes = (ArrayList<PrivacyTypeModel>) ObjectSerializer
					.deserialize(preferences.getString(Constants.PRIVACY_SHARE_PREFERENCE, null));
			if (privacytypes != null && !privacytypes.isEmpty()) {
				// The first stored type becomes the default as a one-id list; for example, a first
				// entry with id 1 gives selectionids [1].
				PrivacyTypeModel model = privacytypes.get(0);
				ArrayList<Integer> privacyList = new ArrayList<Integer>();
				privacyList.add(model.getID());
				setPrivacyText(model.getName(), privacyList);
			}
		}

		// Read again on each call; if the list is still missing, the spinner keeps whatever
		// adapter it already had.
		ArrayList<TipsActivity> activitylist = (ArrayList<TipsActivity>) ObjectSerializer
				.deserialize(preferences.getString(Constants.ACTIVITY_LIST, null));
		if (activitylist != null) {
			// The adapter draws only its rows, so the drop-down uses the same rows.
			spnractivity.setAdapter(new TipsActivityAdapter(getActivity(), activitylist) {
				@Override
				public View getDropDownView(int position, View convertView, ViewGroup parent) {
					return getView(position, convertView, parent);
				}
			});
		}
	}

	private void listners() {
		imgshare.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				EditUtils.hideKeybord(getActivity());
				post();
			}
		});
		imgaddphoto.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				EditUtils.hideKeybord(getActivity());
				Intent intent = new Intent(Intent.ACTION_PICK,
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				// The result arrives at HomeActivity, which hands the path to getUploadPath.
				getActivity().startActivityForResult(Intent.createChooser(intent,
						"Select a photo "), HomeActivity.SELECT_IMAGE);
			}
		});
		imgaddvideo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				EditUtils.hideKeybord(getActivity());
				Intent intent = new Intent(Intent.ACTION_PICK,
						MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
				getActivity().startActivityForResult(Intent.createChooser(intent,
						"Select a Video "), HomeActivity.SELECT_VIDEO);
			}
		});
		txtprivacy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				EditUtils.hideKeybord(getActivity());
				Bundle args = new Bundle();
				args.putString("parent_fragment", "status_fragment");
				args.putSerializable("selected_privacy_id_list", privacyidlist);
				((HomeActivity) getActivity()).addFragments(FragmentClass.CUSTOMPRIVACYFRAGMENT, args);
			}
		});
	}

	private void post() {
		// Trimmed, so a message of spaces only counts as empty for text posts; photo and video
		// posts may have no message.
		String message = edttitbit.getText().toString().trim();
		// Photos and videos need a file and a privacy, and are uploaded even when the post is for
		// an event or group wall.
		if (openedfor.equals(photo_status) || openedfor.equals(video_status)) {
			if (absolutepath == null || absolutepath.equals("")) {
				Toast.makeText(getActivity(), openedfor.equals(photo_status)
						? " Please Select Photo " : " Please Select Video ",
						Toast.LENGTH_LONG).show();
			} else if (selectionids == null) {
				Toast.makeText(getActivity(), " Please Select Privacy ", Toast.LENGTH_LONG).show();
			} else {
				uploadfile(message);
			}
		} else if (message.equals("")) {
			Toast.makeText(getActivity(), " Please write something ", Toast.LENGTH_LONG).show();
		} else if ("event".equals(openedfrom)) {
			// Event and group text posts do not need a chosen privacy.
			postEventFeed(message);
		} else if ("group".equals(openedfrom)) {
			postGroupFeed(message);
		} else if (selectionids == null) {
			Toast.makeText(getActivity(), " Please Select Privacy ", Toast.LENGTH_LONG).show();
		} else {
			postFeed(message);
		}
	}

	/** Own feed or another user's wall: a status update (1001) or a tip (1005). */
	private void postFeed(String message) {
		// A tip sends the spinner's activity id; a status update sends 0.
		boolean istip = openedfor.equals(tips_status);
		RestAdapter restAdapter = ((HomeActivity) getActivity()).CreateAuthorizedAdapter();
		IFeedsService webservice = restAdapter.create(IFeedsService.class);
		// The target id is "0" for the user's own feed, or the other user's id for a wall post.
		webservice.postStatus(new FeedsRequest(istip ? "1005" : "1001", message, selectionids,
				getTargetId(), istip ? getActivityId() : 0),
				new Callback<WebResponseModel<String>>() {
					@Override
					public void success(WebResponseModel<String> webResponse, Response response) {
						// The reply can arrive after the user has left; in that case nothing is
						// touched, since getActivity could then be null.
						if (!isRemoving() && !isDetached() && isAdded()) {
							// Kept in a local so the profile can still be refreshed after close
							// has popped this fragment.
							HomeActivity home = (HomeActivity) getActivity();
							close();
							// Marks the feed list for reloading, and refreshUserProfile reloads
							// the profile, so the new post shows in both.
							TitbitsMainFragment.TriggerRefresh();
							home.refreshUserProfile();
						}
					}

					@Override
					public void failure(RetrofitError retrofitError) {
						showFailure();
					}
				});
	}

	private void postEventFeed(String message) {
		RestAdapter restAdapter = ((HomeActivity) getActivity()).CreateAuthorizedAdapter();
		IEventFeedsService webservice = restAdapter.create(IEventFeedsService.class);
		// eventid must hold a number here, or Integer.valueOf throws before any request is sent.
		webservice.addEventFeeds(new EventFeedsRequest(Integer.valueOf(eventid), message, null),
				new Callback<WebResponseModel<String>>() {
					@Override
					public void success(WebResponseModel<String> webResponse, Response response) {
						if (!isRemoving() && !isDetached() && isAdded()) {
							// Looked up by the tag the event detail was added with, before close;
							// its feed reloads only if that screen is still there.
							Fragment eventdetail = getActivity().getSupportFragmentManager()
									.findFragmentByTag(FragmentClass.EVENTDETAILFRAGMENT.toString());
							close();
							if (eventdetail instanceof EventDetailFragment) {
								((EventDetailFragment) eventdetail).loadEventFeeds();
							}
						}
					}

					@Override
					public void failure(RetrofitError retrofitError) {
						showFailure();
					}
				});
	}

	private void postGroupFeed(String message) {
		RestAdapter restAdapter = ((HomeActivity) getActivity()).CreateAuthorizedAdapter();
		IGroupsService webservice = restAdapter.create(IGroupsService.class);
		// Group text posts use type 1001, the same code as a status update; groupid must hold a
		// number.
		webservice.addGroupFeeds(new GroupFeedsRequest(1001, Integer.valueOf(groupid), message,
				null, null), new Callback<WebResponseModel<Integer>>() {
			@Override
			public void success(WebResponseModel<Integer> webResponse, Response response) {
				if (!isRemoving() && !isDetached() && isAdded()) {
					// Found by tag before close; the group feed reloads only if that screen is
					// still present.
					Fragment groupfeeds = getActivity().getSupportFragmentManager()
							.findFragmentByTag(FragmentClass.GROUPFEEDSFRAGMENT.toString());
					close();
					if (groupfeeds instanceof GroupFeedsFragment) {
						((GroupFeedsFragment) groupfeeds).loadGroupFeeds();
					}
				}
			}

			@Override
			public void failure(RetrofitError retrofitError) {
				showFailure();
			}
		});
	}

	/**
	 * A photo (2001) or video (2002) post, sent by the upload service. Its broadcast when done
	 * makes the open feeds refresh.
	 */
	private void uploadfile(String message) {
		// option is set together with absolutepath by getUploadPath; anything other than "photo"
		// is sent as a video.
		boolean isphoto = option.equals("photo");
		// When no token is stored, the preference default "null" is sent as the token text.
		String auth_token = "Bearer " + preferences.getString(Constants.AUTH_TOKEN, "null");
		UploadRequest request = new UploadRequest(getActivity(), UUID.randomUUID().toString(),
				Constants.URL + "feeds");

		// The text after the last dot gives the MIME type; for example, clip.mp4 gives mp4 and
		// then video/mp4.
		String ext = absolutepath.substring(absolutepath.lastIndexOf('.') + 1);
		String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
		// The file part is named Image or Video to match the post type below.
		request.addFileToUpload(absolutepath, isphoto ? "Image" : "Video",
				new File(absolutepath).getName(), mimeType);
		request.addHeader("Authorization", auth_token);
		request.addParameter("type", isphoto ? "2001" : "2002");
		request.addParameter("message", message);
		// Each privacy id becomes a string; for example, [3, 7] is sent as "3" and "7" in the
		// privacy array.
		String[] privacyvalues = new String[selectionids.size()];
		for (int i = 0; i < selectionids.size(); i++) {
			privacyvalues[i] = String.valueOf(selectionids.get(i));
		}
		request.addArrayParameter("privacy", privacyvalues);
		// The target id is always sent, "0" for the user's own feed, with an event or group id
		// added when the post was opened from one.
		request.addParameter("targetid", getTargetId());
		if ("event".equals(openedfrom)) {
			request.addParameter("EventID", eventid);
		}
		if ("group".equals(openedfrom)) {
			request.addParameter("GroupID", groupid);
		}
		// Photo and video posts carry no activity; tips never reach here, because post sends
		// tips_status as text.
		request.addParameter("activityid", "0");
		request.addParameter("location", null);
		request.setNotificationConfig(android.R.drawable.ic_menu_upload,
				getString(R.string.app_name), "upload in progress",
				"upload completed successfully", "upload error ", true);

		try {
			UploadService.startUpload(request);
			// Closes once the upload is queued; the service reports the outcome in its own
			// notification.
			close();
		} catch (Exception exc) {
			exc.printStackTrace();
		}
	}

	private String getTargetId() {
		return targetid != null ? targetid : "0";
	}

	private int getActivityId() {
		// getSelectedItem is null when the spinner has no items, and the activity id is then 0.
		TipsActivity activity = (TipsActivity) spnractivity.getSelectedItem();
		return activity != null ? activity.getActivityID() : 0;
	}

	/** Leaves this screen and restores the main action bar. */
	private void close() {
		EditUtils.hideKeybord(getActivity());
		((HomeActivity) getActivity()).setupActionBar();
		// Popping the back stack returns to the screen this fragment was added over.
		getActivity().getSupportFragmentManager().popBackStack();
	}

	private void showFailure() {
		// A failure that arrives after the user has left shows nothing.
		if (!isRemoving() && !isDetached() && isAdded()) {
			Toast.makeText(getActivity(), R.string.network_failure, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Called by HomeActivity with the path of the photo or video picked (type "photo" or
	 * "video"); shows its thumbnail.
	 */
	public void getUploadPath(String path, String type) {
		// Stored before the check, so an empty path clears the pick and post asks for a file
		// again.
		absolutepath = path;
		option = type;
		if (path != null && !path.equals("")) {
			photothumbnaillayout.setVisibility(View.VISIBLE);
			// type must not be null when a path is given.
			if (type.equals("video")) {
				// A video shows a small frame taken from the file; a photo is decoded at the
				// view's layout-param size.
				imgphotothumbnail.setImageBitmap(ThumbnailUtils.createVideoThumbnail(path,
						MediaStore.Video.Thumbnails.MINI_KIND));
			} else {
				ViewGroup.LayoutParams size = imgphotothumbnail.getLayoutParams();
				imgphotothumbnail.setImageBitmap(PhotoAddFragment.decodeSampledBitmapFromFile(
						path, size.width, size.height));
			}
		}
	}

	/**
	 * The ids handed to the custom privacy screen as already selected.
	 */
	public void setSelectedPrivacyIdList(ArrayList<Integer> selectedprivacyidlist) {
		// The given list itself is kept, not a copy, and is passed on the next time the privacy
		// screen opens.
		this.privacyidlist = selectedprivacyidlist;
	}

	/**
	 * An empty name shows the placeholder text; the ids are still used for the post.
	 */
	public void setPrivacyText(String selection, ArrayList<Integer> selectedids) {
		// The real name is kept even when empty, so a redrawn view shows the placeholder again.
		selectedprivacy = selection;
		selectionids = selectedids;
		// selection must not be null; an empty name falls back to the placeholder text.
		if (selection.equals("")) {
			selection = getString(R.string.select_privacy);
		}
		txtprivacy.setText(selection);
	}

	@Override
	public void setUpActionBar() {
		ActionBar actionBar = ((HomeActivity) getActivity()).getSupportActionBar();
		actionBar.setCustomView(R.layout.actionbar_back);
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		imgbackbtn = (ImageButton) actionBar.getCustomView().findViewById(R.id.imgbackbtn);
		txttitle = (FontTextView) actionBar.getCustomView().findViewById(R.id.txttitle);
		// The title follows the same kind that chose the visible controls; any other value counts
		// as a status update.
		if (openedfor.equals(photo_status)) {
			txttitle.setText(R.string.addphoto);
		} else if (openedfor.equals(video_status)) {
			txttitle.setText(R.string.add_video);
		} else if (openedfor.equals(tips_status)) {
			txttitle.setText(R.string.post_tip);
		} else {
			txttitle.setText(R.string.update_status);
		}
		imgbackbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				close();
			}
		});
	}
}
