/*
 * Shows a quiz's results as one scrolling list. The user's responses and the questions with their
 * possible answers travel in the fragment's arguments and are read back in onCreate. On the first
 * start they are flattened into cells for QuizAnswerListingAdapter: a title cell per question,
 * then one cell per possible answer, marked right or wrong by comparing answer IDs with the
 * matching response. The default ListFragment layout is kept, but its ListView is swapped for the
 * quiz_result layout.
 */
package in.ispg.ollco.fragment;

import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import co.dalbeto.libwizardpager.wizard.model.Answer;

import com.fenrevo.app.R;

import in.ispg.models.Question;
import in.ispg.models.QuizAnswerListCell;
import in.ispg.models.QuizResponseAnswer;
import in.ispg.ollco.adapters.QuizAnswerListingAdapter;

import java.util.ArrayList;

public class QuizViewAnswers extends ListFragment {
    public static final String ANSWERS = "answers";
    public static final String QUESTION_AND_ANSWERS = "questionandansewrs";
    ListView list;

    ArrayList<QuizResponseAnswer> answer;
    ArrayList<Question> questionAndAnswers;
    boolean started = false;

    /**
     * Both lists are stored as Serializable bundle extras, so they come back with the arguments
     * when the fragment is recreated.
     */
    public static QuizViewAnswers newInstance(ArrayList<QuizResponseAnswer> answers, ArrayList<Question> questionAndAnswersArg) {
        QuizViewAnswers fragment = new QuizViewAnswers();
        Bundle args = new Bundle();
        args.putSerializable(ANSWERS, answers);
        args.putSerializable(QUESTION_AND_ANSWERS, questionAndAnswersArg);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            questionAndAnswers = (ArrayList<Question>) getArguments().getSerializable(QUESTION_AND_ANSWERS);
            answer = (ArrayList<QuizResponseAnswer>) getArguments().getSerializable(ANSWERS);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View layout = super.onCreateView(inflater, container, savedInstanceState);
        ListView lv = (ListView) layout.findViewById(android.R.id.list);
        ViewGroup parent = (ViewGroup) lv.getParent();

        // Remove ListView and add the custom view in its place
        int lvIndex = parent.indexOfChild(lv);
        parent.removeViewAt(lvIndex);
        RelativeLayout mRelativeLayout = (RelativeLayout) inflater.inflate(R.layout.quiz_result, container, false);
        mRelativeLayout.setBackgroundColor(getResources().getColor(R.color.white));
        // Reusing the removed list's index and layout params puts the new layout in the same slot
        // of the default container.
        parent.addView(mRelativeLayout, lvIndex, lv.getLayoutParams());
        return layout;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The flag stops the cells from being rebuilt on later starts; because the instance is
        // retained, the flag and the adapter set earlier carry over when the activity is
        // recreated.
        if (!started) {
            makeAnserlist(answer, questionAndAnswers);
            started = true;
        }
        setRetainInstance(true);

    }


    private void makeAnserlist(ArrayList<QuizResponseAnswer> answer, ArrayList<Question> questionlist) {
        ArrayList<QuizAnswerListCell> answerList = new ArrayList<QuizAnswerListCell>();
        // Cells follow the question order: two questions with three answers each give eight cells,
        // a title and then three answers, twice.
        for (Question question : questionlist) {
            answerList.add(new QuizAnswerListCell(question.Title, true, false, false));
            answerList.addAll(getAnswer(question, answer));
        }
        QuizAnswerListingAdapter adapter = new QuizAnswerListingAdapter(getActivity(), android.R.layout.simple_list_item_1, android.R.id.text1, answerList);
        setListAdapter(adapter);
        setListShown(true);
    }

    private ArrayList<QuizAnswerListCell> getAnswer(Question question, ArrayList<QuizResponseAnswer> answer) {
        ArrayList<QuizAnswerListCell> answerListCell = new ArrayList<QuizAnswerListCell>();
        QuizResponseAnswer responseAnswer = new QuizResponseAnswer();
        // Takes the first response whose QuestionID equals the question's ID; any later response
        // for the same question is ignored.
        for (QuizResponseAnswer ans : answer) {
            if (ans.QuestionID.intValue() == question.ID) {
                responseAnswer = ans;
                break;
            }
        }

        for (Answer possibleAnswer : question.Answers) {
            QuizAnswerListCell cell = new QuizAnswerListCell(possibleAnswer.Title, false);
            // Example: answers 1, 2 and 3, with correct ID 2 and chosen ID 3, mark 2 IsRight and 3
            // IsWrong; had 2 been chosen, only 2 is marked, since IsWrong excludes the right
            // answer.
            cell.IsRight = possibleAnswer.ID == responseAnswer.CorrectAnswerID.intValue() ? true : false;
            cell.IsWrong = (possibleAnswer.ID == responseAnswer.AnswerID.intValue()) && !cell.IsRight ? true : false;
            answerListCell.add(cell);

        }
        return answerListCell;

    }
}
