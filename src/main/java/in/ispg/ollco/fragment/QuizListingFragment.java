/*
 * Shows the user's quizzes in a list with swipe-to-refresh, loaded from the profile content
 * service with the profile id from shared preferences. Server results appear in reverse order. The
 * retained instance loads only on its first start; later starts just re-attach the refresh
 * listener. While it is between onResume and onStop, it listens on the default EventBus and
 * updates the comment count, like count and liked state of the matching quiz in place.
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
import android.widget.ListView;
import android.widget.ProgressBar;

import com.fenrevo.app.R;

import de.greenrobot.event.EventBus;

import in.ispg.events.CommentPostedEvent;
import in.ispg.events.LikeUpdatedEvent;
import in.ispg.models.QuizListingModel;
import in.ispg.ollco.Constants;
import in.ispg.ollco.activity.HomeActivity;
import in.ispg.ollco.adapters.QuizListAdapter;
import in.ispg.ollco.interfaces.webrequest.IProfileContentService;
import in.ispg.retro.WebResponseModel;
import in.ispg.utils.FontTextView;
import in.ispg.utils.LogUtils;

import java.util.ArrayList;
import java.util.Collections;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class QuizListingFragment extends Fragment {

    /**
     * Backing list shared with the adapter; it is changed in place and never replaced, and
     * notifyDataSetChanged is called after each change.
     */
    ArrayList<QuizListingModel> mArraylist = new ArrayList<QuizListingModel>();
    QuizListAdapter adapter;
    private FontTextView emptyText;

    ListView listview;
    ProgressBar progressBar;

    /**
     * Guards the first load; with setRetainInstance this flag and the list survive configuration
     * changes, so a rebuilt view reuses them.
     */
    Boolean startedFlag = false;
    String accesstoken;
    String ownerId;
    SharedPreferences preferences;

    private SwipeRefreshLayout refreshLayout;

    public static QuizListingFragment newInstance() {
        return new QuizListingFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preferences = getActivity().getSharedPreferences(Constants.SHARED_PREF, Context.MODE_PRIVATE);
        accesstoken = preferences.getString(Constants.AUTH_TOKEN, "");
        // A missing profile id becomes "0", and that is sent as the owner id.
        ownerId = preferences.getInt(Constants.PROFILE_ID, 0) + "";

        adapter = new QuizListAdapter(getActivity(), mArraylist);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.quiz_listing, null);
        listview = (ListView) layout.findViewById(android.R.id.list);
        refreshLayout = (SwipeRefreshLayout) layout.findViewById(R.id.swipe_container);
        refreshLayout.setColorScheme(R.color.bg_color, R.color.red, R.color.blue, R.color.green);
        emptyText = (FontTextView) layout.findViewById(android.R.id.empty);
        progressBar = (ProgressBar) layout.findViewById(R.id.progressBar1);

        listview.setAdapter(adapter);
        listview.setEmptyView(emptyText);
        return layout;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (!startedFlag) {
            startedFlag = true;
            progressBar.setVisibility(View.VISIBLE);
            loadList();
        }
        this.setRetainInstance(true);
        listener();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registration is skipped when already registered, for example when the fragment resumes
        // after a pause without a stop.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

    }

    @Override
    public void onStop() {
        super.onStop();
        LogUtils.LOGD("log", "titbits on stop");
        EventBus.getDefault().unregister(this);
    }

    private void loadList() {
        RestAdapter adapter = ((HomeActivity) getActivity()).CreateAuthorizedAdapter();
        IProfileContentService profileContent = adapter.create(IProfileContentService.class);

        profileContent.getQuizList("" + ownerId, "quiz", new Callback<WebResponseModel<ArrayList<QuizListingModel>>>() {

            @Override
            public void success(WebResponseModel<ArrayList<QuizListingModel>> objWebResponseModel, Response response) {
                if (!isRemoving() && !isDetached() && isAdded()) {
                    // Only a pull-to-refresh clears the old items; the first load appends to the
                    // empty list.
                    if (refreshLayout.isRefreshing()) {
                        mArraylist.clear();
                        refreshLayout.setRefreshing(false);
                    }
                    // Reverses the response list in place before appending, so the last server
                    // item shows first.
                    Collections.reverse(objWebResponseModel.Result);

                    mArraylist.addAll(objWebResponseModel.Result);
                    emptyText.setText(getText(R.string.no_result_found));
                    listview.setEmptyView(emptyText);
                    progressBar.setVisibility(View.GONE);
                    QuizListingFragment.this.adapter.notifyDataSetChanged();
                }
            }


            @Override
            public void failure(RetrofitError retrofitError) {
                // On failure the existing items stay, and both the refresh indicator and the
                // spinner are stopped.
                if (!isRemoving() && !isDetached() && isAdded()) {
                    refreshLayout.setRefreshing(false);
                    emptyText.setText(getText(R.string.no_result_found));
                    listview.setEmptyView(emptyText);
                    progressBar.setVisibility(View.GONE);

                    QuizListingFragment.this.adapter.notifyDataSetChanged();
                }

            }
        });

    }

    /**
     * Finds the quiz by id with equals and stops at the first match; with no match the list is
     * unchanged.
     */
    public void onEvent(CommentPostedEvent cmtevent) {

        for (QuizListingModel Model : mArraylist) {
            if (Model.QuizID != null && Model.QuizID.equals(cmtevent.getId())) {
                Model.TotalComments = cmtevent.getComentcount();
                adapter.notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * Same in-place update for likes: the first quiz whose id matches gets the new count and liked
     * state.
     */
    public void onEvent(LikeUpdatedEvent likeevent) {

        for (QuizListingModel titbitCardModel : mArraylist) {
            if (titbitCardModel.QuizID == likeevent.getid()) {
                titbitCardModel.TotalLikes = likeevent.getLikecount();
                titbitCardModel.IsLiked = likeevent.getIsliked();
                adapter.notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * Set on every start, since the refresh layout may be a new view after the view is rebuilt.
     */
    public void listener() {
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshLayout.setRefreshing(true);
                emptyText.setText(getText(R.string.updating_please_wait));
                loadList();
            }
        });
    }
}
