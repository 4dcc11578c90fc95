/*
 * Loads one quiz by id, then runs it as a step-by-step wizard with one single-choice page per
 * question and a final review page. The pages go into mPageSequence, which WizardModel hands back
 * as its root list, so the model and this fragment read the same pages. MyPagerAdapter shows those
 * pages and the review page, but it stops at the first required page with no answer. Confirming on
 * the review page sends every chosen answer to one of two endpoints, picked by the quiz type. The
 * server's reply is then handed to HomeActivity to open the result screen.
 */
package in.ispg.ollco.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import co.dalbeto.libwizardpager.wizard.model.AbstractWizardModel;
import co.dalbeto.libwizardpager.wizard.model.ModelCallbacks;
import co.dalbeto.libwizardpager.wizard.model.Page;
import co.dalbeto.libwizardpager.wizard.model.PageList;
import co.dalbeto.libwizardpager.wizard.model.ReviewItem;
import co.dalbeto.libwizardpager.wizard.model.SingleFixedChoicePage;
import co.dalbeto.libwizardpager.wizard.ui.PageFragmentCallbacks;
import co.dalbeto.libwizardpager.wizard.ui.ReviewFragment;
import co.dalbeto.libwizardpager.wizard.ui.StepPagerStrip;

import com.fenrevo.app.R;

import in.ispg.models.Details;
import in.ispg.models.Question;
import in.ispg.models.QuizDetailsModel;
import in.ispg.models.QuizPointResponse;
import in.ispg.models.QuizPostAnswer;
import in.ispg.models.QuizResponse;
import in.ispg.models.QuizResponseAnswer;
import in.ispg.models.Response;
import in.ispg.ollco.Constants;
import in.ispg.ollco.Enums.FragmentClass;
import in.ispg.ollco.activity.HomeActivity;
import in.ispg.ollco.interfaces.webrequest.IQuizService;
import in.ispg.retro.WebResponseModel;
import in.ispg.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;

/**
 * Fragment responsible for wizard model and presenting wizard UI to the user.
 */
public class QuizDetails extends Fragment implements
        ModelCallbacks, PageFragmentCallbacks, ReviewFragment.Callbacks {
    /**
     * Argument key under which callers pass the quiz id; onStart reads it and rejects a missing or
     * zero id.
     */
    public static String QUIZID = "quizid";

    /**
     * Server id of the quiz; it stays 0 until it is read from the arguments.
     */
    private int quizid;

    ViewPager mPager;

    ProgressBar progressBar;

    /**
     * Set when the user jumps back from the review page to edit one answer; Next then returns
     * straight to the review page instead of moving one step, and its label reads review.
     */
    private boolean mEditingAfterReview;

    /**
     * Makes the next onPageSelected skip its usual reset of mEditingAfterReview, because
     * onEditScreenAfterReview sets that flag and then changes page itself.
     */
    private boolean mConsumePageSelectedEvent;

    private StepPagerStrip mStepPagerStrip;

    private Button mNextButton;

    private Button mPrevButton;

    /**
     * Pages the model exposes at present, refreshed in onPageTreeChanged; the pager has one more
     * position than this list's size, for the review page.
     */
    private List<Page> mCurrentPageSequence;

    /**
     * Filled by makePageList with one page per question and returned by WizardModel as its root
     * list, so the model and this fragment share one list.
     */
    private PageList mPageSequence = new PageList();

    // Created after mPageSequence, which the model reads as its root page list
    private AbstractWizardModel mWizardModel = new WizardModel(getActivity());

    MyPagerAdapter adapter;

    private String accesstoken;

    private int ownerId;

    private SharedPreferences preferences;

    LinearLayout bottombar;

    /**
     * Questions and details from the load response, kept to pass to the result screen;
     * details.QuizType also picks the endpoint in saveAnswers.
     */
    ArrayList<Question> questions;

    Details details;

    /**
     * True once onStart has started the load; because the instance is retained, it blocks a second
     * load and tells onCreateView to rebind to the existing state.
     */
    Boolean startFlag = false;

    /**
     * onStart registers for model callbacks, and onStop unregisters. The pager stays hidden until
     * loaddata returns and makePageList builds the pages.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        preferences = getActivity().getSharedPreferences(Constants.SHARED_PREF, Context.MODE_PRIVATE);
        accesstoken = preferences.getString(Constants.AUTH_TOKEN, "");
        ownerId = preferences.getInt(Constants.PROFILE_ID, 0);

        View view = inflater.inflate(R.layout.quiz_details, container, false);

        mPager = (ViewPager) view.findViewById(R.id.pager);

        mStepPagerStrip = (StepPagerStrip) view.findViewById(R.id.strip);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar1);

        mNextButton = (Button) view.findViewById(R.id.next_button);

        mPrevButton = (Button) view.findViewById(R.id.prev_button);

        bottombar = (LinearLayout) view.findViewById(R.id.bottonBar);

        // A retained instance gets new views after rotation, so rebind them to the existing state.
        if (startFlag) {
            listner();
            // A non-null adapter means the load finished before the views were rebuilt, so the
            // pages come back at once; otherwise the spinner stays until makePageList runs.
            if (adapter != null) {
                onPageTreeChanged();
                mPager.setAdapter(adapter);
                showprogress(false);
            } else {
                showprogress(true);
            }
        }

        return view;

    }


    @Override
    public void onStart() {
        super.onStart();
        // The listener is added on every start and removed in onStop, so model callbacks reach
        // this fragment only between those two calls.
        mWizardModel.registerListener(this);

        if (!startFlag) {

            if (getArguments() != null && getArguments().containsKey(QUIZID)) {
                quizid = getArguments().getInt(QUIZID);
            }

            // A non-zero quiz id is required; without one the fragment fails at once rather than
            // request quiz 0.
            if (quizid == 0) {
                throw new AssertionError();
            }

            loaddata();
            showprogress(true);
            listner();


            startFlag = true;

        }
        // Retaining the instance keeps adapter, questions and startFlag across configuration
        // changes, and the startFlag checks depend on that.
        this.setRetainInstance(true);
    }

    /**
     * Switches between the loading spinner and the wizard UI; the pager, bottom bar and step strip
     * always change together.
     */
    private void showprogress(Boolean show) {
        if (show) {
            progressBar.setVisibility(View.VISIBLE);
            mPager.setVisibility(View.GONE);
            bottombar.setVisibility(View.GONE);
            mStepPagerStrip.setVisibility(View.GONE);
        } else {
            progressBar.setVisibility(View.GONE);
            mPager.setVisibility(View.VISIBLE);
            bottombar.setVisibility(View.VISIBLE);
            mStepPagerStrip.setVisibility(View.VISIBLE);

        }
    }


    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onStop() {
        mWizardModel.unregisterListener(this);
        super.onStop();
    }

    private void listner() {

        mStepPagerStrip.setOnPageSelectedListener(new StepPagerStrip.OnPageSelectedListener() {
            @Override
            public void onPageStripSelected(int position) {
                // A tap on the strip past the cut-off is clamped to the last reachable position;
                // with a count of 3, a tap on step 5 goes to position 2.
                position = Math.min(adapter.getCount() - 1, position);
                if (mPager.getCurrentItem() != position) {
                    mPager.setCurrentItem(position);
                }
            }
        });

        mPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mStepPagerStrip.setCurrentPage(position);

                if (mConsumePageSelectedEvent) {
                    mConsumePageSelectedEvent = false;
                    return;
                }

                // A page change made by the user ends edit-after-review mode; the bar and adapter
                // are then refreshed so Next matches the new page.
                mEditingAfterReview = false;
                updateBottomBar();
                adapter.notifyDataSetChanged();
            }
        });

        mNextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A position equal to the page count is the review page, so Next here finishes the
                // quiz.
                if (mPager.getCurrentItem() == mCurrentPageSequence.size()) {
                    // Shown without a DialogFragment: the support library refuses an anonymous
                    // one, as it could not be recreated from saved state.
                    new AlertDialog.Builder(getActivity())
                            .setMessage(R.string.confirm)
                            .setPositiveButton(R.string.confirm,
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            postAnswers();
                                        }
                                    }
                            )
                            .setNegativeButton(android.R.string.cancel, null)
                            .show();
                } else {
                    if (mEditingAfterReview) {
                        mPager.setCurrentItem(adapter.getCount() - 1);
                    } else {
                        Page page = mCurrentPageSequence.get(mPager.getCurrentItem());
                        // An unanswered required page sets the cut-off to its own index, so
                        // ViewPager clamps the move below and the user stays put after the toast;
                        // with page 2 unanswered the count is 3, and setCurrentItem(3) lands on 2.
                        if (!page.isCompleted()) {

                            Toast.makeText(getActivity(), " You must choose any answer ", Toast.LENGTH_SHORT).show();

                        }
                        mPager.setCurrentItem(mPager.getCurrentItem() + 1);
                    }
                }
            }
        });

        mPrevButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // On position 0 the button is hidden by updateBottomBar, and ViewPager clamps -1
                // to 0 in any case.
                mPager.setCurrentItem(mPager.getCurrentItem() - 1);
            }
        });
    }

    /**
     * Builds the submission from every current page: its question id, plus the chosen answer id
     * stored in the page data under "id_". Every page is required, so the review page, and with it
     * this call, can only be reached once all pages are complete.
     */
    private void postAnswers() {
        QuizPostAnswer qa = new QuizPostAnswer();
        qa.QuizID = quizid;
        for (Page pa : mCurrentPageSequence) {
            ArrayList<ReviewItem> ri = new ArrayList<ReviewItem>();
            pa.getReviewItems(ri);
            qa.Responses.add(new Response(pa.getQuestionId(), pa.getData().getInt("id_")));
        }
        saveAnswers(qa);
    }


    /**
     * Type 1 posts to the answers endpoint and forwards the per-question answers; any other type
     * posts to the points endpoint and forwards only its result string. Each reply is used only if
     * the fragment is still added when the callback runs.
     */
    private void saveAnswers(QuizPostAnswer qa) {
        if (details.QuizType == 1) {
            RestAdapter adapter = ((HomeActivity) getActivity()).CreateAuthorizedAdapter();
            IQuizService webservice = adapter.create(IQuizService.class);
            webservice.postAnswersWeb(qa, new Callback<WebResponseModel<QuizResponse>>() {

                @Override
                public void success(WebResponseModel<QuizResponse> objWebResponseModel, retrofit.client.Response response) {

                    if (!isRemoving() && !isDetached() && isAdded()) {

                        if (!isRemoving() && !isDetached() && isAdded()) {
                            LogUtils.ShowToast(getActivity(), "QuizPostAnswer success");
                            ArrayList<QuizResponseAnswer> ans = objWebResponseModel.Result.Answers;
                            quizResult(ans, questions, null, details);


                        }
                    }
                }

                @Override
                public void failure(RetrofitError retrofitError) {

                    if (!isRemoving() && !isDetached() && isAdded()) {
                        LogUtils.ShowToast(getActivity(), " QuizPostAnswer Failure /2131165414");
                    }
                }
            });
        } else {
            RestAdapter adapter = ((HomeActivity) getActivity()).CreateAuthorizedAdapter();
            IQuizService webservice = adapter.create(IQuizService.class);
            webservice.postAnswersWebPoints(qa, new Callback<WebResponseModel<QuizPointResponse>>() {

                @Override
                public void success(WebResponseModel<QuizPointResponse> objWebResponseModel, retrofit.client.Response response) {

                    if (!isRemoving() && !isDetached() && isAdded()) {

                        if (!isRemoving() && !isDetached() && isAdded()) {
                            LogUtils.ShowToast(getActivity(), "QuizPointResponse success");
                            quizResult(null, questions, objWebResponseModel.Result.getResult(), details);


                        }
                    }
                }

                @Override
                public void failure(RetrofitError retrofitError) {

                    if (!isRemoving() && !isDetached() && isAdded()) {
                        LogUtils.ShowToast(getActivity(), " QuizPointResponse Failure /2131165414");
                    }
                }
            });
        }
    }

    /**
     * Arguments for the result screen: a null result means the answers variant, which carries
     * questions and answers; otherwise only the result string is stored. Details are always
     * included.
     */
    private void quizResult(ArrayList<QuizResponseAnswer> ans, ArrayList<Question> questionandansewr, String result, Details details) {
        Bundle bundle = new Bundle();
        if (result == null) {
            bundle.putSerializable("questionandansewrs", questionandansewr);
            bundle.putSerializable("answers", ans);
        } else {
            bundle.putString("result", result);
        }
        bundle.putSerializable("details", details);
        ((HomeActivity) getActivity()).addFragments(FragmentClass.QUIZRESULTFRAGMENT, bundle);
    }


    /**
     * Runs asynchronously; the success callback builds the pages and keeps the questions and
     * details. Failure only shows a toast, and the spinner stays visible.
     */
    private void loaddata() {

        RestAdapter adapter = ((HomeActivity) getActivity()).CreateAuthorizedAdapter();
        IQuizService getcontent = adapter.create(IQuizService.class);
        getcontent.getList("" + quizid, new Callback<WebResponseModel<QuizDetailsModel>>() {
            @Override
            public void success(WebResponseModel<QuizDetailsModel> objWebResponseModel, retrofit.client.Response response) {
                if (!isRemoving() && !isDetached() && isAdded()) {
                    LogUtils.ShowToast(getActivity(), " detail success");
                    // The pages are built before questions and details are stored; both are read
                    // only later, when the answers are saved.
                    makePageList(objWebResponseModel.Result.Questions);

                    questions = objWebResponseModel.Result.Questions;
                    details = objWebResponseModel.Result.Details;


                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                if (!isRemoving() && !isDetached() && isAdded()) {
                    LogUtils.ShowToast(getActivity(), " detail Failure /2131165414/n " + retrofitError.getMessage());
                }
            }
        });

    }


    /**
     * Sets Next and Prev for the current position. On the review page Next reads finish; elsewhere
     * its label follows mEditingAfterReview and its background shows whether the page is answered.
     * Prev is hidden on the first page.
     */
    private void updateBottomBar() {
        int position = mPager.getCurrentItem();
        if (position == mCurrentPageSequence.size()) {

            mNextButton.setText(R.string.finish);


            mNextButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.confirm));

        } else {
            mNextButton.setText(mEditingAfterReview
                    ? R.string.review
                    : R.string.next);
            TypedValue v = new TypedValue();
            mNextButton.setTextAppearance(getActivity(), v.resourceId);
            Page sl = mCurrentPageSequence.get(mPager.getCurrentItem());
            if (sl.isCompleted()) {
                mNextButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.confirm));
            } else {
                mNextButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.not_now));
            }


        }


        mPrevButton.setVisibility(position <= 0 ? View.INVISIBLE : View.VISIBLE);
    }


    /**
     * Turns each question into a required single-choice page keyed by its id. The adapter is
     * created before onPageTreeChanged, because that method sets the adapter's cut-off and
     * notifies it.
     */
    private void makePageList(ArrayList<Question> questions) {
        for (Question q : questions) {
            SingleFixedChoicePage px = new SingleFixedChoicePage(QuizDetails.this, q.Title, q.ID);
            px.setChoices(q.Answers);
            px.setRequired(true);
            mPageSequence.add(px);

        }
        adapter = new MyPagerAdapter(getChildFragmentManager());
        onPageTreeChanged();

        mPager.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        showprogress(false);
    }


    /**
     * The cut-off is the index of the first required page with no answer, or size+1 when there is
     * none; with 4 pages and page 1 unanswered it is 1, so the adapter shows positions 0 and 1. It
     * returns whether the value changed, so callers refresh only then.
     */
    private boolean recalculateCutOffPage() {
        // Cut off the pager adapter at first required page that isn't completed
        int cutOffPage = mCurrentPageSequence.size() + 1;
        for (int i = 0; i < mCurrentPageSequence.size(); i++) {
            Page page = mCurrentPageSequence.get(i);
            if (page.isRequired() && !page.isCompleted()) {
                cutOffPage = i;
                break;
            }
        }

        if (adapter.getCutOffPage() != cutOffPage) {
            adapter.setCutOffPage(cutOffPage);
            return true;
        }

        return false;
    }

    @Override
    public void onPageDataChanged(Page page) {
        // Only required pages affect the cut-off, so a change on an optional page skips the
        // refresh.
        if (page.isRequired()) {
            if (recalculateCutOffPage()) {
                adapter.notifyDataSetChanged();
                updateBottomBar();
            }
        }
    }

    @Override
    public void onPageTreeChanged() {
        // Re-reads the sequence from the model, then sizes the strip with one extra step for the
        // review page.
        mCurrentPageSequence = mWizardModel.getCurrentPageSequence();
        recalculateCutOffPage();

        mStepPagerStrip.setPageCount(mCurrentPageSequence.size() + 1);
        adapter.notifyDataSetChanged();

    }

    @Override
    public AbstractWizardModel onGetModel() {
        return mWizardModel;
    }


    /**
     * Called from the review page; it searches from the end for the page with this key and jumps
     * to it in edit-after-review mode. It consumes the page-selected event so that mode survives
     * the jump.
     */
    @Override
    public void onEditScreenAfterReview(String pageKey) {
        for (int i = mCurrentPageSequence.size() - 1; i >= 0; i--) {
            if (mCurrentPageSequence.get(i).getKey().equals(pageKey)) {
                mConsumePageSelectedEvent = true;
                mEditingAfterReview = true;
                mPager.setCurrentItem(i);
                updateBottomBar();
                adapter.notifyDataSetChanged();
                break;
            }
        }
    }

    @Override
    public Page onGetPage(String key) {
        return mWizardModel.findByKey(key);
    }

    /**
     * Model whose root pages are this fragment's mPageSequence, so filling that list feeds the
     * model.
     */
    class WizardModel extends AbstractWizardModel {
        public WizardModel(Context context) {
            super(context);
        }

        @Override
        protected PageList onNewRootPageList() {
            return mPageSequence;
        }
    }

    /**
     * Pager adapter over the current page sequence plus a trailing review page, limited by the
     * cut-off page.
     */
    public class MyPagerAdapter extends FragmentStatePagerAdapter {
        private int mCutOffPage;
        private Fragment mPrimaryItem;

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int i) {
            // Positions at or past the sequence size show the review page.
            if (i >= mCurrentPageSequence.size()) {
                return new ReviewFragment();
            }

            return mCurrentPageSequence.get(i).createFragment();
        }

        @Override
        public int getItemPosition(Object object) {
            if (object == mPrimaryItem) {
                // Re-use the current fragment (its position never changes)
                return POSITION_UNCHANGED;
            }

            // Every fragment except the primary one is reported gone, so notifyDataSetChanged
            // rebuilds it from the current sequence.
            return POSITION_NONE;
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            super.setPrimaryItem(container, position, object);
            mPrimaryItem = (Fragment) object;
        }

        @Override
        public int getCount() {
            // The count is the cut-off plus one, capped at the sequence size plus one, and it is
            // at most 1 before any sequence exists; a cut-off of 1 with 4 pages gives 2.
            return Math.min(mCutOffPage + 1,
                    (mCurrentPageSequence == null) ? 1 : mCurrentPageSequence.size() + 1);
        }

        public void setCutOffPage(int cutOffPage) {
            // A negative value means no limit.
            if (cutOffPage < 0) {
                cutOffPage = Integer.MAX_VALUE;
            }
            mCutOffPage = cutOffPage;
        }

        public int getCutOffPage() {
            return mCutOffPage;
        }
    }
}
