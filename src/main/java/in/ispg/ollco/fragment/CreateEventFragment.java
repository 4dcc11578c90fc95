/*
 * Collects the fields of a new event, loads the category list and city suggestions from the
 * server, and submits the event either as a Retrofit request or, when a photo was picked, as a
 * multipart upload. Dates and times arrive from picker dialogs through EventBus:
 * onEvent(EventDate) stores a date and opens the time picker, and onEvent(EventTime) stores the
 * time. The isStart flag, set by whichever date field was tapped, decides whether both results
 * fill the start fields or the end fields. At submit, getDateOrTime turns the stored start and end
 * values into the separate date, hour, minute and AM/PM strings the request carries. EventBus is
 * registered in onResume and unregistered in onStop, so picker results are only received while the
 * screen is at least started.
 */
package in.ispg.ollco.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.ActionBar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.alexbbb.uploadservice.UploadRequest;
import com.alexbbb.uploadservice.UploadService;
import com.fenrevo.app.R;

import de.greenrobot.event.EventBus;

import in.ispg.events.EventDate;
import in.ispg.events.EventTime;
import in.ispg.http.WebResponse;
import in.ispg.models.Categories;
import in.ispg.models.City;
import in.ispg.models.PrivacyTypeModel;
import in.ispg.models.PutEvent;
import in.ispg.models.autoCompleteItem;
import in.ispg.ollco.Constants;
import in.ispg.ollco.Enums.FragmentClass;
import in.ispg.ollco.ObjectSerializer;
import in.ispg.ollco.SetActionBarOnBackPress;
import in.ispg.ollco.activity.HomeActivity;
import in.ispg.ollco.adapters.CategoryAdapter;
import in.ispg.ollco.adapters.autoCompleteAdapter;
import in.ispg.ollco.interfaces.webrequest.ICategoriesService;
import in.ispg.ollco.interfaces.webrequest.IEventNearByService;
import in.ispg.ollco.interfaces.webrequest.ITagsService;
import in.ispg.retro.WebResponseModel;
import in.ispg.utils.EditUtils;
import in.ispg.utils.FontTextView;
import in.ispg.utils.LogUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.UUID;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

@SetActionBarOnBackPress(setupActionBarOnBackpress = true)
public class CreateEventFragment extends BaseFragment {

    private EditText edt_title,edt_description,edt_venue,edt_location;
    private Button btn_submit;
    private FontTextView txt_privacy,txt_event_category,txt_start_date,txt_end_date;
    private LinearLayout event_post_lay;
    private SharedPreferences preferences;
    /**
     * selectionids holds the privacy ids that postEvent sends and is set by setPrivacyText;
     * privacyidlist is what the privacy picker is opened with and is replaced only by
     * setSelectedPrivacyIdList.
     */
    ArrayList<Integer> selectionids,privacyidlist=new ArrayList<>();
    String selectedprivacy;
    ArrayList<Categories> event_category_list;
    CategoryAdapter adapter;
    ListView category_lv;
    /**
     * Id of the category chosen in the dialog; it is only read at submit, which first requires the
     * category text view's tag to be true.
     */
    int event_cate_id;
    AutoCompleteTextView cityCompleteTextView;
    ArrayList<autoCompleteItem> citynamelist;
    autoCompleteAdapter autoadapter;
    /**
     * Stays empty unless a suggestion is tapped; typing a city without choosing a suggestion sends
     * whatever id was last chosen, or an empty string.
     */
    String cityID="";
    /**
     * Set by the date field click handlers and read by both onEvent methods, so a date and the
     * time that follows it land in the same start or end fields.
     */
    boolean isStart = false;
    Button btnselectphoto;
    ImageView imgphotothumbnail;
    /**
     * Bundle key under which onEvent(EventDate) hands the chosen date to TimePickerFragment.
     */
    public static String EVENT_DATE ="Event_Date";
    /**
     * Becomes true in getUploadPath once a non-empty path is received and is never reset here;
     * postEvent uses it to choose the multipart upload.
     */
    boolean flagselectedeventphoto=false;
    RelativeLayout rlytphotothumbnaillayout;
    ArrayList<String> city_tags;
    String absolutepath;
    View view;
    /**
     * Default objects so getDateOrTime can be called before any picker result arrives; each is
     * replaced whole by the matching onEvent.
     */
    EventDate startdate = new EventDate();
    EventTime starttime = new EventTime();
    EventDate enddate = new EventDate();
    EventTime endtime = new EventTime();
    boolean flagstartdatetimeselected =false;
    boolean flagenddatetimeselected =false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The same preferences supply the stored privacy list in setViews and the auth token for
        // the multipart upload.
        preferences = getActivity().getSharedPreferences(Constants.SHARED_PREF, getActivity().MODE_PRIVATE);
        view = inflater.inflate(R.layout.fragment_create_event, container, false);
        setActionBar();
        setViews();
        // Keeps this fragment instance across configuration changes, so the collected values and
        // stored picker results survive a rotation.
        setRetainInstance(true);
        return view;
    }
    @Override
    public void onStart() {
        super.onStart();
        ((HomeActivity)getActivity()).lockSliding();

        setRetainInstance(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Guarded because onResume can run again after onPause without onStop, and EventBus
        // register throws if the subscriber is already registered.
        if(!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }
    @Override
    public void onStop() {
        super.onStop();
        LogUtils.LOGD("log","titbits on stop");
        EventBus.getDefault().unregister(this);
    }

    ImageButton imgbackbtn;
    FontTextView txttitle;
    /**
     * Same steps as setUpActionBar; this one runs from onCreateView when the view is built.
     */
    public void setActionBar() {
        ActionBar actionBar = ((HomeActivity) getActivity()).getSupportActionBar();
        actionBar.setCustomView(R.layout.actionbar_back);
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        LogUtils.ShowToast(getActivity(), "action bar setup is loading..");

        imgbackbtn=(ImageButton) actionBar.getCustomView().findViewById(R.id.imgbackbtn);
        txttitle=(FontTextView)actionBar.getCustomView().findViewById(R.id.txttitle);
        txttitle.setText(getActivity().getResources().getString(R.string.create_event));
        // Must run after imgbackbtn is looked up, since it attaches the click listener to that
        // button.
        actionbarListner();
    }
    @Override
    public void setUpActionBar()
    {
        ActionBar actionBar = ((HomeActivity) getActivity()).getSupportActionBar();
        actionBar.setCustomView(R.layout.actionbar_back);
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        LogUtils.ShowToast(getActivity(), "action bar setup is loading..");

        imgbackbtn=(ImageButton) actionBar.getCustomView().findViewById(R.id.imgbackbtn);
        txttitle=(FontTextView)actionBar.getCustomView().findViewById(R.id.txttitle);
        txttitle.setText(getActivity().getResources().getString(R.string.create_event));

        actionbarListner();
    }

    public void actionbarListner()
    {
        // Back arrow restores the activity's own action bar, hides the keyboard and pops this
        // fragment, the same steps back() takes without its toast.
        imgbackbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((HomeActivity) getActivity()).setupActionBar();
                EditUtils.hideKeybord(getActivity());
                getActivity().getSupportFragmentManager().popBackStack();
            }
        });
    }

    /**
     * Order matters: the category list is created before the adapter that wraps it, the views are
     * found before createListener and listeners attach to them, and the category request fills
     * that same list later so the dialog sees the results.
     */
    public void setViews() {
        city_tags = new ArrayList<>();
        event_category_list = new ArrayList<>();
        adapter = new CategoryAdapter(getActivity(), R.layout.privacytitbitsspinner, event_category_list);

        cityCompleteTextView=(AutoCompleteTextView)view.findViewById(R.id.txt_tag);
        event_post_lay=(LinearLayout)view.findViewById(R.id.event_post_lay);
        txt_privacy=(FontTextView)view.findViewById(R.id.txt_privacy);
        txt_event_category=(FontTextView)view.findViewById(R.id.txt_category);
        txt_event_category.setText(getText(R.string.select_event_category));
        // A false tag marks that no category is chosen yet; the submit handler compares the tag to
        // true, and the category dialog sets it once an item is picked.
        txt_event_category.setTag(false);
        edt_title=(EditText)view.findViewById(R.id.edt_title);
        edt_description=(EditText)view.findViewById(R.id.edt_description);
        edt_venue=(EditText)view.findViewById(R.id.edt_venue);
        edt_location=(EditText)view.findViewById(R.id.edt_location);
        txt_start_date=(FontTextView)view.findViewById(R.id.txt_start_date);
        txt_end_date=(FontTextView)view.findViewById(R.id.txt_end_date);
        btnselectphoto=(Button)view.findViewById(R.id.btnselectphoto);
rlytphotothumbnaillayout=(RelativeLayout)view.findViewById(R.id.photothumbnaillayout);
        imgphotothumbnail=(ImageView)view.findViewById(R.id.imgphotothumbnail);
        btn_submit=(Button)view.findViewById(R.id.btn_submit);
        createListener();

        // The privacy options are stored in preferences as one serialized string.
        String privacystring = preferences.getString(Constants.PRIVACY_SHARE_PREFERENCE, "null");
        ArrayList<PrivacyTypeModel> privacylist = (ArrayList<PrivacyTypeModel>) ObjectSerializer.deserialize(privacystring);

        // Precondition: the stored list must hold at least one entry, or get(0) throws; its first
        // entry becomes the default privacy.
        PrivacyTypeModel privacyTypeModel = privacylist.get(0);
        ArrayList<Integer> privacyTypeModellist = new ArrayList<>();
        privacyTypeModellist.add(privacyTypeModel.getID());
        // This seeds selectionids, so an event submitted without visiting the privacy picker uses
        // the first stored privacy type.
        setPrivacyText(privacyTypeModel.getName(), privacyTypeModellist);
        callEventCategoryWeb();

        listeners();
    }
    /**
     * An empty selection shows the "Select Privacy" placeholder, yet the given ids are still kept
     * for submission.
     */
    public void setPrivacyText(String selection, ArrayList<Integer> selectedids) {
        selectionids = new ArrayList<>();
        selectedprivacy = selection;
        // Keeps the caller's list object itself, so later changes the caller makes to that list
        // also reach postEvent.
        selectionids = selectedids;
        String s = selection.equals("") ? "Select Privacy" : selection;
        txt_privacy.setText(s);
    }
    /**
     * Runs asynchronously; the result replaces the contents of event_category_list in place, so
     * the CategoryAdapter created in setViews stays bound to it.
     */
    private void callEventCategoryWeb() {

        RestAdapter restAdapter = ((HomeActivity) getActivity()).CreateAuthorizedAdapter();
        ICategoriesService getcontent = restAdapter.create(ICategoriesService.class);
        getcontent.getList("9", "0", "","1","50", new Callback<WebResponseModel<ArrayList<Categories>>>() {
            @Override
            public void success(WebResponseModel<ArrayList<Categories>> categoryListWebResponse, Response response) {
                // The response can arrive after the fragment has left its activity, when
                // getActivity would be null; such late results are dropped.
                if (isRemoving() || isDetached() || !isAdded()) return;
                LogUtils.ShowToast(getActivity(), " category loading success");
                // No notifyDataSetChanged here; loadSpinner calls it each time before showing the
                // dialog.
                event_category_list.clear();
                event_category_list.addAll(categoryListWebResponse.Result);
            }
            @Override
            public void failure(RetrofitError error) {
                if (isRemoving() || isDetached() || !isAdded()) return;
                LogUtils.ShowToast(getActivity(), " callCategory Failure /2131165414");
            }
        });
    }
    public void setSelectedPrivacyIdList(ArrayList<Integer> selectedprivacyidlist)
    {
        privacyidlist=selectedprivacyidlist;
    }
    private void listeners() {
        txt_privacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((HomeActivity)getActivity()).hidevirtualkeyboard();
                // The custom privacy fragment is told which screen opened it and which ids are
                // currently selected.
                Bundle bundle=new Bundle();
                bundle.putString("parent_fragment","event_add_fragment");
                bundle.putSerializable("selected_privacy_id_list",privacyidlist);
                ((HomeActivity) getActivity()).addFragments(FragmentClass.CUSTOMPRIVACYFRAGMENT, bundle);
            }
        });
        txt_event_category.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadSpinner();
            }
        });
        cityCompleteTextView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The id is read from the adapter item, not from the typed text, and is turned
                // into a string for the request.
                cityID=((autoCompleteItem) autoadapter.getItem(position)).getId()+"";
            }
        });
        // loadTagsList refills this list in place, and autoadapter keeps showing it.
        citynamelist = new ArrayList<>();
        autoadapter = new autoCompleteAdapter((HomeActivity) getActivity(), citynamelist);
        cityCompleteTextView.setAdapter(autoadapter);
        cityCompleteTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // s here is the text after the edit, so the lookup uses the text as it stands
                // after this keystroke. Edits that replace characters with the same number of
                // characters send no request. Commas, spaces and semicolons are stripped from the
                // keyword.
                if (before != count) {
                   loadTagsList(s.toString().replaceAll("[, ;]", ""));
                }
            }
            @Override
            public void afterTextChanged(Editable s) {
            }

            public CharSequence enteredtext(CharSequence source, int start, int end) {
                if (start > end) {
                    return "";
                }
                String s = source.toString();
                return s.replaceAll("[, ;]", "");
            }
        });
    }

    /**
     * Builds a new dialog on every tap, inflating the category list into a FrameLayout that is
     * already the dialog's view.
     */
    public void loadSpinner()
    {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        alertDialogBuilder.setCancelable(true);
        final FrameLayout frameView = new FrameLayout(getActivity());
        alertDialogBuilder.setView(frameView);
        final AlertDialog alertDialog = alertDialogBuilder.create();
        LayoutInflater inflater = alertDialog.getLayoutInflater();
        View dialoglayout = inflater.inflate(R.layout.category_listview, frameView);
        final FontTextView txtempty=(FontTextView) dialoglayout.findViewById(android.R.id.empty);
        category_lv = (ListView) dialoglayout.findViewById(R.id.category_lv);
        category_lv.setAdapter(adapter);
        // The empty view is shown while event_category_list has no items, for example before the
        // category request returns or after it fails.
        category_lv.setEmptyView(txtempty);
        category_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes event_category_list directly, which works because the
                // adapter wraps that same list.
                event_cate_id = event_category_list.get(position).getID();
                txt_event_category.setText(event_category_list.get(position).getName());
                txt_event_category.setTag(true);
                alertDialog.dismiss();
            }
        });
        // Makes the list show categories that arrived after the adapter was last notified.
        adapter.notifyDataSetChanged();
        alertDialog.show();
    }

    /**
     * Submit checks fields in a fixed order (title, category, description, start date, end date,
     * venue), and the first one that fails shows its toast and stops. Location and city are
     * optional. For example, a title of "   " trims to "" and yields the title_required toast even
     * if everything else is filled.
     */
    public void createListener() {
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(edt_title.getText()!=null&&!edt_title.getText().toString().trim().equals("")&&!edt_title.getText().toString().isEmpty())
                {
                    if(txt_event_category.getTag().equals(true))
                    {
                        if(edt_description.getText()!=null&&!edt_description.getText().toString().trim().equals("")&&!edt_description.getText().toString().isEmpty())
                        {

                            // The date fields are only ever filled by the picker results, so
                            // non-empty text means a date or time was picked.
                            if(txt_start_date.getText()!=null&&!txt_start_date.getText().toString().trim().equals("")&&!txt_start_date.getText().toString().isEmpty())
                            {

                                if(txt_end_date.getText()!=null&&!txt_end_date.getText().toString().trim().equals("")&&!txt_end_date.getText().toString().isEmpty())
                                {

                                    if(edt_venue.getText()!=null&&!edt_venue.getText().toString().trim().equals("")&&!edt_venue.getText().toString().isEmpty())
                                    {
                                       postEvent();
                                    }
                                    else
                                    {
                                        Toast.makeText(getActivity(),""+getActivity().getResources().getString(R.string.venue_required),Toast.LENGTH_SHORT).show();
                                    }
                                }
                                else
                                {
                                    Toast.makeText(getActivity(),""+getActivity().getResources().getString(R.string.end_date_required),Toast.LENGTH_SHORT).show();

                                }
                            }
                            else
                            {
                                Toast.makeText(getActivity(),""+getActivity().getResources().getString(R.string.start_date_required),Toast.LENGTH_SHORT).show();

                            }
                        }
                        else
                        {
                            Toast.makeText(getActivity(),""+getActivity().getResources().getString(R.string.description_required),Toast.LENGTH_SHORT).show();

                        }
                    }
                    else
                    {
                        Toast.makeText(getActivity(),""+getActivity().getResources().getString(R.string.select_event_category),Toast.LENGTH_SHORT).show();

                    }
                }
                else
                {
                    Toast.makeText(getActivity(),""+getActivity().getResources().getString(R.string.title_required),Toast.LENGTH_SHORT).show();

                }
            }
        });

        // isStart is set before the picker opens, so the date it produces and the time picker
        // opened from onEvent(EventDate) both update the start fields.
        txt_start_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isStart = true;
                DatePickerFragment datePickerFragment = new DatePickerFragment();
                // onEvent(EventDate) receives the posted date and reads isStart to decide which
                // field it fills.
                datePickerFragment.show(getFragmentManager(),getTag());
            }
        });


        txt_end_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isStart = false;
                DatePickerFragment datePickerFragment = new DatePickerFragment();
                datePickerFragment.show(getFragmentManager(),getTag());
            }
        });

        btnselectphoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectPhoto();
            }
        });
    }

    /**
     * The chooser is started from the activity, not the fragment, so the result goes to the
     * activity's onActivityResult under HomeActivity.SELECT_IMAGE.
     */
    public void selectPhoto()
    {
        ((HomeActivity)getActivity()).hidevirtualkeyboard();
        Intent resultPick = new Intent(
                Intent.ACTION_PICK,
                android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        resultPick.setType("image/*");
        getActivity().startActivityForResult(Intent.createChooser(resultPick,"Select a photo "),HomeActivity.SELECT_IMAGE);
    }

    /**
     * The path is stored even when null or empty, but only a non-empty path shows the thumbnail
     * and sets flagselectedeventphoto. A later empty path therefore leaves the flag true while
     * clearing absolutepath, which is why postEvent checks both.
     */
    public void getUploadPath(String absolutepath)
    {
        this.absolutepath=absolutepath;
        if (absolutepath != null && !absolutepath.equals("")) {
                rlytphotothumbnaillayout.setVisibility(View.VISIBLE);
                imgphotothumbnail.setVisibility(View.VISIBLE);
                // The thumbnail's current width and height are the target size; if it has not been
                // laid out they are 0, and calculateInSampleSize then keeps doubling until a
                // halved dimension divided by the sample reaches 0.
                imgphotothumbnail.setImageBitmap(decodeSampledBitmapFromFile(absolutepath, imgphotothumbnail.getWidth(), imgphotothumbnail.getHeight()));
                flagselectedeventphoto=true;
            }
    }
    /**
     * Returns the largest power of two that keeps both halved dimensions above the request.
     * Example: a 3000x4000 (w x h) image with a 500x400 request gives halves 1500 and 2000; at 1
     * both exceed, at 2 (750, 1000) both exceed, at 4 width gives 375, not above 500, so the
     * result is 4 and the decoded image is about 750x1000.
     */
    public static int calculateInSampleSize(
            BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;
            while ((halfHeight / inSampleSize) > reqHeight
                    && (halfWidth / inSampleSize) > reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    /**
     * Two passes: the first only fills outWidth and outHeight without allocating pixels, and the
     * second decodes at the reduced size. If the file cannot be decoded, decodeFile returns null
     * and that null is returned.
     */
    public static Bitmap decodeSampledBitmapFromFile(String pathname, int reqWidth, int reqHeight) {

        // First decode with inJustDecodeBounds=true to check dimensions
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(pathname, options);
        // Calculate inSampleSize
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(pathname, options);
    }
    /**
     * Builds a PutEvent from the form and the stored picker values, then sends it by one of two
     * routes; nothing is sent while offline.
     */
    private void postEvent() {

     if(isNetworkAvailable())
     {


        PutEvent event = new PutEvent();
        event.EventName = edt_title.getText().toString().trim();
        event.CategoryId = event_cate_id + "";
        event.Description = edt_description.getText().toString().trim();

        // The four flags are (isstart, isdate, ishrs, issection); each pair below differs only in
        // isstart.
        event.StartDate = getDateOrTime(true,true,false,false);
        event.EndDate = getDateOrTime(false,true,false,false);

        event.StartTimeHrs = getDateOrTime(true,false,true,false);
        event.EndTimeHrs = getDateOrTime(false,false,true,false);

        // With isdate, ishrs and issection all false, getDateOrTime falls through to the minutes
        // pattern.
        event.StartTimeMin = getDateOrTime(true, false, false, false);
        event.EndTimeMin = getDateOrTime(false, false, false, false);

        event.StartTimeSection = getDateOrTime(true, false, false, true);
        event.EndTimeSection = getDateOrTime(false, false, false, true);


        event.Venue = edt_venue.getText().toString().trim();
        event.Location = edt_location.getText().toString().trim();
        // Empty when no city suggestion was chosen.
        event.CityID = cityID;
        String privacyasstring="";

        // Joins the ids with commas and no trailing comma: [3, 7] becomes "3,7", [3] becomes "3",
        // and an empty list gives "".
        for(int i=0;i< selectionids.size();i++)
        {
            privacyasstring=privacyasstring+String.valueOf(selectionids.get(i));
            if(i!= selectionids.size()-1)
            {
                privacyasstring=privacyasstring+",";
            }
        }

        event.Privacy = privacyasstring;
            // The photo route needs both the flag and a current path; a flag left true after an
            // empty path shows the toast and sends nothing.
            if (flagselectedeventphoto) {
                if (absolutepath != null && !absolutepath.equals("")) {
                    // The multipart upload does not go through the authorized Retrofit adapter, so
                    // the stored token is sent as a Bearer header; a missing token gives the
                    // literal "null".
                    String access_asstring="Bearer "+preferences.getString(Constants.AUTH_TOKEN,"null");
                    postEventWithImage(event,access_asstring);
                } else {
                    Toast.makeText(getActivity(), " Please Select Photo ", Toast.LENGTH_LONG).show();
                }
            } else {
                postEventWithoutImage(event);
            }
         }
        else
        {
            // Offline: nothing is posted, and the dialog cannot be cancelled, so its Ok button,
            // which opens system settings, is the only way out; the user must submit again
            // afterwards.
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
// set title
            alertDialogBuilder.setTitle("Connection Error");

// set dialog message
            alertDialogBuilder
                    .setMessage("Please activate internet connectivity")
                    .setCancelable(false)
                    .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            Intent intent = new Intent();
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.setAction(Settings.ACTION_SETTINGS);
                            startActivity(intent);
                        }
                    });

// create alert dialog
            AlertDialog alertDialog = alertDialogBuilder.create();

// show it
            alertDialog.show();



        }
    }

     /**
      * getActiveNetworkInfo returns null when there is no active network, which counts as
      * unavailable here.
      */
     private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager)getActivity() .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo =     connectivityManager.getActiveNetworkInfo();          return      activeNetworkInfo !=null   && activeNetworkInfo.isConnected();
    }




    /**
     * An EventBus 2 onEvent method with no thread suffix runs on the thread that posted the event.
     * The date is shown and stored first, then the time picker opens with it, so every date pick
     * is followed by a time pick for the same start or end field.
     */
    public void onEvent(EventDate eventdate)
    {

        if(isStart)
            {
                txt_start_date.setText(eventdate.getDate());
                startdate = eventdate;
            }
             else
          {
              txt_end_date.setText(eventdate.getDate());
              enddate = eventdate;
           }

        TimePickerFragment timepickerfragment = new TimePickerFragment();
             Bundle bundle = new Bundle();
             bundle.putSerializable(EVENT_DATE,eventdate);
             timepickerfragment.setArguments(bundle);
             timepickerfragment.show(getFragmentManager(), getTag());
    }

    /**
     * The time string replaces the date text in the same view; the date itself stays stored in
     * startdate or enddate for getDateOrTime.
     */
    public void onEvent(EventTime eventtime)
      {
        if(isStart)
            {
            txt_start_date.setText(eventtime.getTimestring());
            flagstartdatetimeselected = true;
            starttime = eventtime;
            }
         else
        {

          txt_end_date.setText(eventtime.getTimestring());
           flagenddatetimeselected = true;
            endtime = eventtime;

    }
    }



    /**
     * Called on length-changing keystrokes, so several requests can be in flight at once; each
     * success replaces the whole suggestion list, which then shows whichever response arrived
     * last.
     */
    private void loadTagsList(String Keyword) {
        RestAdapter restAdapter = ((HomeActivity) getActivity()).CreateAuthorizedAdapter();
        ITagsService getcontent = restAdapter.create(ITagsService.class);
        getcontent.getCityList(Keyword, new Callback<WebResponseModel<ArrayList<City>>>() {
            @Override
            public void success(WebResponseModel<ArrayList<City>> cityWebResponseModel, Response response) {
                if (isRemoving() || isDetached() || !isAdded()) return;
                citynamelist.clear();
                for (City tag : cityWebResponseModel.Result) {
                    citynamelist.add(new autoCompleteItem(tag.getCity(),tag.getCityId()));
                }
                autoadapter.notifyDataSetChanged();
            }
            @Override
            public void failure(RetrofitError error) {
                if (isRemoving() || isDetached() || !isAdded()) return;
                Toast.makeText(getActivity(), R.string.network_failure, Toast.LENGTH_SHORT).show();

            }
        });

    }
/**
 * Sends the event through the authorized Retrofit adapter; on success the screen closes and the
 * activity is asked to refresh.
 */
public void postEventWithoutImage(PutEvent event)
{
    RestAdapter restAdapter = ((HomeActivity) getActivity()).CreateAuthorizedAdapter();
    IEventNearByService iEventNearByService = restAdapter.create(IEventNearByService.class);
    iEventNearByService.putEvent(event, new Callback<WebResponse<Integer>>() {
        @Override
        public void success(WebResponse<Integer> integerWebResponse, Response response) {
            if (isRemoving() || isDetached() || !isAdded()) return;
            Toast.makeText(getActivity(),"Success",Toast.LENGTH_SHORT).show();
            // popBackStack only queues the pop, so the fragment is still attached and getActivity
            // still returns the activity on the next line.
            back();
            ((HomeActivity) getActivity()).refreshFragment();


        }

        @Override
        public void failure(RetrofitError error) {
            if (isRemoving() || isDetached() || !isAdded()) return;
            // network errors carry no response
            String reason = error.getResponse() != null ? error.getResponse().getReason() : error.getMessage();
            Toast.makeText(getActivity(),"Failed .. "+reason,Toast.LENGTH_SHORT).show();
        }
    });
}


    /**
     * Sends the same fields as a multipart PUT with the image under "ImageFile" and a random id
     * for the upload; the upload service carries on after this screen closes.
     */
    public void postEventWithImage(PutEvent event,String access_asstring) {

                        // Creating upload request
                        final UploadRequest request = new UploadRequest(getActivity(), UUID.randomUUID().toString(), Constants.URL + "Event");
                        request.setMethod("PUT");
                        String uploadpath = absolutepath;
                        String mimetype;

                        MimeTypeMap mime = MimeTypeMap.getSingleton();
                        // The extension is whatever follows the last dot, so "/storage/pic.png"
                        // yields "png" and "image/png"; a path without a dot gives index 0, the
                        // whole path is taken as the extension, and no MIME type is likely to be
                        // found.
                        int index = uploadpath.lastIndexOf('.') + 1;
                        String ext = uploadpath.substring(index);


                        mimetype = mime.getMimeTypeFromExtension(ext);


                        String uploadfilename = new File(uploadpath).getName();


                        request.addFileToUpload(uploadpath, "ImageFile", uploadfilename, mimetype);
                        request.addHeader("Authorization", access_asstring);
                        request.addParameter("EventName", event.EventName);
                        request.addParameter("CategoryId", event.CategoryId);
                        request.addParameter("Description", event.Description + "");
                        request.addParameter("StartDate", event.StartDate);
                        request.addParameter("EndDate", event.EndDate);
                        request.addParameter("StartTimeHrs", event.StartTimeHrs);
                        request.addParameter("StartTimeMin", event.StartTimeMin);
                        request.addParameter("StartTimeSection", event.StartTimeSection);
                        request.addParameter("EndTimeHrs", event.EndTimeHrs);
                        request.addParameter("EndTimeMin", event.EndTimeMin);
                        request.addParameter("EndTimeSection", event.EndTimeSection);

                        request.addParameter("Venue", event.Venue);
                        request.addParameter("Location", event.Location);
                        // The multipart field is named "CityId" and is filled from PutEvent's
                        // CityID.
                        request.addParameter("CityId", event.CityID);

                        request.addParameter("Privacy", event.Privacy);


                        // configure the notification
                        request.setNotificationConfig(android.R.drawable.ic_menu_upload, getString(R.string.app_name), "upload in progress"
                                , "upload completed successfully", "upload error ", true);
                        try {
                            // Starting the upload
                            UploadService.startUpload(request);
                            // The screen closes as soon as the upload is queued, without waiting
                            // for it to finish and without the refreshFragment call the other
                            // route makes.
                            back();
                        }
                        catch (Exception exc) {
                            // A failure to start is only logged; the screen stays open with its
                            // input intact.
                            Log.e("AndroidUploadService", exc.getLocalizedMessage(), exc);
                        }



            }
    private void back()
    {
        LogUtils.ShowToast(getActivity(), "Status Fragment back button pressed");
        ((HomeActivity)getActivity()).setupActionBar();
        EditUtils.hideKeybord(getActivity());
        getActivity().getSupportFragmentManager().popBackStack();
    }


    /**
     * Flag precedence is isdate, then ishrs, then issection, then minutes, with isstart choosing
     * the start or end pair. Patterns are "MM-dd-yyyy", 12-hour "hh", AM/PM "a" in the default
     * locale, and "mm". Example: hour 14, minute 5 gives "02", "05" and "PM" in an English locale.
     */
    public String getDateOrTime(boolean isstart,boolean isdate,boolean ishrs,boolean issection)
    {
        SimpleDateFormat sdf;

        // Seconds and milliseconds keep the current time's values, which none of these patterns
        // prints.
        Calendar calendar = Calendar.getInstance();

        if(isdate)
        {
            sdf = new SimpleDateFormat("MM-dd-yyyy");
        }
        else if(ishrs)
        {
            sdf = new SimpleDateFormat("hh");
        }
        else if(issection)
        {
            sdf = new SimpleDateFormat("a");
        }
        else
        {
            sdf = new SimpleDateFormat("mm");
        }

        if(isstart)
        {
                    // Calendar.set takes a zero-based month, so getMonthOfYear must supply 0 for
                    // January for the formatted date to be right.
                    calendar.set(startdate.getYear(),startdate.getMonthOfYear(),startdate.getDayOfMonth(),starttime.getHourOfDay(),starttime.getMinute());
        }
        else
                {
                    calendar.set(enddate.getYear(),enddate.getMonthOfYear(),enddate.getDayOfMonth(),endtime.getHourOfDay(),endtime.getMinute());
                }

                return sdf.format(calendar.getTime());
    }
}
