/*
 * Runs a form for creating a photo album, which collects a name, caption, location, tags, privacy
 * ids and a cover photo and sends them as a multipart PUT to the Albums endpoint through the
 * upload service. onCreateView reads the auth token and profile values from shared preferences,
 * sets up a back-style action bar and calls setViews, which binds the views, seeds privacy from
 * the first stored privacy type and wires the listeners. Tag suggestions come from loadTagsList,
 * which refills the adapter's list in place on each text edit. The photo picker started by
 * selectPhoto reports to the activity, and the chosen path reaches this fragment through
 * getUploadPath; privacy choices arrive through setSelectedPrivacyIdList and setPrivacyText. The
 * create button checks name, caption and cover path before createAlbum gathers the tags and
 * uploadfile starts the upload, pops this fragment and triggers a refresh.
 */
package in.ispg.ollco.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.ActionBar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.alexbbb.uploadservice.UploadRequest;
import com.alexbbb.uploadservice.UploadService;
import com.fenrevo.app.R;

import in.ispg.chipview.TagCompleteTextView;
import in.ispg.models.Categories;
import in.ispg.models.PrivacyTypeModel;
import in.ispg.models.autoCompleteItem;
import in.ispg.ollco.Constants;
import in.ispg.ollco.Enums.FragmentClass;
import in.ispg.ollco.ObjectSerializer;
import in.ispg.ollco.SetActionBarOnBackPress;
import in.ispg.ollco.activity.HomeActivity;
import in.ispg.ollco.adapters.autoCompleteAdapter;
import in.ispg.ollco.interfaces.webrequest.ITagsService;
import in.ispg.retro.WebResponseModel;
import in.ispg.utils.EditUtils;
import in.ispg.utils.FontTextView;
import in.ispg.utils.LogUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

@SetActionBarOnBackPress(setupActionBarOnBackpress = true)
public class AlbumAddFragment extends BaseFragment {
    /**
     * Root of the inflated layout; setViews looks up every form view in it, so it must be set
     * before setViews runs.
     */
    View view;
    private SharedPreferences preferences;
    private String accesstoken;
    FontTextView txttitle;
    private EditText edtalbumname, edtcaption, edtlocation;
    private Button btncreatealbum;
    Button btnselectphoto;
    ImageButton imgbackbtn;
    TagCompleteTextView completeTextView;
    private FontTextView txt_privacy;
    LinearLayout txt_tag_lay;
    RelativeLayout rlytphotothumbnaillayout;
    ImageView imgphotothumbnail;
    ArrayList<String> tags;
    String header;
    /**
     * Path of the chosen cover image, set only by getUploadPath; the create button refuses to
     * upload while it is null or empty.
     */
    String absolutepath;
    ArrayList<Integer> selectionids;
    String selectedprivacy;
    autoCompleteAdapter autoadapter;
    ArrayList<autoCompleteItem> namelist;
    /**
     * Kept in a field so listeners() can remove the previous watcher before adding a new one.
     */
    TextWatcher tagwatcher;
    int gender;
    int userid;
    int cate_page = 1;
    @SuppressWarnings("unused")
    int subcate_page = 1;
    /**
     * Privacy ids sent with the upload and handed to the privacy screen; it outlives view
     * re-creation because it is a field, not rebuilt in setViews.
     */
    ArrayList<Integer> privacyidlist = new ArrayList<Integer>();
    boolean flagselectedcoverphoto = false;

    public AlbumAddFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Missing values fall back to an empty token, profile id 0 and gender 1; with no token the
        // header becomes just "Bearer ".
        preferences = getActivity().getSharedPreferences(
                Constants.SHARED_PREF, Context.MODE_PRIVATE);
        accesstoken = preferences.getString(Constants.AUTH_TOKEN, "");
        userid = preferences.getInt(Constants.PROFILE_ID, 0);
        gender = preferences.getInt(Constants.PROFILE_GENDER, 1);
        header = "Bearer " + accesstoken;
        view = inflater.inflate(R.layout.album_add_fragment, container, false);

        // The cast requires the hosting activity to be a HomeActivity; any other host throws
        // ClassCastException here and in the other handlers.
        ActionBar actionBar = ((HomeActivity) getActivity())
                .getSupportActionBar();
        actionBar.setCustomView(R.layout.actionbar_back);
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        imgbackbtn = (ImageButton) actionBar.getCustomView().findViewById(R.id.imgbackbtn);

        txttitle = (FontTextView) actionBar.getCustomView().findViewById(R.id.txttitle);

        txttitle.setText(getActivity().getResources().getString(R.string.create_album));
        // Must follow the inflate above, because setViews finds its views inside view.
        setViews();

        return view;

    }

    @Override
    public void onStart() {
        super.onStart();

        ((HomeActivity) getActivity()).lockSliding();

    }

    @Override
    public void onResume() {
        super.onResume();
        // listeners() is also called from setViews, so on first creation it runs twice; click
        // listeners are simply replaced and the tag watcher is removed before being re-added.
        listeners();
    }

    private void setViews() {
        tags = new ArrayList<String>();
        completeTextView = (TagCompleteTextView) view.findViewById(R.id.txt_tag);
        txt_privacy = (FontTextView) view.findViewById(R.id.txt_privacy);
        edtalbumname = (EditText) view.findViewById(R.id.edtalbumname);
        edtcaption = (EditText) view.findViewById(R.id.edtcaption);
        btncreatealbum = (Button) view.findViewById(R.id.btn_submit);
        btnselectphoto = (Button) view.findViewById(R.id.btnselectphoto);
        rlytphotothumbnaillayout = (RelativeLayout) view.findViewById(R.id.photothumbnaillayout);
        imgphotothumbnail = (ImageView) view.findViewById(R.id.imgphotothumbnail);
        edtlocation = (EditText) view.findViewById(R.id.edtlocation);
        // The privacy list is read back from a serialized string in preferences, with "null" as
        // the default.
        String privacystring = preferences
                .getString(Constants.PRIVACY_SHARE_PREFERENCE, "null");

        @SuppressWarnings("unchecked")
        ArrayList<PrivacyTypeModel> privacylist = (ArrayList<PrivacyTypeModel>) ObjectSerializer
                .deserialize(privacystring);
        // Takes the first stored privacy type as the default, so the stored list must hold at
        // least one entry or get(0) throws.
        PrivacyTypeModel privacyTypeModel = privacylist.get(0);
        ArrayList<Integer> privacyTypeModellist = new ArrayList<Integer>();
        privacyTypeModellist.add(privacyTypeModel.getID());
        setPrivacyText(privacyTypeModel.getName(), privacyTypeModellist);
        // Only fills the ids when none are held yet, so a selection already made through
        // setSelectedPrivacyIdList survives a rebuild of the views.
        if (privacyidlist.isEmpty())
            privacyidlist.addAll(privacyTypeModellist);
        // The adapter keeps this same list; loadTagsList clears and refills it and then notifies
        // the adapter, so it must not be replaced by a new list.
        namelist = new ArrayList<autoCompleteItem>();
        autoadapter = new autoCompleteAdapter((HomeActivity) getActivity(),
                namelist);
        completeTextView.setAdapter(autoadapter);
        listeners();
    }

    /**
     * Stores the privacy name and ids and shows the name, or "Select Privacy" when it is empty;
     * the upload reads privacyidlist, not the ids kept here.
     */
    public void setPrivacyText(String selection, ArrayList<Integer> selectedids) {
        selectionids = new ArrayList<Integer>();
        selectedprivacy = selection;
        selectionids = selectedids;
        if (selection.equals(""))
            selection = "Select Privacy";
        txt_privacy.setText(selection);
    }

    @SuppressWarnings("ConstantConditions")
    private void listeners() {
        completeTextView.allowDuplicates(false);
        // Restores the activity's own action bar before popping this fragment off the back stack.
        imgbackbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((HomeActivity) getActivity()).setupActionBar();
                getActivity().getSupportFragmentManager().popBackStack();
            }
        });

        // Opens the privacy screen with the current ids and the tag "album_add_fragment" so that
        // screen knows which form it serves.
        txt_privacy.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ((HomeActivity) getActivity()).hidevirtualkeyboard();
                Bundle data = new Bundle();
                data.putString("parent_fragment", "album_add_fragment");
                data.putSerializable("selected_privacy_id_list", privacyidlist);
                ((HomeActivity) getActivity()).addFragments(FragmentClass.CUSTOMPRIVACYFRAGMENT,
                        data);
            }
        });

        completeTextView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
            }
        });
        // listeners() runs again on each resume: the watcher it added before is taken off, so an
        // edit asks for the tags once.
        completeTextView.removeTextChangedListener(tagwatcher);
        tagwatcher = new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The watcher sees the text after the edit, so the keyword includes the
                // character being typed. Edits that keep the length the same send no request.
                // Commas, spaces and semicolons are stripped from the keyword.
                if (before != count) {
                    loadTagsList(s.toString().replaceAll("[, ;]", ""));
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // Filters the whole source, not the start..end range; the range is only used to return
            // an empty string when start is past end.
            public CharSequence enteredtext(CharSequence source, int start, int end) {

                if (start > end) {
                    return "";
                }

                // Get the Text
                String enteredtext = source.toString();

                // Remove All special Characters
                enteredtext = enteredtext.replaceAll("[, ;]", "");
                return enteredtext;

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        completeTextView.addTextChangedListener(tagwatcher);

        btncreatealbum.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Checks run in order name, caption, cover photo, and only the first failure shows
                // a toast; for example a name of "  " trims to "" and gives the album-name message
                // even when the caption is also empty.
                if (edtalbumname.getText() != null
                        && !edtalbumname.getText().toString().trim().equals("")
                        && !edtalbumname.getText().toString().isEmpty()) {
                    if (edtcaption.getText() != null
                            && !edtcaption.getText().toString().trim().equals("")
                            && !edtcaption.getText().toString().isEmpty()) {
                        if (absolutepath != null && !absolutepath.equals("")) {
                            createAlbum();
                        } else {
                            Toast.makeText(
                                    getActivity(),
                                    getResources().getString(
                                            R.string.please_select_a_cover_photo),
                                    Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(
                                getActivity(),
                                ""
                                        + getResources().getString(
                                                R.string.caption_required),
                                Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getActivity(),
                            ""
                                    + getResources().getString(
                                           R.string.album_name_required),
                            Toast.LENGTH_SHORT).show();
                }

            }
        });

        btnselectphoto.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                selectPhoto();
            }
        });
    }

    private void createAlbum() {

        // Cleared first so a second create does not resend the tags from an earlier attempt.
        tags.clear();
        List<Object> tagslist = completeTextView.getObjects();
        if (tagslist.size() != 0) {
            for (Object item : tagslist) {
                // Each chip object is cast to autoCompleteItem, so any other object type in the
                // tag view throws ClassCastException here.
                tags.add(((autoCompleteItem) item).getName());
            }
        }
        String albumname = edtalbumname.getText().toString().trim();
        String caption = edtcaption.getText().toString().trim();
        String location = edtlocation.getText().toString().trim();

        // Passes the shared privacyidlist itself; uploadfile copies its values into strings before
        // sending.
        uploadfile(getActivity(), albumname, caption, location, privacyidlist, tags);

    }

    private void loadTagsList(String Keyword) {
        // Every qualifying edit builds a new authorized adapter and service and sends its own
        // request.
        RestAdapter restAdapter = ((HomeActivity) getActivity()).CreateAuthorizedAdapter();
        ITagsService getcontent = restAdapter.create(ITagsService.class);
        getcontent.getList(Keyword, new Callback<WebResponseModel<ArrayList<Categories>>>() {
            @Override
            public void success(WebResponseModel<ArrayList<Categories>> arrayListWebResponseModel, Response response) {

                // The reply may arrive after the fragment is gone, when getActivity() can be null,
                // so both callbacks return early then.
                if (isRemoving() || isDetached() || !isAdded()) return;

                // Replaces the suggestions with this response's tags, keeping each tag's name and
                // id.
                namelist.clear();
                for (Categories tag : arrayListWebResponseModel.Result) {
                    namelist.add(new autoCompleteItem(tag.getName(), tag.getID()));
                }

                autoadapter.notifyDataSetChanged();
            }

            @Override
            public void failure(RetrofitError retrofitError) {

                if (isRemoving() || isDetached() || !isAdded()) return;

                Toast.makeText(getActivity(), R.string.network_failure, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void setUpActionBar() {

        // Recreates the custom action bar and rebinds imgbackbtn and txttitle to the new views,
        // then calls listeners() so the back click is attached to the new button.
        ActionBar actionBar = ((HomeActivity) getActivity())
                .getSupportActionBar();
        actionBar.setCustomView(R.layout.actionbar_back);
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

                // Shows this toast every time the action bar is set up.
                LogUtils.ShowToast(getActivity(),"action bar setup is loading..");

        imgbackbtn = (ImageButton) actionBar.getCustomView().findViewById(R.id.imgbackbtn);

        txttitle = (FontTextView) actionBar.getCustomView().findViewById(R.id.txttitle);

        txttitle.setText(getActivity().getResources().getString(R.string.create_album));

        listeners();

    }

    public void setSelectedPrivacyIdList(ArrayList<Integer> selectedprivacyidlist) {
        // Keeps the caller's list itself rather than a copy, so later changes the caller makes to
        // it are also sent.
        privacyidlist = selectedprivacyidlist;
    }

    /**
     * The picker is started from the activity, so its result comes back to the activity under
     * HomeActivity.SELECT_IMAGE, not to this fragment.
     */
    public void selectPhoto() {
        ((HomeActivity) getActivity()).hidevirtualkeyboard();
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        getActivity().startActivityForResult(Intent.createChooser(intent, "Select a photo "), HomeActivity.SELECT_IMAGE);

    }

    public void getUploadPath(String path) {
        // Stored even when null or empty, which leaves the form without a cover path; the
        // thumbnail is shown only for a non-empty path.
        absolutepath = path;
        if (path != null && !path.equals("")) {
            rlytphotothumbnaillayout.setVisibility(View.VISIBLE);
            imgphotothumbnail.setVisibility(View.VISIBLE);
            // The view's width and height are 0 until it has been laid out, so the screen size is
            // requested instead in that case.
            int reqwidth = imgphotothumbnail.getWidth() > 0 ? imgphotothumbnail.getWidth() : getResources().getDisplayMetrics().widthPixels;
            int reqheight = imgphotothumbnail.getHeight() > 0 ? imgphotothumbnail.getHeight() : getResources().getDisplayMetrics().heightPixels;
            // Decodes a downsampled bitmap sized to the view or screen instead of the full image
            // to limit memory use.
            imgphotothumbnail.setImageBitmap(decodeSampledBitmapFromFile(path, reqwidth, reqheight));
            flagselectedcoverphoto = true;
        }
    }

    public void uploadfile(Context context, String albumname, String caption, String location,
                           ArrayList<Integer> albumprivacy, ArrayList<String> tags) {
        // A random UUID gives each upload its own id.
        UploadRequest request = new UploadRequest(context,
                UUID.randomUUID().toString(), Constants.URL + "Albums");

        request.setMethod("PUT");
        // The local copy keeps the path used here fixed while the request is built.
        final  String absolutepath = this.absolutepath;
        MimeTypeMap mime = MimeTypeMap.getSingleton();
        // Takes the text after the last '.' as the extension, e.g. "/sdcard/DCIM/a.jpg" gives
        // ".jpg" and then "jpg". A path with no '.' looks up an empty extension.
        int dot = absolutepath.lastIndexOf('.');
        String ext = dot >= 0 ? absolutepath.substring(dot) : ".";
        // getMimeTypeFromExtension returns null for an extension it does not know, and that null
        // is passed on as the mime type.
        String mimetype = mime.getMimeTypeFromExtension(ext.substring(1));

        // The file goes in the multipart field "Image" under its own file name, for example
        // "a.jpg".
        request.addFileToUpload(absolutepath, "Image",new File(absolutepath).getName(), mimetype);
        request.addHeader("Authorization", header);
        request.addParameter("AlbumName", albumname);
        request.addParameter("Caption", caption);
        request.addArrayParameter("Tags", tags);
        request.addParameter("location", location);
        ArrayList<String> privacylist = new ArrayList<String>();

        for (Integer privacyint : albumprivacy) {
            privacylist.add("" + privacyint);
        }
        // Ids are sent as strings, so [3, 5] becomes "3" and "5", under the field name
        // AlbumPriivacy as written.
        request.addArrayParameter("AlbumPriivacy", privacylist);
        // The upload service shows its own notification with these texts while the upload runs and
        // when it ends.
        request.setNotificationConfig(android.R.drawable.ic_menu_upload,
                getString(R.string.app_name), "upload in progress",
                "upload completed successfully", "upload error ", true);
        try {
            UploadService.startUpload(request);
            // back() and the refresh run only if startUpload did not throw; on an exception the
            // error is logged and the form stays open.
            back();
            TitbitsMainFragment.TriggerRefresh();
        } catch (Exception exc) {
            Log.e("AndroidUploadService", exc.getLocalizedMessage(), exc);
        }
    }

    private void back() {
        // Hides the keyboard and restores the activity's action bar before popping, the same as
        // the back button.
        EditUtils.hideKeybord(getActivity());
        ((HomeActivity) getActivity()).setupActionBar();
        getActivity().getSupportFragmentManager().popBackStack();
    }

    /**
     * Returns the largest power of 2 that keeps half the image above the requested size on both
     * sides. For a 4000x3000 image and a request of 1000x750, the halves are 2000 and 1500;
     * 2000>1000 and 1500>750 give 2, then 1000>1000 fails, so 2 is returned and the decode is
     * 2000x1500. An image already within the request returns 1.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options,
                                            int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        // Downsampling is only considered when either side exceeds the request; otherwise the loop
        // is skipped.
        if (height > reqHeight || width > reqWidth) {

            final int halfHeight = height / 2;
            final int halfWidth = width / 2;

            // Calculate the largest inSampleSize value that is a power of 2 and
            // keeps both
            // height and width larger than the requested height and width.
            while ((halfHeight / inSampleSize) > reqHeight
                    && (halfWidth / inSampleSize) > reqWidth) {
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }

    public static Bitmap decodeSampledBitmapFromFile(String pathname,
                                                     int reqWidth, int reqHeight) {

        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the image size into options, without allocating pixels; if the
        // file cannot be decoded the sizes are -1, the sample size stays 1 and the second decode
        // returns null.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(pathname, options);

        // Calculate inSampleSize
        options.inSampleSize = calculateInSampleSize(options, reqWidth,
                reqHeight);

        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(pathname, options);

    }
}
