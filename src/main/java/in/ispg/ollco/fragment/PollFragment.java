/*
 * Shows a paged list of polls for one profile owner in a swipe-to-refresh ListView, fetched from
 * IProfileContentService through the hosting HomeActivity's authorized RestAdapter. onCreateView
 * wires the views and resolves the owner, and onStart requests the first page once. loadPollList
 * is the single fetch path shared by the first load, pull-to-refresh and end-of-list paging, all
 * steered by the shared page and isloading fields. Results accumulate in polllist, which backs the
 * adapter, and like changes arriving on the EventBus patch matching items in place.
 */
package in.ispg.ollco.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.fenrevo.app.R;

import de.greenrobot.event.EventBus;

import in.ispg.events.LikeUpdatedEvent;
import in.ispg.models.PollResult;
import in.ispg.ollco.Constants;
import in.ispg.ollco.Enums.FragmentClass;
import in.ispg.ollco.activity.HomeActivity;
import in.ispg.ollco.adapters.PollFragmentListAdapter;
import in.ispg.ollco.interfaces.webrequest.IProfileContentService;
import in.ispg.retro.WebResponseModel;
import in.ispg.utils.FontTextView;
import in.ispg.utils.LogUtils;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class PollFragment extends Fragment {

    /**
     * Argument key for the profile whose polls are listed; when it is missing or 0, the signed-in
     * user's own ID is used instead.
     */
    public static String OWNERID = "OwnerID";

    ListView lstpoll;
    ProgressBar prgsbar;
    FontTextView emptyText;
    /**
     * Backing list handed to the adapter; fetch callbacks clear or extend it and then notify the
     * adapter, and onEvent searches it for liked polls.
     */
    ArrayList<PollResult> polllist = new ArrayList<PollResult>();
    PollFragmentListAdapter pollfragmentlistadapter;
    private RelativeLayout createpolllayout;
    SharedPreferences preferences;
    String accesstoken;
    int userid, ownerid;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Set once the first page has been requested, so later onStart calls, such as on returning to
     * this fragment, don't reload and reset the list.
     */
    private boolean startedFlag = false;
    /**
     * 1-based page index sent to the server; loadMoreDAta bumps it, a refresh resets it to 1, and
     * a failed later page steps it back.
     */
    int page = 1;
    View loading;/* progress bar footer*/
    /**
     * Guard for end-of-list paging: while it is true, scrolling to the bottom requests nothing. It
     * starts true and becomes false only after a page returns at least 10 polls.
     */
    boolean isloading = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater
                .inflate(R.layout.poll_fragment, container, false);
        lstpoll = (ListView) view
                .findViewById(R.id.photos_blogs_article_fragment_list);
        prgsbar = (ProgressBar) view.findViewById(R.id.progressBar1);
        emptyText = (FontTextView) view.findViewById(android.R.id.empty);
        createpolllayout = (RelativeLayout) view.findViewById(R.id.create_poll_layout);

        preferences = getActivity().getSharedPreferences(
                Constants.SHARED_PREF, Context.MODE_PRIVATE);
        accesstoken = preferences.getString(Constants.AUTH_TOKEN, "");

        userid = preferences.getInt(Constants.PROFILE_ID, 0);
        refreshLayout = (SwipeRefreshLayout) view
                .findViewById(R.id.swipe_container);
        refreshLayout.setColorScheme(R.color.bg_color, R.color.red,
                R.color.blue, R.color.green);
        pollfragmentlistadapter = new PollFragmentListAdapter(getActivity(),
                R.layout.articles_blogs_fragment_list_item, polllist);
        Bundle bundle = getArguments();
        if (bundle != null && bundle.containsKey(OWNERID)) {
            ownerid = bundle.getInt(OWNERID);

        }

        // 0 means no owner was passed, so the user's own polls are shown; e.g. no arguments and a
        // stored PROFILE_ID of 42 give ownerid 42 and a visible create-poll entry.
        if (ownerid == 0) {
        	ownerid = userid;
        }
        if (ownerid == userid) {
            createpolllayout.setVisibility(View.VISIBLE);            
        } else {
            createpolllayout.setVisibility(View.GONE);

        }
        loading = inflater.inflate(R.layout.loading_footer, null);

        // The footer is added only if the list has none, and before setAdapter, which older
        // ListView versions require; it stays hidden until loadMoreDAta shows it.
        if (lstpoll.getFooterViewsCount() == 0) {
            lstpoll.addFooterView(loading);
        }

        loading.setVisibility(View.GONE);
        lstpoll.setAdapter(pollfragmentlistadapter);
        lstpoll.setEmptyView(emptyText);

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration is guarded because onResume registers too and onStop unregisters, so these
        // calls can repeat over the fragment's life.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        if (startedFlag == false) {
        	page = 1;
            startedFlag = true;
            prgsbar.setVisibility(View.VISIBLE);
            loadPollList();
        }
        listeners();
        setRetainInstance(true);
    }

    public void onResume() {
        super.onResume();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    public void loadPollList() {
    	
        // The full-screen spinner is used only for a first page that isn't a pull-to-refresh;
        // later pages show the footer row instead.
        if (!refreshLayout.isRefreshing()) {
        	if (page == 1) {
        		prgsbar.setVisibility(View.VISIBLE);
            }
        }
        
        RestAdapter restAdapter = ((HomeActivity) getActivity())
                .CreateAuthorizedAdapter();
        IProfileContentService profileContent = restAdapter
                .create(IProfileContentService.class);

        profileContent
               .getPollList("" + ownerid,
                        "polls", "" + page,
                        new Callback<WebResponseModel<ArrayList<PollResult>>>() {

                            @Override
                            public void success(
                                    WebResponseModel<ArrayList<PollResult>> pollresult,
                                    Response arg1) {
                                // The response can arrive after the fragment has left its
                                // activity, when getText and the views are no longer usable.
                                if (isRemoving() || isDetached() || !isAdded()) {
                                    return;
                                }
                                if (prgsbar.isShown()) {
                                    prgsbar.setVisibility(View.GONE);
                                }
                                // A pull-to-refresh replaces the list instead of appending to it.
                                if (refreshLayout.isRefreshing()) {
                                    polllist.clear();
                                    refreshLayout.setRefreshing(false);
                                }
                                if (page == 1) {
                                    polllist.clear();
                                }
                                
                                // A full page of 10 or more suggests another page may exist, so
                                // paging is re-enabled; e.g. a page of 7 leaves isloading true and
                                // the scroll listener stops asking.
                                if(pollresult.Result.size() >= 10){
                                    isloading = false;	
                               }
                                polllist.addAll(pollresult.Result);
                                pollfragmentlistadapter.notifyDataSetChanged();
                                // Set only after a fetch, so the empty view replaces the
                                // 'updating' text that a refresh shows.
                                emptyText.setText(getText(R.string.no_result_found));

                                loading.setVisibility(View.GONE);
                            }

                            @Override
                            public void failure(RetrofitError arg0) {
                                if (isRemoving() || isDetached() || !isAdded()) {
                                    return;
                                }
                                prgsbar.setVisibility(View.GONE);
                                refreshLayout.setRefreshing(false);
                                // A failed later page is given back so the next scroll to the end retries it.
                                if (page > 1) {
                                    page--;
                                    isloading = false;
                                }
                                emptyText
                                        .setText(getText(R.string.no_result_found));
                                LogUtils.ShowToast(getActivity(), "Failed");
                                loading.setVisibility(View.GONE);

                            }

                        });
    }

    public void listeners() {
        createpolllayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();

                bundle.putString(Constants.OPENED_FROM, "poll_fragment");
                ((HomeActivity) getActivity()).addFragments(
                        FragmentClass.POLLADDFRAGMENT, bundle);
            }
        });
        refreshLayout
                .setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        refreshLayout.setRefreshing(true);
                        emptyText.setText(getText(R.string.updating_please_wait));
                        // Back to page 1 so the success callback clears polllist before adding the
                        // fresh results.
                        page = 1;
                        loadPollList();
                    }
                });
        lstpoll.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                    int visibleItemCount, int totalItemCount) {
                // True when the last row, footer included, is on screen; e.g. first visible 5 plus
                // 6 visible equals 11 total.
                if (((firstVisibleItem + visibleItemCount) == totalItemCount)
                        && (totalItemCount != 0)) {
                    if (isloading == false) {
                    	// Set before the request so that the repeated onScroll calls during one
                    	// fetch don't queue duplicate pages.
                    	isloading = true;
                        loadMoreDAta();

                    }
                }
            }
        });
    }

    private void loadMoreDAta() {

        page++;
        
        loading.setVisibility(View.VISIBLE);
        loadPollList();
    }

    public void addPollList(PollResult pollresult) {
        // Puts a newly created poll at the top through the adapter without refetching.
        pollfragmentlistadapter.insert(pollresult, 0);
        pollfragmentlistadapter.notifyDataSetChanged();
    }
    
    /**
     * Applies a like change posted on the EventBus to the first poll with the same ID; events for
     * polls not in the list change nothing.
     */
    public void onEvent(LikeUpdatedEvent event) {
		int position = -1;
		for (int i = 0; i < polllist.size(); i++) {
			if (polllist.get(i).getID().equals(event.getid())) {
				position = i;
				break;
			}
		}

		if (position >= 0) {
			polllist.get(position).setLikes(event.getLikecount());
			polllist.get(position).setIsLiked(event.getIsliked());
			pollfragmentlistadapter.notifyDataSetChanged();
		}
	}
}
