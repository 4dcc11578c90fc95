/*
 * Shows one group's header (image, name, category, member count, description) above a paged list
 * of its members. onCreate reads the group id and builds the member list and its adapter. onStart
 * fetches the details and page 1 of members the first time only, attaches the header and loading
 * footer, and installs the listeners. Scrolling to the end requests the next page, but only while
 * `isloading` is false. Swipe-to-refresh goes back to page 1. Both Retrofit callbacks check that
 * the fragment is still added before they touch any views.
 */
package in.ispg.ollco.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.fenrevo.app.R;

import in.ispg.image.ImageLoader;
import in.ispg.models.Group;
import in.ispg.models.GroupMember;
import in.ispg.models.request.DetailsRequest;
import in.ispg.ollco.activity.HomeActivity;
import in.ispg.ollco.adapters.GroupMemberListAdapter;
import in.ispg.ollco.interfaces.webrequest.IDetailsService;
import in.ispg.ollco.interfaces.webrequest.IGroupsService;
import in.ispg.retro.WebResponseModel;
import in.ispg.utils.FontTextView;
import in.ispg.utils.LogUtils;
import in.ispg.utils.PathUtils;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class GroupDetailFragment extends Fragment {
    FontTextView txtgroupname, txtcategory, txtmembercount, txtgroupdescription;
    ImageView imggroupimage;
    LayoutInflater inflater;
    Context context;
    LinearLayout userdetaillayout;
    ProgressBar progressbar;
    ListView lstgroupmembers;
    ArrayList<GroupMember> groupmemberlist;
    ArrayAdapter<GroupMember> adapter;
    View headerview, loading;
    SwipeRefreshLayout refreshlayout;
    /**
     * GROUP_ID is the argument key for the group id. GROUP_FEED_TYPE is sent as the feed type in
     * the details request.
     */
    private String GROUP_ID = "GroupId";
    private String GROUP_FEED_TYPE = "5004";
    Group group;
    int groupid;
    /**
     * Because setRetainInstance(true) keeps this instance, the flag and the loaded data survive
     * the activity being recreated.
     */
    private boolean startedFlag = false;
    /**
     * page is the 1-based page number sent with each members request.
     */
    int page = 1;
    /**
     * Starts true, so scroll paging stays blocked until a full first page has arrived.
     */
    boolean isloading = true;
    FontTextView emptytext;
    ImageLoader imgloader;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // getInt returns 0 when the key is absent.
        groupid = bundle.getInt(GROUP_ID);
        context = getActivity();
        group = new Group();
        imgloader = new ImageLoader(context);
        groupmemberlist = new ArrayList<>();
        // The adapter wraps groupmemberlist itself, so the callbacks update the list by adding to
        // that list and calling notifyDataSetChanged.
        adapter = new GroupMemberListAdapter(context, groupmemberlist);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        View view = this.inflater.inflate(R.layout.photos_blogs_articles_fragment, null);
        headerview = this.inflater.inflate(R.layout.group_detail_header, null);
        loading = inflater.inflate(R.layout.loading_footer, null);
        userdetaillayout = (LinearLayout) view.findViewById(R.id.userdetaillayout);
        imggroupimage = (ImageView) headerview.findViewById(R.id.imggroupimage);
        txtgroupname = (FontTextView) headerview.findViewById(R.id.txtgroupname);
        txtcategory = (FontTextView) headerview.findViewById(R.id.txtcategory);
        txtmembercount = (FontTextView) headerview.findViewById(R.id.txtmembercount);
        txtgroupdescription = (FontTextView) headerview.findViewById(R.id.txtgroupdescription);
        refreshlayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);
        lstgroupmembers = (ListView) view.findViewById(R.id.photos_blogs_article_fragment_list);
        emptytext = (FontTextView) view.findViewById(android.R.id.empty);
        progressbar = (ProgressBar) view.findViewById(R.id.progressBar1);
        lstgroupmembers.setAdapter(adapter);
        lstgroupmembers.setEmptyView(emptytext);
        refreshlayout.setColorScheme(R.color.bg_color, R.color.red, R.color.blue, R.color.green);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Fetching happens only on the first onStart. Later starts keep the loaded members instead
        // of requesting them again.
        if (!startedFlag) {
            startedFlag = true;
            loadGroupDetails();
            loadGroupMembers();
        } else if (group != null && group.getGroupName() != null) {
            // A new view's header is filled again from the details already loaded.
            setGroupDetails();
        }
        // onStart runs on every start, so these count checks stop the header and footer from being
        // added twice.
        if (lstgroupmembers.getHeaderViewsCount() == 0) {
            lstgroupmembers.addHeaderView(headerview);
        }
        if (lstgroupmembers.getFooterViewsCount() == 0) {
            lstgroupmembers.addFooterView(loading);
            // The footer stays hidden until loadMore shows it.
            loading.setVisibility(View.GONE);
        }
        setRetainInstance(true);
        listners();
    }

    public void loadGroupDetails() {
        // The host activity must be a HomeActivity, or this cast throws.
        RestAdapter restadapter = ((HomeActivity) getActivity()).CreateAuthorizedAdapter();
        IDetailsService groupdetailservice = restadapter.create(IDetailsService.class);
        groupdetailservice.getGroupDetails(new DetailsRequest(String.valueOf(groupid), GROUP_FEED_TYPE, ""), new Callback<WebResponseModel<Group>>() {
            @Override
            public void success(WebResponseModel<Group> result, Response response) {
                LogUtils.ShowToast(context, "success");
                // The response can arrive after the fragment has been removed, and updating its
                // views then is skipped.
                if (!isRemoving() && !isDetached() && isAdded()) {
                    group = result.Result;
                    if (group != null) {
                        setGroupDetails();
                    }
                }
            }
            @Override
            public void failure(RetrofitError error) {
                LogUtils.ShowToast(getActivity(), "Loading of group details failed");
            }
        });
    }

    public void setGroupDetails() {
        imgloader.DisplayImage(PathUtils.groupImage(group.getImageFile()), imggroupimage);
        txtgroupname.setText(group.getGroupName());
        txtcategory.setText(group.getCategoryName());
        txtgroupdescription.setText(Html.fromHtml(group.getDescription()));
        String members = "";
        int noofmembers = group.getMemberCount();
        // Example: 0 gives "No Members", 1 gives "1 Member", 7 gives "7 Members". A negative count
        // leaves the text empty.
        if (noofmembers == 0)
            members = "No Members";
        else if (noofmembers == 1)
            members = "1 Member";
        else if (noofmembers > 1)
            members = noofmembers + " Members";
        txtmembercount.setText(members);
    }

    public void loadGroupMembers() {
        RestAdapter restadapter = ((HomeActivity) getActivity()).CreateAuthorizedAdapter();
        IGroupsService groupdetailservice = restadapter.create(IGroupsService.class);
        groupdetailservice.getGroupMembers(String.valueOf(groupid), "" + page, new Callback<WebResponseModel<ArrayList<GroupMember>>>() {
            @Override
            public void success(WebResponseModel<ArrayList<GroupMember>> result, Response response) {
                LogUtils.ShowToast(context, "success");
                if (!isRemoving() && !isDetached() && isAdded()) {
                    // During a refresh the old members stay visible until the new page arrives,
                    // and only then are they cleared.
                    if (refreshlayout.isRefreshing()) {
                        groupmemberlist.clear();
                        refreshlayout.setRefreshing(false);
                    }
                    // A full page means more members may follow
                    if (result.Result.size() >= 10) {
                        isloading = false;
                    }
                    loading.setVisibility(View.GONE);
                    groupmemberlist.addAll(result.Result);
                    adapter.notifyDataSetChanged();
                    emptytext.setText(R.string.no_result_found);
                }
            }
            @Override
            public void failure(RetrofitError error) {
                // If page 3 fails, page drops back to 2, so the next loadMore asks for 3 again. A
                // page 1 failure leaves isloading unchanged.
                if (page > 1) {
                    page--;
                    isloading = false;
                }
                if (!isRemoving() && !isDetached() && isAdded()) {
                    LogUtils.ShowToast(getActivity(), "Loading of group Members failed");
                    refreshlayout.setRefreshing(false);
                    loading.setVisibility(View.GONE);
                    emptytext.setText(R.string.no_result_found);
                }
            }
        });
    }

    public void listners() {
        refreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting page is enough here. Clearing the list waits for the success callback,
                // which sees isRefreshing.
                page = 1;
                loadGroupDetails();
                loadGroupMembers();
            }
        });
        lstgroupmembers.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Example: with firstVisibleItem 5, visibleItemCount 6 and totalItemCount 11, the
                // last row is visible. The header and footer are included in totalItemCount. A
                // total of 0 is ignored.
                if (firstVisibleItem + visibleItemCount == totalItemCount && totalItemCount != 0) {
                    if (!isloading) {
                        // Set before the request, so the repeated onScroll calls during one fetch
                        // don't start duplicate requests.
                        isloading = true;
                        loadMore();
                    }
                }
            }
        });
    }

    /**
     * Shows the footer and requests the next page. The members callbacks hide the footer and
     * either re-enable or roll back paging.
     */
    public void loadMore(){
        page++;
        loading.setVisibility(View.VISIBLE);
        loadGroupMembers();
    }
}
