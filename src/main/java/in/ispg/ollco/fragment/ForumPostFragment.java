/*
 * Builds a form that either creates a new forum topic or posts a reply to an existing one, chosen
 * by the "create" boolean in the fragment arguments. onCreateView reads the token and profile
 * values from shared preferences, inflates the layout and wires the custom action bar, then
 * setViews picks the mode, applies the stored default privacy, starts the category fetch and
 * installs the listeners. In create mode, picking a category in a dialog starts a subcategory
 * fetch, and only its success enables the subcategory dialog. The last pick from either dialog is
 * held in cate_id and sent with the title, details, privacy ids and tag names. Both submit paths
 * post a ForumReplyEvent on the EventBus on success, restore the home action bar and pop this
 * fragment off the back stack.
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
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.fenrevo.app.R;

import de.greenrobot.event.EventBus;

import in.ispg.chipview.TagCompleteTextView;
import in.ispg.events.ForumReplyEvent;
import in.ispg.models.Categories;
import in.ispg.models.CreateForum;
import in.ispg.models.Forums;
import in.ispg.models.PrivacyTypeModel;
import in.ispg.models.autoCompleteItem;
import in.ispg.models.request.ForumReplyRequest;
import in.ispg.ollco.Constants;
import in.ispg.ollco.Enums.FragmentClass;
import in.ispg.ollco.ObjectSerializer;
import in.ispg.ollco.SetActionBarOnBackPress;
import in.ispg.ollco.activity.HomeActivity;
import in.ispg.ollco.adapters.CategoryAdapter;
import in.ispg.ollco.adapters.autoCompleteAdapter;
import in.ispg.ollco.interfaces.webrequest.ICategoriesService;
import in.ispg.ollco.interfaces.webrequest.IForumsService;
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
 * All form state lives in fields so that the click listeners and the asynchronous Retrofit
 * callbacks can read and update it after setViews has returned.
 */
@SetActionBarOnBackPress(setupActionBarOnBackpress = true)
public class ForumPostFragment extends BaseFragment {
    /**
     * category_list is refilled in place by callCategoryWeb and is shared with adapter, so an open
     * dialog sees new data. sub_category_list is replaced with a new reference on each subcategory
     * fetch, which is why loadSubCategorySpinner builds a fresh adapter every time.
     */
    ArrayList<Categories> category_list, sub_category_list;
    CategoryAdapter adapter, subadapter;

    ArrayList<autoCompleteItem> namelist;
    /**
     * Privacy ids sent with a new forum; setViews seeds it with the single default id, and
     * setPrivacyText replaces it.
     */
    ArrayList<Integer> selectionids;
    String header;
    int userid;
    View view;
    ImageButton imgbackbtn;
    FontTextView txttitle;
    /**
     * Copied from the "create" argument; it decides between create and reply mode in setViews and
     * again in setUpActionBar.
     */
    boolean create_forum = false;

    private Button btn_submit;

    private EditText edit_details, edit_topic;
    private FontTextView txt_category, txt_privacy, txt_sub_category;
    Boolean cate_isLoading = false, subcate_isLoading = false;
    int cate_page = 1, subcate_page = 1;
    ListView category_lv, sub_category_lv;
    private SharedPreferences preferences;
    private String accesstoken;
    LinearLayout txt_tag_lay, forum_post_lay;
    String selectedprivacy, targetmode = "0";
    int gender;
    /**
     * Passed to the custom privacy screen as its current selection and replaced by
     * setSelectedPrivacyIdList. It starts empty and is kept apart from selectionids, which
     * setViews fills with the default privacy.
     */
    ArrayList<Integer> privacyidlist = new ArrayList<>();
    autoCompleteAdapter autoadapter;
    TagCompleteTextView completeTextView;
    Forums forum;
    private RelativeLayout commentlayout;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        preferences = getActivity().getSharedPreferences(Constants.SHARED_PREF, Context.MODE_PRIVATE);
        accesstoken = preferences.getString(Constants.AUTH_TOKEN, "");
        // Defaults apply when nothing is stored: 0 for the profile id and 1 for gender.
        userid = preferences.getInt(Constants.PROFILE_ID, 0);
        gender = preferences.getInt(Constants.PROFILE_GENDER, 1);
        header = "Bearer " + accesstoken;
        view = inflater.inflate(R.layout.forum_layout, container, false);
        // The custom back layout is set, and its views are looked up, before setViews runs,
        // because createListener and replyListener write the title into txttitle.
        ActionBar actionBar = ((HomeActivity) getActivity()).getSupportActionBar();
        actionBar.setCustomView(R.layout.actionbar_back);
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

        imgbackbtn = (ImageButton) actionBar.getCustomView().findViewById(R.id.imgbackbtn);
        txttitle = (FontTextView) actionBar.getCustomView().findViewById(R.id.txttitle);
        setViews();
        return view;
    }

    @Override
    public void onStart() {

        // Sliding on the host activity is locked each time this fragment becomes visible.
        super.onStart();
        ((HomeActivity) getActivity()).lockSliding();

    }

    private void setViews() {
        // tags is created here because postForum clears and refills it on every submit.
        tags = new ArrayList<>();
        category_list = new ArrayList<Categories>();
        sub_category_list = new ArrayList<Categories>();
        // The adapter is bound to category_list by reference, so the addAll in callCategoryWeb
        // shows up when loadSpinner opens the dialog.
        adapter = new CategoryAdapter(getActivity(), R.layout.privacytitbitsspinner, category_list);
        completeTextView = (TagCompleteTextView) view.findViewById(R.id.txt_tag);
        forum_post_lay = (LinearLayout) view.findViewById(R.id.forum_post_lay);
        txt_privacy = (FontTextView) view.findViewById(R.id.txt_privacy);
        txt_category = (FontTextView) view.findViewById(R.id.txt_category);
        txt_sub_category = (FontTextView) view.findViewById(R.id.txt_sub_category);
        txt_sub_category.setText(getText(R.string.select_subcategory));
        txt_category.setText(getText(R.string.select_category));
        // The Boolean tags on the two category labels act as "a choice was made" flags.
        // createListener and postForum check them, and every category pick or successful create
        // resets them.
        txt_sub_category.setTag(false);
        txt_category.setTag(false);
        edit_topic = (EditText) view.findViewById(R.id.edit_topic);
        edit_details = (EditText) view.findViewById(R.id.edit_details);
        btn_submit = (Button) view.findViewById(R.id.btn_submit);
        Bundle bundle = getArguments();
        // A missing "create" key reads as false, which selects reply mode, and that mode needs a
        // serializable "forum" argument.
        create_forum = bundle.getBoolean("create");
        if (create_forum) {
            createListener();
        } else {
            forum = (Forums) bundle.getSerializable("forum");
            // Reply mode pre-fills the topic, so a topic titled "Diet tips" becomes "Re : Diet
            // tips". Privacy, category and tag fields are hidden because a reply sends only the
            // forum id, the details and the topic.
            edit_topic.setText("Re : " + forum.getTopicTitle());
            txt_privacy.setVisibility(View.GONE);
            txt_category.setVisibility(View.GONE);
            txt_sub_category.setVisibility(View.GONE);
            completeTextView.setVisibility(View.GONE);
            replyListener();

        }
        // The default privacy is the first entry of a serialized list kept in preferences. Its
        // single id becomes selectionids through setPrivacyText, in both modes.
        String privacystring = preferences.getString(Constants.PRIVACY_SHARE_PREFERENCE, "null");
        PrivacyTypeModel privacyTypeModel = ((ArrayList<PrivacyTypeModel>) ObjectSerializer.deserialize(privacystring)).get(0);
        ArrayList<Integer> privacyTypeModellist = new ArrayList<>();
        privacyTypeModellist.add(privacyTypeModel.getID());
        setPrivacyText(privacyTypeModel.getName(), privacyTypeModellist);


        // The category fetch runs in both modes, so category_list is usually filled before the
        // user first opens the dialog.
        callCategoryWeb();
        listeners();

    }

    /**
     * Stores the name and the id list given. An empty name shows the "Select Privacy" placeholder
     * on the label, while selectedprivacy still keeps the empty string.
     */
    public void setPrivacyText(String selection, ArrayList<Integer> selectedids) {
        selectionids = new ArrayList<>();
        selectedprivacy = selection;
        selectionids = selectedids;
        if (selection.equals("")) {
            selection = "Select Privacy";
        }
        txt_privacy.setText(selection);



    }


    private void listeners() {

        completeTextView.allowDuplicates(false);


        // Restores the home action bar, hides the keyboard and pops this fragment; setUpActionBar
        // installs the same steps when it rebuilds the bar.
        imgbackbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((HomeActivity) getActivity()).setupActionBar();
                EditUtils.hideKeybord(getActivity());
                getActivity().getSupportFragmentManager().popBackStack();


            }
        });

        // Opens the custom privacy screen with a parent marker and the current privacyidlist, so
        // that screen can show which ids are already chosen.
        txt_privacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((HomeActivity) getActivity()).hidevirtualkeyboard();
                Bundle bundle = new Bundle();
                bundle.putString("parent_fragment", "forum_post_fragment");
                bundle.putSerializable("selected_privacy_id_list", privacyidlist);
                ((HomeActivity) getActivity()).addFragments(FragmentClass.CUSTOMPRIVACYFRAGMENT, bundle);

            }
        });

        // Each tap builds a new dialog over the shared adapter. If the category fetch has not
        // finished yet, the list is still empty.
        txt_category.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadSpinner();
            }
        });


        forum_post_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        completeTextView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });

        // namelist is shared with autoadapter; loadTagsList clears and refills it in place and
        // then notifies the adapter.
        namelist = new ArrayList<autoCompleteItem>();
        autoadapter = new autoCompleteAdapter(((HomeActivity) getActivity()), namelist);
        completeTextView.setAdapter(autoadapter);
        completeTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A search runs only when the replaced length differs from the inserted length.
                // Typing one character (before 0, count 1) searches, while swapping one character
                // for another (1 and 1) does not. Commas, spaces and semicolons are stripped from
                // the whole text, so "yoga, diet" is sent as "yogadiet".
                if (before != count) {
                    loadTagsList(s.toString().replaceAll("[, ;]", ""));
                }
            }

            public CharSequence enteredtext(CharSequence source, int start, int end) {
                if (start > end) {
                    return "";
                } else {

                    return source.toString().replaceAll("[, ;]", "");
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * The dialog gets an empty FrameLayout before create(), and category_listview is then inflated
     * into that frame, so the list appears inside the dialog. The dialog is dismissed as soon as a
     * category is picked.
     */
    public void loadSpinner() {
        // custom dialog
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        alertDialogBuilder.setCancelable(true);

        FrameLayout frameView = new FrameLayout(getActivity());
        alertDialogBuilder.setView(frameView);

        final AlertDialog alertDialog = alertDialogBuilder.create();

        LayoutInflater inflater = alertDialog.getLayoutInflater();
        View dialoglayout = inflater.inflate(R.layout.category_listview, frameView);
        category_lv = (ListView) dialoglayout.findViewById(R.id.category_lv);

        category_lv.setAdapter(adapter);

        category_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                // The subcategory listener is removed before the new fetch starts, so a tap during
                // the request cannot open the previous category's subcategories.
                // callSubCategoryWeb installs it again on success.
                txt_sub_category.setOnClickListener(null);
                callSubCategoryWeb("" + category_list.get(position).getID());
                // cate_id holds the parent id only until a subcategory is picked, which overwrites
                // it. Submit requires a subcategory, so the parent id alone is not sent.
                cate_id = category_list.get(position).getID();
                txt_category.setText(category_list.get(position).getName());
                txt_category.setTag(true);
                // Choosing a category clears any earlier subcategory choice, both the flag and the
                // label.
                txt_sub_category.setTag(false);
                txt_sub_category.setText(getText(R.string.select_subcategory));
                alertDialog.dismiss();
            }
        });

        adapter.notifyDataSetChanged();
        // show dialog
        alertDialog.show();

    }

    /**
     * The id sent as TopicCategoryID: the most recent pick from either dialog.
     */
    int cate_id;

    public void loadSubCategorySpinner() {

        // A new adapter is needed because callSubCategoryWeb swaps sub_category_list for a new
        // reference, and an older adapter would still show the previous list.
        subadapter = new CategoryAdapter(getActivity(), R.layout.privacytitbitsspinner, sub_category_list);

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        alertDialogBuilder.setCancelable(true);

        FrameLayout frameView = new FrameLayout(getActivity());
        alertDialogBuilder.setView(frameView);

        final AlertDialog alertDialog = alertDialogBuilder.create();

        LayoutInflater inflater = alertDialog.getLayoutInflater();
        View dialoglayout = inflater.inflate(R.layout.category_listview, frameView);

        sub_category_lv = (ListView) dialoglayout.findViewById(R.id.category_lv);

        sub_category_lv.setAdapter(subadapter);
        sub_category_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                // The subcategory id replaces the parent id, so the forum is filed under the
                // subcategory.
                cate_id = sub_category_list.get(position).getID();
                txt_sub_category.setText(sub_category_list.get(position).getName());
                txt_sub_category.setTag(true);

                alertDialog.dismiss();
            }
        });
        subadapter.notifyDataSetChanged();
        alertDialog.show();
    }

    /**
     * Uses the same fixed arguments as callSubCategoryWeb except the second, which is "0" here and
     * the chosen category's id there.
     */
    private void callCategoryWeb() {
        final RestAdapter restAdapter = ((HomeActivity) getActivity()).CreateAuthorizedAdapter();
        final ICategoriesService getcontent = restAdapter.create(ICategoriesService.class);
        getcontent.getList("11", "0", "", "1", "50", new Callback<WebResponseModel<ArrayList<Categories>>>() {
            @Override
            public void success(WebResponseModel<ArrayList<Categories>> arrayListWebResponseModel, Response response) {
                // Callbacks can arrive after the fragment has left its activity; returning early
                // avoids touching views or a null getActivity().
                if (isRemoving() || isDetached() || !isAdded()) return;
                LogUtils.ShowToast(getActivity(), " category loading success");
                // clear() followed by addAll keeps the list object that adapter was built with,
                // rather than replacing it.
                category_list.clear();
                category_list.addAll(arrayListWebResponseModel.Result);

            }

            @Override
            public void failure(RetrofitError retrofitError) {
                if (isRemoving() || isDetached() || !isAdded()) return;
                LogUtils.ShowToast(getActivity(), " callCategory Failure /2131165414");
            }

        });
    }


    private void callSubCategoryWeb(String parent_id) {
        final RestAdapter restAdapter = ((HomeActivity) getActivity()).CreateAuthorizedAdapter();
        final ICategoriesService getcontent = restAdapter.create(ICategoriesService.class);
        getcontent.getList("11", parent_id, "", "1", "50", new Callback<WebResponseModel<ArrayList<Categories>>>() {
            @Override
            public void success(WebResponseModel<ArrayList<Categories>> arrayListWebResponseModel, Response response) {
                if (isRemoving() || isDetached() || !isAdded()) return;
                // The click that opens the subcategory dialog is enabled only after this success.
                // On failure it stays disabled until another category is picked.
                sub_category_list = arrayListWebResponseModel.Result;
                LogUtils.ShowToast(getActivity(), "sub category loading success");
                txt_sub_category.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadSubCategorySpinner();
                    }
                });
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                if (isRemoving() || isDetached() || !isAdded()) return;
                LogUtils.ShowToast(getActivity(), " callSubCategory Failure /2131165414");
            }

        });
    }


    /**
     * Checks run in a fixed order: category, subcategory, topic, details. The first failure shows
     * its toast and nothing is sent. For example, a chosen category without a subcategory shows
     * select_subcategory, and a topic of only spaces fails the trim check.
     */
    public void createListener() {

        txttitle.setText(getActivity().getResources().getString(R.string.create_forum));
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (txt_category.getTag().equals(true)) {
                    if (txt_sub_category.getTag().equals(true)) {
                        if (edit_topic.getText() == null || edit_topic.getText().toString().trim().equals("") || edit_topic.getText().toString().isEmpty()) {
                            Toast.makeText(getActivity(), "" + getResources().getString(R.string.topic_required), Toast.LENGTH_SHORT).show();
                        } else {
                            if (edit_details.getText() == null || edit_details.getText().toString().trim().equals("") || edit_details.getText().toString().isEmpty()) {
                               Toast.makeText(getActivity(), "" + getResources().getString(R.string.details_required), Toast.LENGTH_SHORT).show();
                            } else {
                                postForum();
                            }
                        }
                    } else {
                        Toast.makeText(getActivity(), "" + getResources().getString(R.string.select_subcategory), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getActivity(), "" + getResources().getString(R.string.select_category), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    /**
     * A reply needs non-blank details and a non-blank topic. If either is blank, the tap does
     * nothing and shows no message.
     */
    public void replyListener() {
        txttitle.setText(getActivity().getResources().getString(R.string.reply_forum));
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (edit_details.getText() != null && !edit_details.getText().toString().trim().equals("") && !edit_details.getText().toString().isEmpty()) {
                    if (edit_topic.getText() != null && !edit_topic.getText().toString().trim().equals("") && !edit_topic.getText().toString().isEmpty()) {

                        forumReplyWeb();
                    }
                }

            }
        });
    }

    private void forumReplyWeb() {
        final RestAdapter restAdapter = ((HomeActivity) getActivity()).CreateAuthorizedAdapter();
        final IForumsService webservice = restAdapter.create(IForumsService.class);
        // The forum id, details and topic are turned into strings by concatenation with "", so the
        // editable text is sent as it currently reads.
        webservice.setForumReply(new ForumReplyRequest("" + forum.getID(), "" + edit_details.getText(), "" + edit_topic.getText()), new Callback<WebResponseModel<Forums>>() {
            @Override
            public void success(WebResponseModel<Forums> loginUserModelWebResponse, Response response) {
                if (isRemoving() || isDetached() || !isAdded()) return;
                LogUtils.ShowToast(getActivity(), " forumreply  success");
                Forums temp = loginUserModelWebResponse.Result;
                // The comment count is raised locally on the Forums object from the arguments, and
                // the event carries that new total along with the reply the server returned.
                forum.setTotalComments(forum.getTotalComments() + 1);
                EventBus.getDefault().post(new ForumReplyEvent(forum.getID(), forum.getTotalComments(),temp));
               ((HomeActivity) getActivity()).setupActionBar();
                EditUtils.hideKeybord(getActivity());
                getFragmentManager().popBackStack();
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                if (isRemoving() || isDetached() || !isAdded()) return;
                LogUtils.ShowToast(getActivity(), " forumsreply  Failure /2131165414");
            }

        });
    }


    /**
     * Tag chips from the tag field are cast to autoCompleteItem, and only their names go into
     * tags. Privacy is sent as the list's toString, so ids [3, 7] become "[3, 7]".
     */
    private void postForum() {
        List<Object> tagslist = completeTextView.getObjects();
        tags.clear();
        if (tagslist.size() != 0) {
            for (Object item : tagslist) {
                tags.add(((autoCompleteItem) item).getName());
            }
        }
        CreateForum createforum = new CreateForum();
        createforum.setTitle("" + edit_topic.getText());
        createforum.setTopicCategoryID("" + cate_id);
        createforum.setDescription("" + edit_details.getText());
        createforum.setPrivacy("" + selectionids);
        createforum.setTags(tags);

        // Sending also depends on the category flag still being set when postForum runs.
        if (txt_category.getTag().equals(true)) {
            forumCreateWeb(createforum);
        }
    }

    /**
     * On success the form is cleared, an event carrying only the new forum is posted, and the
     * screen closes. On failure the form is left as it was.
     */
    private void forumCreateWeb(CreateForum createforum) {

        final RestAdapter restAdapter = ((HomeActivity) getActivity()).CreateAuthorizedAdapter();
        final IForumsService webservice = restAdapter.create(IForumsService.class);
        webservice.createForumWeb(createforum, new Callback<WebResponseModel<Forums>>() {
            @Override
            public void success(WebResponseModel<Forums> webResponseModel, Response response) {
                if (isRemoving() || isDetached() || !isAdded()) return;
                if (isRemoving() || isDetached() || !isAdded()) return;
                Toast.makeText(getActivity(), "Forum created", Toast.LENGTH_SHORT).show();
                // The form is reset only once the server has accepted the forum.
                edit_topic.setText(null);
                edit_details.setText(null);
                txt_category.setText(getText(R.string.select_category));
                txt_category.setTag(false);
                txt_sub_category.setTag(false);
                txt_sub_category.setText(getText(R.string.select_subcategory));
                Forums temp = webResponseModel.Result;

                // The one-argument event carries the created forum, unlike the reply path, which
                // also passes an id and a comment count.
                EventBus.getDefault().post(new ForumReplyEvent(temp));
                ((HomeActivity) getActivity()).setupActionBar();
                EditUtils.hideKeybord(getActivity());
                getFragmentManager().popBackStack();
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                if (isRemoving() || isDetached() || !isAdded()) return;
                LogUtils.ShowToast(getActivity(), " createForumWeb Failure /2131165414");
            }

        });
    }

    /**
     * Declared here but created in setViews; postForum refills it before each create request.
     */
    ArrayList<String> tags;

    /**
     * Tag results arrive as Categories and are mapped to autoCompleteItem by name and id. Each
     * response replaces the whole suggestion list, and a failure shows the network_failure toast.
     */
    private void loadTagsList(String Keyword) {
        final RestAdapter restAdapter = ((HomeActivity) getActivity()).CreateAuthorizedAdapter();
        final ITagsService getcontent = restAdapter.create(ITagsService.class);
        getcontent.getList(Keyword, new Callback<WebResponseModel<ArrayList<Categories>>>() {
            @Override
            public void success(WebResponseModel<ArrayList<Categories>> arrayListWebResponseModel, Response response) {
                if (isRemoving() || isDetached() || !isAdded()) return;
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


    /**
     * Rebuilds the custom action bar and looks up its views again, since setting the custom view
     * replaces the earlier ones. It then rewires the back button and reinstalls the title and
     * submit listener for the current mode.
     */
    @Override
    public void setUpActionBar() {
        ActionBar actionBar = ((HomeActivity) getActivity()).getSupportActionBar();
        actionBar.setCustomView(R.layout.actionbar_back);
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        LogUtils.ShowToast(getActivity(), "action bar setup is loading..");

        imgbackbtn = (ImageButton) actionBar.getCustomView().findViewById(R.id.imgbackbtn);
        imgbackbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((HomeActivity) getActivity()).setupActionBar();
                EditUtils.hideKeybord(getActivity());
                getActivity().getSupportFragmentManager().popBackStack();
            }
        });
        txttitle = (FontTextView) actionBar.getCustomView().findViewById(R.id.txttitle);

        if (create_forum) {
            txttitle.setText(getActivity().getResources().getString(R.string.create_forum));
            createListener();
        } else {
            txttitle.setText(getActivity().getResources().getString(R.string.reply_forum));

            replyListener();
        }
    }

    /**
     * Keeps the list reference it is given. The next privacy screen opens with this list, but
     * selectionids is not changed here.
     */
    public void setSelectedPrivacyIdList(ArrayList<Integer> selectedprivacyidlist) {

        privacyidlist = selectedprivacyidlist;
    }

}
