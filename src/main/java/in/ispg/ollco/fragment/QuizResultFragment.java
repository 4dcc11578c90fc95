/*
 * Shows a finished quiz's score and lets the user review the answers or post the result to a feed.
 * The fragment runs in one of two modes, chosen by its arguments: either it gets the answer and
 * question lists and works out the score itself, or it gets a ready-made result string. In both
 * modes onCreateView loads the arguments and wires the two buttons. The post button sends a feed
 * request to a Retrofit service through the HomeActivity's authorized adapter, then opens the feed
 * fragment if the call succeeds.
 */
package in.ispg.ollco.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.fenrevo.app.R;

import in.ispg.models.Details;
import in.ispg.models.Question;
import in.ispg.models.QuizResponseAnswer;
import in.ispg.models.request.FeedsRequest;
import in.ispg.ollco.Constants;
import in.ispg.ollco.Enums.FragmentClass;
import in.ispg.ollco.activity.HomeActivity;
import in.ispg.ollco.interfaces.webrequest.IFeedsService;
import in.ispg.retro.WebResponseModel;
import in.ispg.utils.FontTextView;
import in.ispg.utils.LogUtils;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class QuizResultFragment extends Fragment {

    /**
     * Argument keys; ANSWERS and QUESTION_AND_ANSWERS are also reused as keys in the bundle handed
     * to the answer review screen.
     */
    public static final String ANSWERS = "answers";
    public static final String QUESTION_AND_ANSWERS = "questionandansewrs";
    public static final String RESULT = "result";
    public static final String DETAILS = "details";
    ArrayList<QuizResponseAnswer> answer;
    ArrayList<Question> questionAndAnswers;
    FontTextView Yourscore;
    Button viewResult, postToProfile;
    SharedPreferences preferences;
    Details details;
    String Result;

    /**
     * A null Result stores the two lists so the score can be computed, while a non-null Result
     * stores only that string; details are stored in both cases.
     */
    public static QuizResultFragment newInstance(ArrayList<QuizResponseAnswer> answer, ArrayList<Question> questionAndAnswers, String Result, Details details) {
        QuizResultFragment fragment = new QuizResultFragment();
        Bundle args = new Bundle();
        if (Result == null) {
            args.putSerializable(QUESTION_AND_ANSWERS, questionAndAnswers);
            args.putSerializable(ANSWERS, answer);
        } else {
            args.putString(RESULT, Result);
        }
        args.putSerializable(DETAILS, details);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Cleared first because the instance is retained, so Result comes from the current
        // arguments rather than from a previous view.
        Result = null;
        if (getArguments() != null) {
            // The RESULT key is present only when newInstance got a non-null Result, which selects
            // the precomputed mode.
            if (getArguments().containsKey(RESULT)) {
                Result = getArguments().getString(RESULT);
            } else {
                questionAndAnswers = (ArrayList<Question>) getArguments().getSerializable(QUESTION_AND_ANSWERS);
                answer = (ArrayList<QuizResponseAnswer>) getArguments().getSerializable(ANSWERS);
            }
            details = (Details) getArguments().getSerializable(DETAILS);
        }
        View view = inflater.inflate(R.layout.fragment_quiz_result, container, false);
        Yourscore = (FontTextView) view.findViewById(R.id.yourscore);
        viewResult = (Button) view.findViewById(R.id.viewAnswer);
        postToProfile = (Button) view.findViewById(R.id.posttotitbits);
        // Kept for quizComeplatedStringBuilder, which reads the profile name from these
        // preferences.
        preferences = getActivity().getSharedPreferences(Constants.SHARED_PREF, Context.MODE_PRIVATE);
        if (Result == null) {
            // Result is assigned the computed score so the post text can use it; for example, 3
            // correct out of 5 shows the label followed by "3/5".
            Yourscore.setText(getText(R.string.yourscore) + " " + makescore(answer));
            Result = makescore(answer);
        } else {
            Yourscore.setText(Result);
            // This mode has no answer lists to review, so the review button is hidden.
            viewResult.setVisibility(View.GONE);
        }
        listner();
        setRetainInstance(true);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Counts entries whose unboxed CorrectAnswerID equals AnswerID; for example, pairs (2,2),
     * (3,1) and (4,4) give "2/3", and an empty list gives "0/0".
     */
    private String makescore(ArrayList<QuizResponseAnswer> answer) {
        int point = 0;
        for (QuizResponseAnswer quizResponseAnswer : answer) {
            if (quizResponseAnswer.CorrectAnswerID.intValue() == quizResponseAnswer.AnswerID.intValue()) {
                point++;
            }
        }
        return (point + "/" + answer.size());
    }

    private void listner() {
        viewResult.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moveToViewAnwer(answer, questionAndAnswers);
            }
        });
        postToProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PostToTitbits();
            }
        });
    }

    /**
     * Passes the same lists to the answer review screen through HomeActivity under the keys used
     * in this fragment's own arguments.
     */
    private void moveToViewAnwer(ArrayList<QuizResponseAnswer> answers, ArrayList<Question> questions) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(ANSWERS, answers);
        bundle.putSerializable(QUESTION_AND_ANSWERS, questions);
        ((HomeActivity) getActivity()).addFragments(FragmentClass.QUIZVIEWANSWERS, bundle);
    }

    private void PostToTitbits() {
        int lastVisitedFeedID = 0;
        // Casts the host to HomeActivity, so this fragment must be hosted by that activity.
        RestAdapter restAdapter = ((HomeActivity) getActivity()).CreateAuthorizedAdapter();
        IFeedsService webservice = restAdapter.create(IFeedsService.class);
        ArrayList<Integer> targetinstitudete = new ArrayList<>();
        targetinstitudete.add(1);
        // The lastVisitedFeedID of 0 is sent as the string "0", and the target list holds the
        // single id 1.
        webservice.postTitbit(new FeedsRequest("1001", quizComeplatedStringBuilder(), targetinstitudete, "" + lastVisitedFeedID, 0), new Callback<WebResponseModel<String>>() {
            @Override
            public void success(WebResponseModel<String> loginUserModelWebResponse, Response response) {
                // The callback can arrive after the fragment has left its activity, so it returns
                // early before using getActivity.
                if (isRemoving() || isDetached() || !isAdded())
                    return;
                LogUtils.ShowToast(getActivity(), " feeds quiz success");

                Bundle bundle = new Bundle();
                // The refresh flag is passed to the feed fragment that opens after a successful
                // post.
                bundle.putBoolean("refresh", true);
                ((HomeActivity) getActivity()).addFragments(FragmentClass.TITBITSMAINFRAGMENT, bundle);
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                if (isRemoving() || isDetached() || !isAdded())
                    return;
                LogUtils.ShowToast(getActivity(), " feeds quiz Failure /2131165414");
            }
        });
    }

    /**
     * Builds the post text as the first and last name, the completed text, a quoted HTML link to
     * /Quiz/Details/<QuizID> labeled with LeadContent, the quiz text, and the score; a Result of
     * "2/3" ends it with "and scored 2/3 points".
     */
    private String quizComeplatedStringBuilder() {
        // Missing name preferences fall back to empty strings, which leaves only the separating
        // space.
        StringBuilder stringBuilder = new StringBuilder(preferences.getString(Constants.PROFILE_FIRST_NAME, "") + " " + preferences.getString(Constants.PROFILE_LAST_NAME, ""));
        stringBuilder.append(" ").append(getString(R.string.completed)).append("\"<a target=\"_blank\" href=\"/Quiz/Details/").append(details.QuizID).append("\">").append(" " + details.LeadContent).append("</a>\"").append(" " + getString(R.string.quiz)).append(" and scored ").append(Result).append(" points");
        return stringBuilder.toString();
    }
}
