/*
 * Shares a feed item, shown with the title, description and image from the arguments, to one of
 * five targets picked in a spinner, with a chip field for choosing a friend, group or page
 * recipient. The spinner sets ShareMode and clears any recipient. Typing calls textchanged, which
 * looks up friends, groups or pages for the current ShareMode and refills namelist behind a new
 * autoCompleteAdapter. The share button sends feedType, feedID, targetmode, ShareMode and the
 * message in one ShareRequest, and pops the back stack on success. lookupCount lets only the reply
 * to the latest keystroke update the suggestions.
 */
package in.ispg.ollco.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import com.fenrevo.app.R;

import in.ispg.chipview.ShareCompleteTextView;
import in.ispg.http.WebRequest;
import in.ispg.image.ImageLoader;
import in.ispg.models.Friends;
import in.ispg.models.GroupListitem;
import in.ispg.models.PagesListItem;
import in.ispg.models.autoCompleteItem;
import in.ispg.models.request.ShareRequest;
import in.ispg.ollco.Constants;
import in.ispg.ollco.SetActionBarOnBackPress;
import in.ispg.ollco.activity.HomeActivity;
import in.ispg.ollco.adapters.autoCompleteAdapter;
import in.ispg.ollco.interfaces.webrequest.IFriendsService;
import in.ispg.ollco.interfaces.webrequest.IGroupsService;
import in.ispg.ollco.interfaces.webrequest.IProfileContentService;
import in.ispg.ollco.interfaces.webrequest.IShareService;
import in.ispg.retro.WebResponseModel;
import in.ispg.utils.EditUtils;
import in.ispg.utils.FontTextView;
import in.ispg.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

@SetActionBarOnBackPress(setupActionBarOnBackpress = true)
public class ShareFragment extends Fragment {

    /**
     * Argument keys written by newInstance and read back in onCreate.
     */
    public static final String FEED_TYPE = "feedtype";
    public static final String FEED_ID = "feedid";
    public static final String IMAGE_URL = "imageurl";
    public static final String TITLE = "title";
    public static final String DESCRIPTION = "description";
    private String feedType;
    private String feedID;
    private String imageUrl;
    private String title;
    private String description;

    autoCompleteAdapter adapter;
    ArrayList<autoCompleteItem> namelist;
    Spinner visiblilitySpinner;
    FontTextView itemTitle;
    ImageView itemImageView;
    Button shareButton;
    EditText message;
    FontTextView itemDecription;
    String accesstoken;
    String ownerId;
    ShareCompleteTextView completeTextView;
    /**
     * Holds the raw result list of the latest lookup whose reply was accepted.
     */
    ArrayList arrayList;
    /**
     * Id of the selected spinner item, 1 to 5; starts at 1, the first spinner entry, which needs
     * no recipient.
     */
    int ShareMode = 1;
    /**
     * Id of the chosen recipient as a string; "0" while none is picked, and reset to "0" whenever
     * the spinner selection changes.
     */
    String targetmode = "0";

    SharedPreferences preferences;
    WebRequest mwebRequest;
    /**
     * Increased on every keystroke; each lookup remembers the value it started with and applies
     * its reply only if no later keystroke has arrived.
     */
    int lookupCount;
    ImageButton imgbackbutton;
    FontTextView sharetitle;

    /**
     * Packs the five values into the arguments Bundle so they survive the fragment being
     * re-created by the framework; onCreate reads them back.
     */
    public static ShareFragment newInstance(String shareType, String feedid, String image, String title, String decription) {
        ShareFragment fragment = new ShareFragment();
        Bundle args = new Bundle();
        args.putString(FEED_TYPE, shareType);
        args.putString(FEED_ID, feedid);
        args.putString(IMAGE_URL, image);
        args.putString(TITLE, title);
        args.putString(DESCRIPTION, decription);
        fragment.setArguments(args);
        return fragment;
    }


    public ShareFragment() {
        // Required empty public constructor
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the five fields stay null.
        if (getArguments() != null) {
            feedType = getArguments().getString(FEED_TYPE);
            feedID = getArguments().getString(FEED_ID);
            imageUrl = getArguments().getString(IMAGE_URL);
            title = getArguments().getString(TITLE);
            description = getArguments().getString(DESCRIPTION);

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.share_fragment, container, false);
        itemTitle = (FontTextView) view.findViewById(R.id.FontTextView1);
        itemDecription = (FontTextView) view.findViewById(R.id.FontTextView2);


        visiblilitySpinner = (Spinner) view.findViewById(R.id.visibiltyspinner);
        shareButton = (Button) view.findViewById(R.id.shareButton);
        message = (EditText) view.findViewById(R.id.descEditText);

        itemImageView = (ImageView) view.findViewById(R.id.imageView1);
        completeTextView = (ShareCompleteTextView) view.findViewById(R.id.autoComplete);

        preferences = getActivity().getSharedPreferences(Constants.SHARED_PREF, Context.MODE_PRIVATE);
        accesstoken = preferences.getString(Constants.AUTH_TOKEN, "");
        ownerId = "" + preferences.getInt(Constants.PROFILE_ID, 0);

        // Replaces the activity's action bar content with a custom back bar; the back button and a
        // successful share both call setupActionBar to put the usual bar back.
        ActionBar actionBar = ((HomeActivity) getActivity()).getSupportActionBar();
        actionBar.setCustomView(R.layout.actionbar_back);
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        imgbackbutton = (ImageButton) actionBar.getCustomView().findViewById(R.id.imgbackbtn);
        sharetitle = (FontTextView) actionBar.getCustomView().findViewById(R.id.txttitle);
        sharetitle.setText(getResources().getString(R.string.share));

        // settext and listner use the views found above, so they must run after every
        // findViewById.
        settext();
        listner();
        ((HomeActivity) getActivity()).lockSliding();
        return view;
    }

    private void settext() {

        itemTitle.setText(title);
        itemDecription.setText(description);
        ImageLoader imageLoader = new ImageLoader(getActivity());
        imageLoader.DisplayImage(imageUrl, itemImageView);

        // The spinner reuses autoCompleteAdapter over the fixed list built by getSpinnerItem.
        visiblilitySpinner.setAdapter(new autoCompleteAdapter(getActivity(), getSpinnerItem()));

    }

    private ArrayList<autoCompleteItem> getSpinnerItem() {
        ArrayList<autoCompleteItem> autoCompleteItems = new ArrayList<autoCompleteItem>();
        // Spinner positions 0 to 4 map to ids 1 to 5; the spinner listener stores the id, not the
        // position, in ShareMode, so position 2, a group, gives ShareMode 3.
        autoCompleteItems.add(new autoCompleteItem((String) getText(R.string.on_your_own_titbit), 1));
        autoCompleteItems.add(new autoCompleteItem((String) getText(R.string.on_a_friends_titbit), 2));
        autoCompleteItems.add(new autoCompleteItem((String) getText(R.string.in_a_group), 3));
        autoCompleteItems.add(new autoCompleteItem((String) getText(R.string.on_your_page), 4));
        autoCompleteItems.add(new autoCompleteItem((String) getText(R.string.send_as_private_message), 5));

        return autoCompleteItems;
    }


    /**
     * Called by the share button only after it has checked that a recipient is present when the
     * mode needs one.
     */
    public void onSharePressed() {
        EditUtils.hideKeybord(getActivity());
        RestAdapter restAdapter = ((HomeActivity) getActivity()).CreateAuthorizedAdapter();
        IShareService webservice = restAdapter.create(IShareService.class);

        // When chips were picked, the first chip's id replaces any targetmode set by a suggestion
        // click; with no chips targetmode keeps its last value, which is "0" in mode 1.
        List<Object> items = completeTextView.getObjects();
        if (items.size() != 0) {
            autoCompleteItem autoCompleteItem = (autoCompleteItem) items.get(0);
            targetmode = "" + autoCompleteItem.getId();
        }


        // The id fields and ShareMode are turned into strings with + "", and the message is
        // trimmed of leading and trailing spaces.
        webservice.sharePost(new ShareRequest(feedType + "", feedID + "", targetmode, ShareMode + "", message.getText().toString().trim()),
                new Callback<WebResponseModel<String>>() {
                    @Override
                    public void success(WebResponseModel<String> loginUserModelWebResponse, Response response) {
                        // Restores the normal action bar and leaves the screen only while the
                        // fragment is still attached.
                        if (!isRemoving() && !isDetached() && isAdded()) {
                            ((HomeActivity) getActivity()).setupActionBar();
                            getFragmentManager().popBackStack();
                        }
                    }

                    @Override
                    public void failure(RetrofitError retrofitError) {
                        if (!isRemoving() && !isDetached() && isAdded()) {
                            LogUtils.ShowToast(getActivity(), " share Failure /2131165414");
                        }
                    }
                }

        );

    }

    /**
     * Shows the recipient field for modes that need one and removes it from the layout otherwise.
     */
    private void showAutocomplteview(boolean flag) {
        if (flag) {
            completeTextView.setVisibility(View.VISIBLE);
        } else {
            completeTextView.setVisibility(View.GONE);
        }
    }


    private void listner() {
        // This empty listener is replaced by the one set further down, because the view keeps a
        // single item-click listener.
        completeTextView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

            }
        });
        // namelist starts empty; each successful lookup clears and refills it and wraps it in a
        // fresh adapter.
        namelist = new ArrayList<autoCompleteItem>();
        adapter = new autoCompleteAdapter(getActivity(), namelist);
        completeTextView.setAdapter(adapter);

        completeTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                LogUtils.LOGD("robin", "onTextChanged  " + charSequence);
                // Every edit, deletions included, starts a new lookup.
                textchanged(charSequence);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        completeTextView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long l) {
                // position indexes namelist, which backs the adapter set by the latest accepted
                // lookup.
                targetmode = "" + namelist.get(position).getId();
                LogUtils.LOGD("robin", "setOnItemSelectedListener targetmode  " + targetmode);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        completeTextView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long l) {
                targetmode = "" + namelist.get(position).getId();
                LogUtils.LOGD("robin", "setOnItemClickListener targetmode  " + targetmode);
            }
        });


        visiblilitySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long l) {
                // Only position 0, posting on your own titbit, hides the recipient field;
                // positions 1 to 4 show it.
                switch (position) {
                    case 0:
                        showAutocomplteview(false);
                        break;
                    case 2:
                    case 1:
                    case 3:
                        showAutocomplteview(true);
                        break;
                    case 4:
                        showAutocomplteview(true);
                        break;

                }
                LogUtils.LOGD("robin", "visiblilitySpinner  " + position);
                autoCompleteItem completeItem = (autoCompleteItem) visiblilitySpinner.getAdapter().getItem(position);
                // Reads the id from the adapter item instead of using position, so ShareMode
                // follows the ids given in getSpinnerItem.
                ShareMode = completeItem.Id;
                LogUtils.LOGD("robin", "ShareMode  " + ShareMode);
                // Chips and targetmode from the previous mode are cleared, so a recipient picked
                // under one mode is not carried into another.
                completeTextView.removeAllObjects();
                targetmode = "0";
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                List<Object> items = completeTextView.getObjects();
                // Every mode except 1 needs a recipient; in mode 3 with no chips the toast appears
                // and nothing is sent.
                if (items.size() == 0 && ShareMode != 1) {
                    Toast.makeText(getActivity(), R.string.select_recipient, Toast.LENGTH_SHORT).show();
                } else {
                    onSharePressed();
                }
            }
        });
        // Back restores the usual action bar and hides the keyboard before popping this fragment
        // off the back stack.
        imgbackbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((HomeActivity) getActivity()).setupActionBar();
                EditUtils.hideKeybord(getActivity());
                getActivity().getSupportFragmentManager().popBackStack();
            }
        });

    }

    private void textchanged(CharSequence myword) {

        // Cancels the WebRequest stored by the previous lookup before starting another.
        if (mwebRequest != null) {
            mwebRequest.cancel(true);
        }
        // Bumped before the lookup starts, so the new call captures the new value and replies to
        // older calls see a mismatch and are skipped.
        lookupCount++;

        // Modes 2 and 5 both search friends, 3 searches groups and 4 searches pages; mode 1 needs
        // no recipient, so the field is hidden instead.
        switch (ShareMode) {
            case 1:
                showAutocomplteview(false);
                break;
            case 2:
                loadFrinedsList(myword.toString());
                break;
            case 3:
                LoadGrouplist(myword.toString());
                break;
            case 4:
                LoadPagelist(myword.toString());
                break;
            case 5:
                loadFrinedsList(myword.toString());
                break;

        }
        LogUtils.LOGD("robin", "textchanged ShareMode  " + ShareMode);
    }

    private void loadFrinedsList(String Keyword) {
        RestAdapter restAdapter = ((HomeActivity) getActivity()).CreateAuthorizedAdapter();
        IFriendsService getcontent = restAdapter.create(IFriendsService.class);
        // Captured at call time and compared with lookupCount in the callback: after typing "a"
        // then "ab", lookupCount is 2, so the reply for "a", carrying lookup 1, is ignored.
        final int lookup = lookupCount;
        LogUtils.LOGD("robin", " Keyword  " + Keyword);
        getcontent.getListFriends(ownerId, Keyword, "", "Friends", new Callback<WebResponseModel<ArrayList<Friends>>>() {

            @Override
            public void success(
                    WebResponseModel<ArrayList<Friends>> arrayListWebResponseModel,
                    Response response) {
                // The adapter is rebuilt over the new namelist so the dropdown shows fresh
                // suggestions, each labelled with the first name, a space and the last name.
                if (!isRemoving() && !isDetached() && isAdded() && lookup == lookupCount) {
                    arrayList = arrayListWebResponseModel.Result;
                    namelist.clear();
                    for (Friends friends : arrayListWebResponseModel.Result) {
                        namelist.add(new autoCompleteItem(friends.FirstName + " " + friends.LastName, friends.ID));
                    }
                    LogUtils.LOGD("robin", "namelist " + namelist.size());
                    adapter = new autoCompleteAdapter(getActivity(), namelist);
                    completeTextView.setAdapter(adapter);
                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                // A failed friend lookup is only logged, and the previous suggestions stay in
                // namelist.
                if (!isRemoving() && !isDetached() && isAdded()) {
                    LogUtils.LOGD("robin", "failure");

                }
            }
        });

        // Stored so the next textchanged call can cancel it.
        WebRequest<Friends> webrequest = new WebRequest<Friends>();
        mwebRequest = webrequest;

    }


    private void LoadGrouplist(String Keyword) {
        RestAdapter restAdapter = ((HomeActivity) getActivity()).CreateAuthorizedAdapter();
        IGroupsService getcontent = restAdapter.create(IGroupsService.class);
        final int lookup = lookupCount;
        // Uses the same stale-reply check as loadFrinedsList, keyed on the captured lookup.
        getcontent.getList(ownerId, Keyword, null, new Callback<WebResponseModel<ArrayList<GroupListitem>>>() {

            @Override
            public void success(
                    WebResponseModel<ArrayList<GroupListitem>> arrayListWebResponseModel,
                    Response response) {
                if (!isRemoving() && !isDetached() && isAdded() && lookup == lookupCount) {
                    arrayList = arrayListWebResponseModel.Result;
                    namelist.clear();
                    for (GroupListitem groupListitem : arrayListWebResponseModel.Result) {
                        namelist.add(new autoCompleteItem(groupListitem.getGroupName(), groupListitem.getGroupID()));
                    }

                    adapter = new autoCompleteAdapter(getActivity(), namelist);
                    completeTextView.setAdapter(adapter);
                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                // A failed group lookup that is still the latest clears the suggestions, which the
                // friend lookup does not do.
                if (!isRemoving() && !isDetached() && isAdded() && lookup == lookupCount) {
                    namelist.clear();
                    adapter = new autoCompleteAdapter(getActivity(), namelist);
                    completeTextView.setAdapter(adapter);
                }
            }
        });
        WebRequest<GroupListitem> webrequest = new WebRequest<GroupListitem>();
        mwebRequest = webrequest;

    }

    private void LoadPagelist(String Keyword) {
        RestAdapter restAdapter = ((HomeActivity) getActivity()).CreateAuthorizedAdapter();
        IProfileContentService getcontent = restAdapter.create(IProfileContentService.class);
        final int lookup = lookupCount;
        // Follows the same pattern as LoadGrouplist, querying the owner's pages that match the
        // keyword.
        getcontent.getPagesList(ownerId, "pages", Keyword, new Callback<WebResponseModel<ArrayList<PagesListItem>>>() {

            @Override
            public void success(
                    WebResponseModel<ArrayList<PagesListItem>> arrayListWebResponseModel,
                    Response response) {
                if (!isRemoving() && !isDetached() && isAdded() && lookup == lookupCount) {
                    arrayList = arrayListWebResponseModel.Result;
                    namelist.clear();
                    for (PagesListItem pagesListItem : arrayListWebResponseModel.Result) {
                        namelist.add(new autoCompleteItem(pagesListItem.getPageName(), pagesListItem.getPageID()));
                    }
                    adapter = new autoCompleteAdapter(getActivity(), namelist);
                    completeTextView.setAdapter(adapter);

                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                // A failed page lookup that is still the latest empties the suggestions.
                if (!isRemoving() && !isDetached() && isAdded() && lookup == lookupCount) {
                    namelist.clear();
                    adapter = new autoCompleteAdapter(getActivity(), namelist);
                    completeTextView.setAdapter(adapter);
                }
            }
        });
        WebRequest<PagesListItem> webrequest = new WebRequest<PagesListItem>();
        mwebRequest = webrequest;

    }


}
