/*
 * Shows a form for writing a blog post with a title, description, category, privacy and tags,
 * checks it, and sends it to the server. onCreateView reads the token and profile from shared
 * preferences and sets up a back-button action bar. setViews then wires the form, defaults privacy
 * to the first stored type and starts loading categories. Categories land in category_list, which
 * the dialog opened from the category field lists; picking one sets cate_id and marks the field as
 * chosen through its tag. Typing in the tag box fetches matching tags as suggestions, and on
 * submit the checks run in order before postBlog and BlogCreateWeb post the blog and close the
 * screen.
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
import in.ispg.models.CreateBlog;
import in.ispg.models.PrivacyTypeModel;
import in.ispg.models.autoCompleteItem;
import in.ispg.ollco.Constants;
import in.ispg.ollco.Enums.FragmentClass;
import in.ispg.ollco.ObjectSerializer;
import in.ispg.ollco.SetActionBarOnBackPress;
import in.ispg.ollco.activity.HomeActivity;
import in.ispg.ollco.adapters.CategoryAdapter;
import in.ispg.ollco.adapters.autoCompleteAdapter;
import in.ispg.ollco.interfaces.webrequest.IBlogService;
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
public class BlogAddFragment extends BaseFragment {
    Boolean cate_isLoading = false;
    Boolean subcate_isLoading = false;
    private String accesstoken;
    String header, selectedprivacy;
    LinearLayout txt_tag_lay, blog_post_lay;
    ListView category_lv, sub_category_lv;
    private FontTextView txt_privacy, txt_category;
    /**
     * ID of the category last picked in the dialog; it is only meaningful once txt_category's tag
     * is true, and postBlog sends it as is.
     */
    int cate_id;
    TagCompleteTextView completeTextView;
    private EditText edit_title, edit_description;
    int userid, gender, cate_page = 1, subcate_page = 1;
    private Button btn_submit;
    View view;
    /**
     * The same list object is handed to the CategoryAdapter, so callCategoryWeb refills it in
     * place rather than replacing it, keeping the adapter pointed at the current data.
     */
    ArrayList<Categories> category_list;
    CategoryAdapter adapter;
    ArrayList<String> tags;
    /**
     * Privacy IDs sent with the blog; set only through setPrivacyText, which stores the list it is
     * given.
     */
    ArrayList<Integer> selectionids;
    private SharedPreferences preferences;
    /**
     * Backing list of the tag suggestion adapter; loadTagsList clears and refills this same object
     * and then notifies the adapter.
     */
    ArrayList<autoCompleteItem> namelist;
    autoCompleteAdapter autoadapter;
    ImageButton imgbackbtn;
    FontTextView txttitle;
    String targetmode = "0";
    /**
     * List handed to the privacy screen as the current selection; setSelectedPrivacyIdList
     * replaces it, but postBlog sends selectionids, not this list.
     */
    ArrayList<Integer> privacyidlist = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Token, profile ID and gender are read once per view creation; missing entries fall back
        // to an empty token, 0 and 1.
        preferences = getActivity().getSharedPreferences(Constants.SHARED_PREF, Context.MODE_PRIVATE);
        accesstoken = preferences.getString(Constants.AUTH_TOKEN, "");
        userid = preferences.getInt(Constants.PROFILE_ID, 0);
        gender = preferences.getInt(Constants.PROFILE_GENDER, 1);
        header = "Bearer " + accesstoken;
        view = inflater.inflate(R.layout.blog_add_fragment, container, false);
        // The action bar is set up before setViews because createListener, called from setViews,
        // writes the title into txttitle and needs it already found.
        ActionBar actionBar = ((HomeActivity) getActivity()).getSupportActionBar();
        actionBar.setCustomView(R.layout.actionbar_back);
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        imgbackbtn = (ImageButton) actionBar.getCustomView().findViewById(R.id.imgbackbtn);
        txttitle = (FontTextView) actionBar.getCustomView().findViewById(R.id.txttitle);
        actionbarListner();
        setViews();
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        ((HomeActivity) getActivity()).lockSliding();
    }

    private void setViews() {
        tags = new ArrayList<>();
        category_list = new ArrayList<>();
        adapter = new CategoryAdapter(getActivity(), R.layout.privacytitbitsspinner, category_list);
        completeTextView = (TagCompleteTextView) view.findViewById(R.id.txt_tag);
        blog_post_lay = (LinearLayout) view.findViewById(R.id.blog_post_lay);
        txt_privacy = (FontTextView) view.findViewById(R.id.txt_privacy);
        txt_category = (FontTextView) view.findViewById(R.id.txt_category);

        txt_category.setText(getText(R.string.select_blog_category));
        txt_category.setTag(false);
        edit_title = (EditText) view.findViewById(R.id.edit_title);
        edit_description = (EditText) view.findViewById(R.id.edit_description);
        btn_submit = (Button) view.findViewById(R.id.btn_submit);
        createListener();

        // The first stored privacy type is the default selection
        String privacystring = preferences.getString(Constants.PRIVACY_SHARE_PREFERENCE, "null");
        ArrayList<PrivacyTypeModel> privacydumplist =
                (ArrayList<PrivacyTypeModel>) ObjectSerializer.deserialize(privacystring);

        // Relies on the stored list holding at least one entry; only that first type's ID goes
        // into the default selection list.
        PrivacyTypeModel privacyTypeModel = privacydumplist.get(0);
        ArrayList<Integer> privacyTypeModellist = new ArrayList<>();
        privacyTypeModellist.add(privacyTypeModel.getID());
        setPrivacyText(privacyTypeModel.getName(), privacyTypeModellist);

        callCategoryWeb();
        listeners();
    }

    /**
     * An empty selection name shows the "Select Privacy" prompt instead; the ID list is kept by
     * reference for postBlog.
     */
    public void setPrivacyText(String selection, ArrayList<Integer> selectedids) {
        selectionids = new ArrayList<>();
        selectedprivacy = selection;
        selectionids = selectedids;
        String s = "";
        if (selection.equals("")) {
            s = "Select Privacy";
        } else {
            s = selection;
        }
        txt_privacy.setText(s);

    }

    private void listeners() {
        // With duplicates off, the same tag chip cannot be added twice, so postBlog gets each
        // chosen tag name once.
        completeTextView.allowDuplicates(false);
        txt_privacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((HomeActivity) getActivity()).hidevirtualkeyboard();
                Bundle bundle = new Bundle();
                bundle.putString("parent_fragment", "blog_add_fragment");
                // Passes the current privacyidlist so the privacy screen can show what is already
                // selected.
                bundle.putSerializable("selected_privacy_id_list", privacyidlist);
                ((HomeActivity) getActivity()).addFragments(FragmentClass.CUSTOMPRIVACYFRAGMENT, bundle);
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
        namelist = new ArrayList<>();
        autoadapter = new autoCompleteAdapter((HomeActivity) getActivity(), namelist);
        completeTextView.setAdapter(autoadapter);
        completeTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A lookup runs only when the changed span changes length: typing one character
                // gives before 0 and count 1 and triggers it, while replacing one character with
                // another gives 1 and 1 and does not.
                if (before != count) {
                    // Commas, spaces and semicolons are removed before the lookup, so typing "ja
                    // va;" searches for "java".
                    loadTagsList(s.toString().replaceAll("[, ;]", ""));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }

            public CharSequence enteredtext(CharSequence s, int count, int after) {
                if (count > after) return "";
                return s.toString().replaceAll("[, ;]", "");
            }
        });
    }

    /**
     * A new dialog is built on each tap, but its list shares the one adapter and category_list, so
     * it shows whatever callCategoryWeb has loaded so far, including nothing if the request has
     * not returned.
     */
    public void loadSpinner() {
        android.app.AlertDialog.Builder alertDialogBuilder = new android.app.AlertDialog.Builder(getActivity());
        alertDialogBuilder.setCancelable(true);

        FrameLayout frameView = new FrameLayout(getActivity());
        alertDialogBuilder.setView(frameView);

        AlertDialog alertDialog = alertDialogBuilder.create();

        LayoutInflater inflater = alertDialog.getLayoutInflater();
        // The layout is inflated straight into the FrameLayout already set as the dialog's view,
        // so no second setView call is needed.
        View dialoglayout = inflater.inflate(R.layout.category_listview, frameView);
        category_lv = (ListView) dialoglayout.findViewById(R.id.category_lv);
        category_lv.setAdapter(adapter);
        category_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                cate_id = category_list.get(position).getID();
                txt_category.setText(category_list.get(position).getName());
                // The Boolean tag is the "category chosen" flag that both the submit handler and
                // postBlog check before posting.
                txt_category.setTag(true);
                alertDialog.dismiss();
            }
        });
        // callCategoryWeb fills category_list without notifying the adapter, so this call makes
        // the list show the loaded categories when the dialog opens.
        adapter.notifyDataSetChanged();
        alertDialog.show();
    }

    private void callCategoryWeb() {
        RestAdapter restAdapter = ((HomeActivity) getActivity()).CreateAuthorizedAdapter();
        ICategoriesService getcontent = restAdapter.create(ICategoriesService.class);
        getcontent.getList("5", "0", "", "1", "50", new Callback<WebResponseModel<ArrayList<Categories>>>() {
            @Override
            public void success(WebResponseModel<ArrayList<Categories>> webRsesponseModel, Response response) {
                // Retrofit can deliver the reply after the fragment has left its activity;
                // returning early avoids calling getActivity() or touching views that are no
                // longer attached.
                if (isRemoving() || isDetached()|| !isAdded()) {
                    return;
                }
                LogUtils.ShowToast(getActivity(), " category loading success");
                // Clearing first means a repeated load replaces the categories instead of
                // appending duplicates.
                category_list.clear();
                category_list.addAll(webRsesponseModel.Result);
            }

            @Override
            public void failure(RetrofitError error) {
                if (isRemoving() || isDetached()|| !isAdded()) {
                    return;
                }
                LogUtils.ShowToast(getActivity(), " callCategory Failure /2131165414");
            }
        });
    }

    /**
     * Also called from setUpActionBar after the action bar view is rebuilt, so it both rewrites
     * the title and re-binds the submit handler.
     */
    public void createListener() {
        txttitle.setText(getActivity().getResources().getString(R.string.create_blog));
        btn_submit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Checks run in a fixed order, category, then title, then description, and only
                // the first missing field gets a toast; for example, a chosen category with a
                // title of only spaces fails the trim check and shows the title message.
                if (txt_category.getTag().equals(true)) {
                    if (edit_title.getText() != null && !edit_title.getText().toString()
                            .trim().equals("") && !edit_title.getText().toString()
                            .isEmpty()) {
                        if (edit_description.getText() != null && !edit_description.getText()
                                .toString().trim().equals("") && !edit_description.getText()
                                .toString().isEmpty()) {
                            postBlog();
                        } else {
                            Toast.makeText(getActivity(), "" + getResources()
                                    .getString(R.string.description_required), Toast.LENGTH_SHORT
                            ).show();
                        }

                    } else {
                        Toast.makeText(getActivity(), "" + getResources()
                                .getString(R.string.title_required), Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Toast.makeText(getActivity(), "" + getResources().getString(R.string
                            .select_blog_category), Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    private void postBlog() {
        // Each chip object is cast to autoCompleteItem, so the tag view must only hold items of
        // that type; only the names are sent.
        List<Object> tagslist = completeTextView.getObjects();
        tags.clear();
        if (tagslist.size() != 0) {
            for (Object item : tagslist) {
                tags.add(((autoCompleteItem) item).getName());
            }
        }

        CreateBlog createBlog = new CreateBlog();
        // Concatenating with an empty string turns the Editable into a plain String for the
        // request body.
        createBlog.setTitle("" + edit_title.getText());
        createBlog.setCategory(cate_id);
        createBlog.setDescription("" + edit_description.getText());
        createBlog.setPrivacy(selectionids);
        createBlog.setTags(tags);
        // Repeats the submit handler's category check, so postBlog called on its own still does
        // not post without a chosen category.
        if (txt_category.getTag().equals(true)) {
            BlogCreateWeb(createBlog);
        }
    }

    private void BlogCreateWeb(CreateBlog createBlog) {
        RestAdapter restAdapter = ((HomeActivity) getActivity()).CreateAuthorizedAdapter();
        IBlogService webservice = restAdapter.create(IBlogService.class);
        webservice.createBlogWeb(createBlog, new Callback<WebResponseModel<Integer>>() {
            @Override
            public void success(WebResponseModel<Integer> model, Response response) {
                if (isRemoving() || isDetached()|| !isAdded()) {
                    return;
                }
                Toast.makeText(getActivity(), "Blog created ", Toast.LENGTH_SHORT).show();
                // The form is cleared only once the server has accepted the blog.
                edit_title.setText(null);
                edit_description.setText(null);
                txt_category.setText(getText(R.string.select_blog_category));
                txt_category.setTag(false);
                ((HomeActivity) getActivity()).setupActionBar();
                EditUtils.hideKeybord(getActivity());
                getFragmentManager().popBackStack();
                ((HomeActivity) getActivity()).refreshBlogFragment();
            }

            @Override
            public void failure(RetrofitError error) {
                if (isRemoving() || isDetached()|| !isAdded()) {
                    return;
                }
                LogUtils.ShowToast(getActivity(), " createBlogWeb Failure /2131165414");
            }
        });
    }

    /**
     * Each qualifying keystroke starts its own request, and every successful reply overwrites the
     * suggestions with its own results.
     */
    private void loadTagsList(String Keyword) {
        RestAdapter restAdapter = ((HomeActivity) getActivity()).CreateAuthorizedAdapter();
        ITagsService getcontent = restAdapter.create(ITagsService.class);
        getcontent.getList(Keyword, new Callback<WebResponseModel<ArrayList<Categories>>>() {
            @Override
            public void success(WebResponseModel<ArrayList<Categories>> webRsesponseModel, Response response) {
                if (isRemoving() || isDetached()|| !isAdded()) {
                    return;
                }
                namelist.clear();
                // Tag results arrive as Categories objects; each one's name and ID are copied into
                // an autoCompleteItem for the suggestion list.
                for (Categories tag : webRsesponseModel.Result) {
                    namelist.add(new autoCompleteItem(tag.getName(), tag.getID()));
                }
                autoadapter.notifyDataSetChanged();
            }

            @Override
            public void failure(RetrofitError error) {
                if (isRemoving() || isDetached()|| !isAdded()) {
                    return;
                }
                Toast.makeText(getActivity(), R.string.network_failure, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void setUpActionBar() {
        ActionBar actionBar = ((HomeActivity) getActivity()).getSupportActionBar();
        actionBar.setCustomView(R.layout.actionbar_back);
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        LogUtils.ShowToast(getActivity(), "action bar setup is loading..");
        imgbackbtn = (ImageButton) actionBar.getCustomView().findViewById(R.id.imgbackbtn);
        txttitle = (FontTextView) actionBar.getCustomView().findViewById(R.id.txttitle);
        txttitle.setText(getActivity().getResources().getString(R.string.create_blog));
        createListener();
        actionbarListner();
    }

    /**
     * The back button mirrors the success path: restore the host action bar, hide the keyboard,
     * then pop this fragment off the activity's back stack.
     */
    public void actionbarListner() {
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
     * Stores the list by reference; the next open of the privacy screen passes this same list as
     * the current selection.
     */
    public void setSelectedPrivacyIdList(ArrayList<Integer> selectedprivacyidlist) {
        this.privacyidlist = selectedprivacyidlist;
    }
}
