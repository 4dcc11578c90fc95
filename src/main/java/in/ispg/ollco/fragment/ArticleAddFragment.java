/*
 * Provides the form for creating an article: a title, a description, one category, privacy choices
 * and tags, posted to the server through Retrofit services obtained from the host HomeActivity.
 * Creating the view loads preferences, swaps in a back-button action bar, wires the form, sets a
 * default privacy and starts fetching categories, which the category dialog later shows. Typing in
 * the tag box asks the server for matching tags and refills the suggestion list. Submitting checks
 * category, title and description in that order, builds a CreateArticle and, on success, resets
 * the form and pops back to the previous screen.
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
import in.ispg.models.CreateArticle;
import in.ispg.models.PrivacyTypeModel;
import in.ispg.models.autoCompleteItem;
import in.ispg.ollco.Constants;
import in.ispg.ollco.Enums.FragmentClass;
import in.ispg.ollco.ObjectSerializer;
import in.ispg.ollco.SetActionBarOnBackPress;
import in.ispg.ollco.activity.HomeActivity;
import in.ispg.ollco.adapters.CategoryAdapter;
import in.ispg.ollco.adapters.autoCompleteAdapter;
import in.ispg.ollco.interfaces.webrequest.IArticleService;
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

/**
 * Paired with the setUpActionBar override further down, which rebuilds this fragment's custom
 * action bar.
 */
@SetActionBarOnBackPress(setupActionBarOnBackpress = true)
public class ArticleAddFragment extends BaseFragment {
    private SharedPreferences preferences;
    private EditText edit_title;
    private EditText edit_description;
    private Button btn_submit;
    ImageButton imgbackbtn;
    FontTextView txttitle;
    private String accesstoken;
    int userid,gender;
    String header;
    /**
     * The adapter wraps category_list itself, so filling that list changes what the category
     * dialog shows without replacing the adapter.
     */
    CategoryAdapter adapter, subadapter;
    autoCompleteAdapter autoadapter;
    /**
     * Id of the category picked in the dialog; it is only meaningful once txt_category's tag is
     * true.
     */
    int cate_id;
    LinearLayout txt_tag_lay,article_post_lay;
    View view;
    ArrayList<Categories> category_list;
    Boolean cate_isLoading = false, subcate_isLoading = false;
    ListView category_lv, sub_category_lv;
    private FontTextView txt_category;
    int cate_page = 1, subcate_page = 1;
    /**
     * Backing list of autoadapter; each tag lookup clears and refills it in place.
     */
    ArrayList<autoCompleteItem> namelist;
    TagCompleteTextView completeTextView;
    ArrayList<String> tags;
    String targetmode = "0";
    String selectedprivacy;
    /**
     * selectionids holds the privacy ids sent with the article, while privacyidlist is handed to
     * the custom privacy screen and replaced through setSelectedPrivacyIdList.
     */
    ArrayList<Integer> selectionids,privacyidlist = new ArrayList<Integer>();
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Preferences must be loaded before setViews, which reads the stored privacy list from
        // them.
        preferences = getActivity().getSharedPreferences(Constants.SHARED_PREF, Context.MODE_PRIVATE);
        accesstoken = preferences.getString(Constants.AUTH_TOKEN, "");
        userid=preferences.getInt(Constants.PROFILE_ID, 0);
        gender=preferences.getInt(Constants.PROFILE_GENDER,1);
        header ="Bearer "+accesstoken;
        view = inflater.inflate(R.layout.article_add_fragment, container, false);
        // The host activity must be a HomeActivity, since the cast fails for any other activity.
        final ActionBar actionBar = ((HomeActivity)getActivity()).getSupportActionBar();
        actionBar.setCustomView(R.layout.actionbar_back);
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        imgbackbtn = (ImageButton) actionBar.getCustomView().findViewById(R.id.imgbackbtn);
        txttitle=(FontTextView) actionBar.getCustomView().findViewById(R.id.txttitle);
        // The back button must be looked up before actionbarListner attaches its click handler to
        // it.
        actionbarListner();
        // setViews runs after view is inflated because every findViewById in it searches that
        // view.
        setViews();
        return view;

    }
    @Override
    public void onStart() {
        super.onStart();
        ((HomeActivity)getActivity()).lockSliding();
    }
    /**
     * set the views
     */
    private void setViews()
    {
        tags = new ArrayList<>();
        category_list = new ArrayList<>();
        // Built before callCategoryWeb starts so the success callback always has a list to fill.
        adapter = new CategoryAdapter(getActivity(), R.layout.privacytitbitsspinner, category_list);

        completeTextView = (TagCompleteTextView)view.findViewById(R.id.txt_tag);
        article_post_lay = (LinearLayout)view.findViewById(R.id.article_post_lay);
        txt_privacy = (FontTextView) view.findViewById(R.id.txt_privacy);
        txt_category = (FontTextView) view.findViewById(R.id.txt_category);
        txt_category.setText(getText(R.string.select_article_category));
        // The tag doubles as a "category chosen" flag; submit and postArticle compare it with
        // true.
        txt_category.setTag(false);
        edit_title = (EditText)view.findViewById(R.id.edit_title);
        edit_description = (EditText) view.findViewById(R.id.edit_description);
        btn_submit = (Button) view.findViewById(R.id.btn_submit);
        // createListener uses txttitle, btn_submit and txt_category, so it must come after all
        // three are set.
        createListener();

        String privacystring=preferences.getString(Constants.PRIVACY_SHARE_PREFERENCE,"null");
        // Relies on the preference holding a serialized list with at least one entry; the first
        // entry becomes the default privacy.
        ArrayList<PrivacyTypeModel> privacytypelist=(ArrayList<PrivacyTypeModel>)ObjectSerializer.deserialize(privacystring);
        PrivacyTypeModel defaultprivacy=privacytypelist.get(0);
        ArrayList<Integer> privacyTypeModellist=new ArrayList<Integer>();
        privacyTypeModellist.add(defaultprivacy.getID());
        setPrivacyText(defaultprivacy.getName(), privacyTypeModellist);


        callCategoryWeb();
        listeners();

     }
    private FontTextView txt_privacy;

    /**
     * initialize the lists
     * @param selection current clicked option
     * @param selectedids privaccids
     */
    public void setPrivacyText(String selection,ArrayList<Integer> selectedids)
    {
        selectionids=new ArrayList<Integer>();
        selectedprivacy=selection;
        // Keeps the caller's list itself, so later changes to that list show up in the ids posted
        // with the article.
        selectionids=selectedids;
        // Only the displayed text changes; selectedprivacy still holds the empty string.
        if(selection.equals(""))selection="Select Privacy";
        txt_privacy.setText(selection);
    }

    /**
     * set click listeners
     */
    private void listeners() {
        // A tag already in the box cannot be added a second time.
        completeTextView.allowDuplicates(false);
        txt_privacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((HomeActivity)getActivity()).hidevirtualkeyboard();
                Bundle bundle=new Bundle();
                bundle.putString("parent_fragment","article_add_fragment");
                // Passes the currently known ids so the privacy screen can mark them as selected.
                bundle.putSerializable("selected_privacy_id_list",privacyidlist);//used for selecting in custom page
                ((HomeActivity)getActivity()).addFragments(FragmentClass.CUSTOMPRIVACYFRAGMENT,bundle);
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
            public void onItemClick(AdapterView<?> parent, final View view, final int position, final long id) {
            }
        });
        // Created here, after setViews has set completeTextView, because the adapter is attached
        // to it right away.
        namelist = new ArrayList<autoCompleteItem>();
        autoadapter = new autoCompleteAdapter((HomeActivity) getActivity(), namelist);
        completeTextView.setAdapter(autoadapter);
        completeTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (count != before)
                {
                    // Runs only when an edit changes the text length (count != before), and it
                    // sends the text as it is after the edit, with commas, spaces and semicolons
                    // removed. For example, typing "l" after "run, wa" gives before 0 and
                    // count 1, so the lookup is for "runwal". Replacing text with text of the same
                    // length makes no request.
                    loadTagsList(s.toString().replaceAll("[, ;]",""));
                }
            }
            // Returns an empty string when start exceeds removecount, otherwise the text without
            // separators; for example start 5 and removecount 2 give "".
            public CharSequence enteredtext(CharSequence text, int start, int removecount){
                if(start > removecount)  return  "";
                return text.toString().replaceAll("[, ;]","");

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * alert dialog box from spinner
     */
    public void loadSpinner() {
        // A new dialog is built on every tap, each with its own ListView bound to the shared
        // adapter.
        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        alertDialogBuilder.setCancelable(true);
        final FrameLayout frameView = new FrameLayout(getActivity());
        alertDialogBuilder.setView(frameView);
        final AlertDialog alertDialog = alertDialogBuilder.create();
        LayoutInflater inflater = alertDialog.getLayoutInflater();
        // Inflating with frameView as root attaches the list layout into the dialog's frame.
        View dialoglayout = inflater.inflate(R.layout.category_listview, frameView);
        category_lv = (ListView) dialoglayout.findViewById(R.id.category_lv);
        category_lv.setAdapter(adapter);
        category_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes category_list directly, which matches because the adapter
                // is built on that same list.
                cate_id = category_list.get(position).getID();
                txt_category.setText(category_list.get(position).getName());
                txt_category.setTag(true);
                alertDialog.dismiss();
            }
        });
        // The category request's callback does not notify the adapter, so this refresh makes
        // categories that arrived since the last opening appear.
        adapter.notifyDataSetChanged();
        alertDialog.show();
    }

    /**
     * loading category list from web
     */
    private void callCategoryWeb() {

        RestAdapter restAdapter = ((HomeActivity) getActivity()).CreateAuthorizedAdapter();

        ICategoriesService getcontent = restAdapter.create(ICategoriesService.class);
        // Fetches categories once per view creation; a failure leaves the dialog empty with no
        // retry.
        getcontent.getList("3", "0", "","1", "50", new Callback<WebResponseModel<ArrayList<Categories>>>() {
            @Override
            public void success(WebResponseModel<ArrayList<Categories>> arrayListWebResponseModel, Response response) {
                // Skips the update when the fragment is leaving or no longer attached, where
                // getActivity may be null.
                if (isRemoving() || isDetached() || !isAdded()) return;
                LogUtils.ShowToast(getActivity()," category loading success");
                // Clearing and refilling keeps the adapter's list reference, so results replace
                // rather than add to earlier ones.
                category_list.clear();
                category_list.addAll(arrayListWebResponseModel.Result);

            }

            @Override
            public void failure(RetrofitError retrofitError) {
                if (isRemoving() || isDetached() || !isAdded()) return;
                LogUtils.ShowToast(getActivity()," callCategory Failure /2131165414");

            }
        });
    }

    /**
     * set the title and the submit click listener
     */
    public void createListener() {
        txttitle.setText(getActivity().getResources().getString(R.string.create_article));
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getTag returns a Boolean, so equals(true) compares by value after autoboxing.
                if (txt_category.getTag().equals(true))
                {
                    // Whitespace-only input counts as blank: a title of "   " trims to "" and
                    // shows the title-required message.
                    if(edit_title.getText() == null || edit_title.getText().toString().trim().equals("") || edit_title.getText().toString().isEmpty()) {
                        Toast.makeText(getActivity(),""+getResources().getString(R.string.title_required), Toast.LENGTH_SHORT).show();
                    }
                    else if(edit_description.getText() == null || edit_description.getText().toString().trim().equals("") || edit_description.getText().toString().isEmpty())
                    {
                        Toast.makeText(getActivity(),""+getResources().getString(R.string.description_required), Toast.LENGTH_SHORT).show();
                    }
                    else
                        postArticle();
                }
                else
                    Toast.makeText(getActivity(),""+getResources().getString(R.string.select_article_category), Toast.LENGTH_SHORT).show();

            }
        });
    }

    /**
     * this to call create article web
     */
    private void postArticle() {
        // Every chip object must be an autoCompleteItem, because each one is cast to that type
        // below.
        List<Object> tagslist=completeTextView.getObjects();
        // Cleared first so a second submit does not post the previous attempt's tags again.
        tags.clear();
        if(tagslist.size()!=0)
        {
            for(Object item : tagslist)
            {
                tags.add(((autoCompleteItem) item).getName());
            }
        }
        CreateArticle createarticle=new CreateArticle();
        // Appending "" turns the Editable into a String for the request body.
        createarticle.setTitle(edit_title.getText() + "");
        createarticle.setCategory(cate_id);
        createarticle.setDescription(edit_description.getText() + "");
        // Carries whatever list setPrivacyText last stored, starting with the default privacy from
        // setViews.
        createarticle.setPrivacy(selectionids);
        createarticle.setTags(tags);
        // The article is posted only when the category flag is still true, as submit already
        // checked.
        if(txt_category.getTag().equals(true)) {
            ArticleCreateWeb(createarticle);
        }
    }

    /**
     * creating the article json call to backend
     */
    private void ArticleCreateWeb(CreateArticle createarticle) {
        RestAdapter restAdapter = ((HomeActivity) getActivity()).CreateAuthorizedAdapter();
        IArticleService webservice = restAdapter.create(IArticleService.class);
        // The request runs asynchronously; the form stays filled until the server answers with
        // success.
        webservice.createArticleWeb(createarticle,new Callback<WebResponseModel<Integer>>() {
            @Override
            public void success(WebResponseModel<Integer> webResponseModel, Response response) {
                if (isRemoving() || isDetached() || !isAdded()) return;

                if (isRemoving() || isDetached() || !isAdded()) return;//checking fragment is running or not
                Toast.makeText(getActivity(),"Article created",Toast.LENGTH_SHORT).show();
                // The form resets only once the server has accepted the article.
                edit_title.setText(null);
                edit_description.setText(null);
                txt_category.setText(getText(R.string.select_article_category));
                txt_category.setTag(false);
                ((HomeActivity) getActivity()).setupActionBar();
                EditUtils.hideKeybord(getActivity());
                // Popping the back stack after restoring the activity's action bar returns to the
                // previous screen with its own bar.
                getFragmentManager().popBackStack();

                ((HomeActivity) getActivity()).refreshArticleFragment();


            }
            @Override
            public void failure(RetrofitError retrofitError) {
                if (isRemoving() || isDetached() || !isAdded()) return;
                LogUtils.ShowToast(getActivity()," createArticleWeb Failure /2131165414");

            }
        });
    }

    /**
     * load tags by keyword
     */
    private void loadTagsList(String Keyword) {
        // Each length-changing edit starts a request, so the suggestions shown come from whichever
        // response arrives last.
        RestAdapter restAdapter = ((HomeActivity) getActivity()).CreateAuthorizedAdapter();
        ITagsService getcontent = restAdapter.create(ITagsService.class);
        getcontent.getList(Keyword, new Callback<WebResponseModel<ArrayList<Categories>>>() {
            @Override
            public void success(WebResponseModel<ArrayList<Categories>> arrayListWebResponseModel, Response response) {
                if (isRemoving() || isDetached() || !isAdded()) return;
                namelist.clear();
                for (Categories tag : arrayListWebResponseModel.Result)
                {
                    // Each server tag becomes a suggestion keeping its name and id, the same type
                    // postArticle later reads back.
                    namelist.add(new autoCompleteItem(tag.getName(), tag.getID()));
                }
                // Notified after the whole list is rebuilt so the dropdown redraws once per
                // response.
                autoadapter.notifyDataSetChanged();

            }
            @Override
            public void failure(RetrofitError retrofitError) {
                if (isRemoving() || isDetached() || !isAdded()) return;
            // Tag lookup failures show a network message instead of clearing the current
            // suggestions.
            Toast.makeText(getActivity(), R.string.network_failure, Toast.LENGTH_SHORT).show();
            }
        });
    }

    //**********template methods for action bar on back press********//
    /**
     * if this fragment is contain action bar and need to execute again on back press,
     * template method in BaseFragment class
     */
    @Override
    public void setUpActionBar() {
        final ActionBar actionBar = ((HomeActivity)getActivity()).getSupportActionBar();
        actionBar.setCustomView(R.layout.actionbar_back);
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        LogUtils.ShowToast(getActivity(),"action bar setup is loading..");
        // Setting the custom view again creates new views, so the back button and title must be
        // looked up afresh.
        imgbackbtn = (ImageButton) actionBar.getCustomView().findViewById(R.id.imgbackbtn);
        txttitle=(FontTextView) actionBar.getCustomView().findViewById(R.id.txttitle);
        txttitle.setText(getActivity().getResources().getString(R.string.create_article));
        // Called after txttitle is refreshed so the submit handler and title belong to the current
        // action bar.
        createListener();
        actionbarListner();
    }

    /**
     * action bar listner
     */
    public void actionbarListner() {
        // Back leaves the form without saving: it restores the activity's action bar, hides the
        // keyboard and pops this fragment.
        imgbackbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((HomeActivity) getActivity()).setupActionBar();
                EditUtils.hideKeybord(getActivity());
                getActivity().getSupportFragmentManager().popBackStack();

            }
            });
    }
    //**********template methods for action bar on back press********//

    public void setSelectedPrivacyIdList(ArrayList<Integer> selectedprivacyidlist)
    {
        // Stores the reference only; it is read the next time the privacy screen is opened.
        privacyidlist=selectedprivacyidlist;
    }
}
