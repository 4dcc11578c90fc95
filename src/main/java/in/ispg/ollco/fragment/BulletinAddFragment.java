/*
 * Runs a form for writing and posting a bulletin inside HomeActivity. The form reads the auth
 * token and the default privacy from shared preferences, fetches the category list once and shows
 * it in a dialog, and queries tag suggestions as the user types in the tag field. Submit checks
 * category, title and description in that order, builds a CreateBulletin from the form, and posts
 * it. On success it clears the form, leaves the screen and asks HomeActivity to refresh bulletins.
 * A Boolean tag on txt_category records whether a category has been picked, and cate_id is only
 * meaningful while that tag is true.
 */
package in.ispg.ollco.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.fenrevo.app.R;

import in.ispg.chipview.TagCompleteTextView;
import in.ispg.models.Categories;
import in.ispg.models.CreateBulletin;
import in.ispg.models.PrivacyTypeModel;
import in.ispg.models.autoCompleteItem;
import in.ispg.ollco.Constants;
import in.ispg.ollco.Enums.FragmentClass;
import in.ispg.ollco.ObjectSerializer;
import in.ispg.ollco.SetActionBarOnBackPress;
import in.ispg.ollco.activity.HomeActivity;
import in.ispg.ollco.adapters.CategoryAdapter;
import in.ispg.ollco.adapters.autoCompleteAdapter;
import in.ispg.ollco.interfaces.webrequest.IBulletinService;
import in.ispg.ollco.interfaces.webrequest.ICategoriesService;
import in.ispg.ollco.interfaces.webrequest.ITagsService;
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
public class BulletinAddFragment extends BaseFragment {

    private Button btn_submit;
    private EditText edit_title, edit_description;
    FontTextView txttitle;
    ImageButton imgbackbtn;
    private FontTextView txt_category;
    private FontTextView txt_privacy;
    LinearLayout bulletin_post_lay, txt_tag_lay;
    /**
     * Root of the inflated layout; setViews looks up all form widgets through it, so it must be
     * assigned before setViews runs.
     */
    View view;
    ListView category_lv, sub_category_lv;
    /**
     * Privacy ids sent with the bulletin. setPrivacyText sets it from the stored default at setup
     * and can replace it later.
     */
    ArrayList<Integer> selectionids;
    /**
     * Backing list shared with the adapter; callCategoryWeb refills it in place so the adapter
     * keeps pointing at the same list.
     */
    ArrayList<Categories> category_list;
    CategoryAdapter adapter;
    autoCompleteAdapter autoadapter;
    TagCompleteTextView completeTextView;
    /**
     * Backing list of autoadapter, cleared and refilled in place by loadTagsList for each tag
     * query.
     */
    ArrayList<autoCompleteItem> namelist;
    private SharedPreferences preferences;
    private String accesstoken;
    String header;
    int userid, gender;
    /**
     * Id of the chosen category, copied from the dialog row; read by postBulletin only after
     * txt_category's tag is true.
     */
    int cate_id;
    Boolean cate_isLoading = false, subcate_isLoading = false;
    int cate_page = 1,
    subcate_page = 1;


    String selectedprivacy;

    String targetmode = "0";
    /**
     * Reused list of tag names, cleared and refilled from the chips on every submit.
     */
    ArrayList<String> tags;
    /**
     * Ids handed to the privacy picker when it opens. It starts empty and is replaced only through
     * setSelectedPrivacyIdList, separately from selectionids.
     */
    ArrayList<Integer> privacyidlist = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        preferences = getActivity().getSharedPreferences(Constants.SHARED_PREF, Context.MODE_PRIVATE);

        accesstoken = preferences.getString(Constants.AUTH_TOKEN, "");

        userid = preferences.getInt(Constants.PROFILE_ID, 0);

        gender = preferences.getInt(Constants.PROFILE_GENDER, 1);

        header = "Bearer " + accesstoken;
        view = inflater.inflate(R.layout.bulletin_add_fragment, container, false);
        // The cast requires the host to be HomeActivity; any other host throws ClassCastException
        // here.
        ActionBar actionBar = ((HomeActivity) getActivity()).getSupportActionBar();
        actionBar.setCustomView(R.layout.actionbar_back);
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        // Both views must be looked up before actionbarListner and setViews run, because those set
        // the back click and the title text on them.
        imgbackbtn = (ImageButton) actionBar.getCustomView().findViewById(R.id.imgbackbtn);
        txttitle = (FontTextView) actionBar.getCustomView().findViewById(R.id.txttitle);
        actionbarListner();
        setViews();
        return view;
    }

    @Override
    public void onStart() {
        // Asks HomeActivity to lock sliding each time this fragment starts.
        super.onStart();
        ((HomeActivity) getActivity()).lockSliding();
    }

    private void setViews() {
        //initialize text arrays
        tags = new ArrayList<>();
        category_list = new ArrayList<>();
        adapter = new CategoryAdapter(getActivity(), R.layout.privacytitbitsspinner, category_list);
        completeTextView = (TagCompleteTextView) view.findViewById(R.id.txt_tag);
        bulletin_post_lay = (LinearLayout) view.findViewById(R.id.bulletin_post_lay);
        txt_privacy = (FontTextView) view.findViewById(R.id.txt_privacy);
        txt_category = (FontTextView) view.findViewById(R.id.txt_category);
        txt_category.setText(getText(R.string.select_bulletin_category));
        // A Boolean false means no category is chosen; submit and postBulletin compare this tag
        // with equals(true).
        txt_category.setTag(false);
        edit_title = (EditText) view.findViewById(R.id.edit_title);
        edit_description = (EditText) view.findViewById(R.id.edit_description);
        btn_submit = (Button) view.findViewById(R.id.btn_submit);
        // createListener needs btn_submit and txttitle, so it runs after the lookups above.
        createListener();

        //get privacy from preference as its real object
        String privacystring = preferences.getString(Constants.PRIVACY_SHARE_PREFERENCE, "null");
        // Expects the preference to hold a serialized ArrayList of PrivacyTypeModel with at least
        // one element. The first element becomes the default privacy, sent as a single-id list.
        PrivacyTypeModel privacyTypeModel = ((ArrayList<PrivacyTypeModel>) ObjectSerializer.deserialize(privacystring)).get(0);
        ArrayList<Integer> privacyTypeModellist = new ArrayList<>();
        privacyTypeModellist.add(privacyTypeModel.getID());
        setPrivacyText(privacyTypeModel.getName(), privacyTypeModellist);

        // The request is asynchronous, so the category dialog can open before any categories
        // arrive; it then shows its empty view.
        callCategoryWeb();
        listeners();
    }

    /**
     * Stores the caller's list itself, not a copy, so the same object is later passed to
     * CreateBulletin.setPrivacy. An empty name shows "Select Privacy" instead.
     */
    public void setPrivacyText(String selection, ArrayList<Integer> selectedids) {
        selectionids = new ArrayList<>();
        selectedprivacy = selection;
        selectionids = selectedids;
        String s = selection.equals("") ? "Select Privacy" : selection;
        txt_privacy.setText(s);
    }

    private void listeners() {

        completeTextView.allowDuplicates(false);
        txt_privacy.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                ((HomeActivity)getActivity()).hidevirtualkeyboard();

                // The picker gets the name of the opening fragment and privacyidlist, not
                // selectionids, as its current selection.
                Bundle bundle = new Bundle();
                bundle.putString("parent_fragment", "bulletin_add_fragment");
                bundle.putSerializable("selected_privacy_id_list", privacyidlist);
                ((HomeActivity)getActivity()).addFragments(FragmentClass.CUSTOMPRIVACYFRAGMENT, bundle);

            }
        });


        txt_category.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadSpinner();
            }
        });

        completeTextView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });


        // The adapter is bound once to namelist; later suggestions change only the list's
        // contents.
        namelist = new ArrayList<>();
        autoadapter = new autoCompleteAdapter((HomeActivity) getActivity(), namelist);
        completeTextView.setAdapter(autoadapter);
        completeTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // This runs only when the length changes, and s is the text after the edit. The
                // keyword is the whole text with commas, spaces and semicolons removed, e.g. "run,
                // yoga" becomes "runyoga".
                if (before != count) {

                    CharSequence replacedString = s.toString().replaceAll("[, ;]", "");
                    // Every length-changing edit sends its own request. Each reply clears and
                    // refills the suggestions, so whichever reply arrives last is what the user
                    // sees.
                    loadTagsList(replacedString.toString());
                }

            }

            public CharSequence enteredtext(CharSequence text, int start, int end) {
                return start > end ? "" : text.toString().replaceAll("[, ;]", "");
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Builds a new dialog on every tap but reuses the shared adapter and category_list. Items
     * loaded since the last tap therefore appear without refetching.
     */
    public void loadSpinner() {
        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());


        alertDialogBuilder.setCancelable(true);
        FrameLayout frameView = new FrameLayout(getActivity());
        alertDialogBuilder.setView(frameView);
        final AlertDialog alertDialog = alertDialogBuilder.create();

        LayoutInflater inflator = alertDialog.getLayoutInflater();
        // inflate with a root attaches the layout to frameView and returns frameView, so the
        // lookups below search inside it.
        View dialoglayout = inflator.inflate(R.layout.category_listview, frameView);

        FontTextView txt_alert_no_network = (FontTextView) dialoglayout.findViewById(android.R.id.empty);
        category_lv = (ListView) dialoglayout.findViewById(R.id.category_lv);
        // The empty view shows while category_list has no items, for example before the first
        // response or after a failed fetch.
        category_lv.setEmptyView(txt_alert_no_network);
        category_lv.setAdapter(adapter);
        category_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // For a tap on row 2, cate_id becomes category_list.get(2).getID() and the label
                // shows that item's name. Setting the tag to true unlocks submit.
                cate_id = category_list.get(position).getID();
                txt_category.setText(category_list.get(position).getName());
                txt_category.setTag(true);
                alertDialog.dismiss();
            }
        });
        // success in callCategoryWeb does not notify the adapter, so this call draws any
        // categories that arrived before the dialog opened.
        adapter.notifyDataSetChanged();
        alertDialog.show();

    }


    private void callCategoryWeb() {
        RestAdapter restAdapter = ((HomeActivity) getActivity()).CreateAuthorizedAdapter();
        ICategoriesService getcontent = restAdapter.create(ICategoriesService.class);
        getcontent.getList("4", "0", "", "1", "50", new Callback<WebResponseModel<ArrayList<Categories>>>() {
            @Override
            public void success(WebResponseModel<ArrayList<Categories>> arrayListWebResponseModel, Response response) {

                // Skips the update once the fragment is removing, detached or not added, because
                // getActivity can be null then.
                if (!isRemoving() && !isDetached() && isAdded()) {
                    LogUtils.ShowToast(getActivity(), " category loading success");
                    category_list.clear();
                    category_list.addAll(arrayListWebResponseModel.Result);
                }

            }

            @Override
            public void failure(RetrofitError retrofitError) {
                if (!isRemoving() && !isDetached() && isAdded()) {
                    LogUtils.ShowToast(getActivity(), " callCategory Failure /2131165414");
                }
            }
        });
    }


    /**
     * Called from setViews and again from setUpActionBar; each call replaces the submit listener
     * and re-sets the title.
     */
    public void createListener() {
        txttitle.setText(getActivity().getResources().getString(R.string.create_bulletin));


        btn_submit.setOnClickListener(new View.OnClickListener() {
                                          @Override
                                          public void onClick(View v) {

                                              // Checks run in order category, title, description,
                                              // and only the first missing one is reported. A
                                              // title of "   " trims to "" and shows
                                              // title_required.
                                              if (txt_category.getTag().equals(true)) {

                                                    if (edit_title.getText() != null && !edit_title.getText().toString().trim().equals("") && !edit_title.getText().toString().isEmpty()) {
                                                        if (edit_description.getText() != null && !edit_description.getText().toString().trim().equals("") && !edit_description.getText().toString().isEmpty()) {
                                                            postBulletin();
                                                        } else {
                                                            Toast.makeText(getActivity(), "" + getResources().getString(R.string.description_required), Toast.LENGTH_SHORT).show();
                                                        }
                                                    } else {
                                                        Toast.makeText(getActivity(), "" + getResources().getString(R.string.title_required), Toast.LENGTH_SHORT).show();
                                                    }
                                                } else {
                                                    Toast.makeText(getActivity(), "" + getResources().getString(R.string.select_bulletin_category), Toast.LENGTH_SHORT).show();
                                                }
                                            }
                                      }
        );
    }

    private void postBulletin() {
        // Each chip object is cast to autoCompleteItem, and only its name is sent; suggestion ids
        // are dropped.
        List<Object> tagslist = completeTextView.getObjects();
        tags.clear();
        if (tagslist.size() != 0) {
            for (Object item : tagslist)
                tags.add(((autoCompleteItem) item).getName());
        }

        CreateBulletin createbulletin = new CreateBulletin();
        // Title and description are sent as typed, untrimmed; the trim in the submit check only
        // rejects blank input.
        createbulletin.setTitle("" + edit_title.getText());
        createbulletin.setCategory(cate_id);
        createbulletin.setDescription("" + edit_description.getText());
        createbulletin.setPrivacy(selectionids);
        createbulletin.setTags(tags);

        // Repeats the category check, so a bulletin is posted only while a category is marked as
        // chosen.
        if (txt_category.getTag().equals(true)) {
            BulletinCreateWeb(createbulletin);
        }

    }

    private void BulletinCreateWeb(CreateBulletin createbulletin) {
        RestAdapter restAdapter = ((HomeActivity) getActivity()).CreateAuthorizedAdapter();
        IBulletinService webservice = restAdapter.create(IBulletinService.class);
        webservice.createBulletinWeb(createbulletin, new Callback<WebResponseModel<Integer>>() {
            @Override
            public void success(WebResponseModel<Integer> webResponseModel, Response response) {
                // Same guard as the other callbacks; without it the toast and view updates would
                // run with no activity.
                if (!isRemoving() && !isDetached() && isAdded()) {
                    Toast.makeText(getActivity(), "Bulletin created ", Toast.LENGTH_SHORT).show();
                    // The form is cleared only when the request succeeds, so a failure keeps the
                    // user's input.
                    edit_title.setText(null);
                    edit_description.setText(null);
                    txt_category.setText(getText(R.string.select_bulletin_category));
                    txt_category.setTag(false);
                    ((HomeActivity)getActivity()).setupActionBar();
                    EditUtils.hideKeybord(getActivity());
                    getFragmentManager().popBackStack();
                    ((HomeActivity)getActivity()).refreshBulletinFragment();
                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {

                if (!isRemoving() && !isDetached() && isAdded()) {
                    LogUtils.ShowToast(getActivity(), " createBulletinWeb Failure /2131165414");
                }
            }
        });

    }

    /**
     * The tag service replies with Categories objects; each becomes an autoCompleteItem carrying
     * the tag's name and id.
     */
    private void loadTagsList(String Keyword) {
        RestAdapter restAdapter = ((HomeActivity) getActivity()).CreateAuthorizedAdapter();
        ITagsService getcontent = restAdapter.create(ITagsService.class);
        getcontent.getList(Keyword, new Callback<WebResponseModel<ArrayList<Categories>>>() {
            @Override
            public void success(WebResponseModel<ArrayList<Categories>> arrayListWebResponseModel, Response response) {

                if (!isRemoving() && !isDetached() && isAdded()) {
                    namelist.clear();

                    // The list is replaced, not merged, so suggestions from an earlier keyword
                    // never linger.
                    for (Categories tag : arrayListWebResponseModel.Result) {
                        namelist.add(new autoCompleteItem(tag.getName(), tag.getID()));
                    }
                    autoadapter.notifyDataSetChanged();
                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                if (!isRemoving() && !isDetached() && isAdded()) {
                    Toast.makeText(getActivity(), R.string.network_failure, Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

  /**
   * Rebuilds the same custom back bar as onCreateView. Because setCustomView makes new views, the
   * back button and title are looked up again and their listeners reattached.
   */
  @Override
    public void setUpActionBar(){
      ActionBar actionBar = ((HomeActivity) getActivity()).getSupportActionBar();
      actionBar.setCustomView(R.layout.actionbar_back);
      actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
      LogUtils.ShowToast(getActivity(), "action bar setup is loading..");
      imgbackbtn = (ImageButton) actionBar.getCustomView().findViewById(R.id.imgbackbtn);
      txttitle = (FontTextView) actionBar.getCustomView().findViewById(R.id.txttitle);
      txttitle.setText(getActivity().getResources().getString(R.string.create_bulletin));
      createListener();
      actionbarListner();
    }

    /**
     * The back button restores the host bar, hides the keyboard and pops the back stack, mirroring
     * what a successful post does, minus the refresh.
     */
    public void actionbarListner() {
        imgbackbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((HomeActivity)getActivity()).setupActionBar();
                EditUtils.hideKeybord(getActivity());
                getActivity().getSupportFragmentManager().popBackStack();
            }
        });
    }

    /**
     * Only changes what the privacy picker receives next time; it does not touch selectionids, so
     * the submitted privacy is unchanged.
     */
    public void setSelectedPrivacyIdList(ArrayList<Integer> selectedprivacyidlist) {
        privacyidlist=selectedprivacyidlist;
    }
}
