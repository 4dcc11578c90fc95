/*
 * Robolectric tests for the quiz screens: the quiz list with its like and comment controls, the
 * question wizard in a ViewPager that ends on a review page and a confirm dialog, the result
 * screen, the answer view, the feed post, and the owner's notifications. The small helpers open
 * the list, find a row or a server item by title, find the wizard page on screen, pick an answer
 * and press next. takeQuiz chains them to finish a quiz. Two quizzes come from the server's data:
 * WARM_UP is scored by right answers and STYLE by points ranges. Server State is read under its
 * lock.
 */
package in.ispg.ollco.fragment;

import static in.ispg.ollco.TestApp.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import co.dalbeto.libwizardpager.wizard.ui.ReviewFragment;
import co.dalbeto.libwizardpager.wizard.ui.SingleChoiceFragment;

import com.fenrevo.app.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import in.ispg.ollco.Start;
import in.ispg.ollco.TestApp;
import in.ispg.ollco.activity.HomeActivity;
import standin.State;
import standin.State.Item;

@RunWith(RobolectricTestRunner.class)
public class QuizzesTest {
	/**
	 * Both titles must match the server's quiz data exactly, because rows and items are found by
	 * equal text.
	 */
	private static final String WARM_UP = "How well do you know your warm-up?";
	private static final String STYLE = "Which training style suits you?";

	/** Opens the quiz list from the menu; the server's quizzes show. */
	private static ListView quizList(HomeActivity home) throws Exception {
		TestApp.tapMenuItem(home, home.getString(R.string.quizzes));
		ListView list = (ListView) ((QuizListingFragment) TestApp.shown(home)).getView().findViewById(android.R.id.list);
		// The list counts as loaded once both quizzes are in it.
		TestApp.waitFor(() -> list.getCount() == 2);
		return list;
	}

	/** The quiz's row in the list, as the list draws it now. */
	private static View row(ListView list, String title) {
		for (int i = 0; i < list.getCount(); i++) {
			// getView with a null convertView builds a new row from the adapter's current data, so
			// callers must call row() again after a change to see it.
			View row = list.getAdapter().getView(i, null, list);
			if (title.equals(((TextView) row.findViewById(R.id.fontFontTextView1)).getText().toString())) {
				return row;
			}
		}
		throw new AssertionError("no quiz " + title);
	}

	/** The quiz's wizard opened from its row in the list; its first page shows. */
	private static QuizDetails openQuiz(HomeActivity home, String title) throws Exception {
		row(quizList(home), title).findViewById(R.id.quiz_item_layout).performClick();
		// The looper is idled so that the fragment transaction from the click runs before the
		// shown fragment is read.
		shadowOf(Looper.getMainLooper()).idle();
		return shownQuiz(home);
	}

	private static QuizDetails shownQuiz(HomeActivity home) throws Exception {
		QuizDetails quiz = (QuizDetails) TestApp.shown(home);
		// A visible pager is taken as the sign that the questions have loaded and the first page
		// can be read.
		TestApp.waitFor(() -> quiz.getView().findViewById(R.id.pager).getVisibility() == View.VISIBLE);
		return quiz;
	}

	/** The quiz's item on the server. */
	private static Item item(String title) throws Exception {
		synchronized (TestApp.server().getState()) {
			for (Item item : TestApp.server().getState().items.values()) {
				// The first item with feed code 5003 and the same text is returned. The match is
				// on exact text.
				if (item.feedCode == 5003 && title.equals(item.text)) {
					return item;
				}
			}
		}
		throw new AssertionError("no quiz item " + title);
	}

	/** The wizard page on screen: the one laid out at the pager's current item. */
	private static Fragment page(QuizDetails quiz) {
		ViewPager pager = (ViewPager) quiz.getView().findViewById(R.id.pager);
		for (Fragment f : quiz.getChildFragmentManager().getFragments()) {
			// Neighbouring pages stay attached, so several fragments have views. The one on screen
			// sits at currentItem times the pager's width; for example, with width 480 and current
			// item 2 its left edge is 960. Null entries and pages without views are skipped.
			if (f != null && f.getView() != null && f.getView().getLeft() == pager.getCurrentItem() * pager.getWidth()) {
				return f;
			}
		}
		throw new AssertionError("no page on screen");
	}

	private static void choose(QuizDetails quiz, String answer) {
		ListView choices = (ListView) page(quiz).getView().findViewById(android.R.id.list);
		for (int i = 0; i < choices.getCount(); i++) {
			// Choices are matched by string equality against the list's items, then clicked by
			// position with no view.
			if (answer.equals(choices.getItemAtPosition(i))) {
				choices.performItemClick(null, i, i);
				// The pick is idled through so that the page records it before next is pressed.
				shadowOf(Looper.getMainLooper()).idle();
				return;
			}
		}
		throw new AssertionError("no answer " + answer);
	}

	private static void next(QuizDetails quiz) {
		// The same next_button also shows the review and finish labels, depending on the page.
		quiz.getView().findViewById(R.id.next_button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Answers each question on its page, then presses Finish on the review page and confirms. */
	private static void takeQuiz(HomeActivity home, QuizDetails quiz, String... answers) throws Exception {
		// With no answers the loop is skipped, so the caller must already be on the review page,
		// as the page-by-page test is.
		for (String answer : answers) {
			choose(quiz, answer);
			next(quiz);
		}
		assertTrue(page(quiz) instanceof ReviewFragment);
		assertEquals(home.getString(R.string.finish), ((Button) quiz.getView().findViewById(R.id.next_button)).getText().toString());
		// Finish opens a confirm dialog, and its positive button is what submits the quiz.
		next(quiz);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestApp.waitFor(() -> TestApp.shown(home) instanceof QuizResultFragment);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The comments a quiz's topic page shows under its header, the newest last. */
	private static List<String> comments(QuizTopicFragment topic) {
		List<String> texts = new ArrayList<String>();
		// Counting starts after the header views, so only comment rows are read.
		for (int i = topic.lstcomments.getHeaderViewsCount(); i < topic.lstcomments.getCount(); i++) {
			texts.add(text(topic.lstcomments.getAdapter().getView(i, null, topic.lstcomments), R.id.txtcomment));
		}
		return texts;
	}

	/** Taps row i of the shown notification list; the quiz's topic page opens with its comments. */
	private static QuizTopicFragment openTopic(HomeActivity home, int i, int comments) throws Exception {
		// At least two notification sentences must be shown before row i is tapped.
		TestApp.waitFor(() -> TestApp.sentences(home).size() >= 2);
		TestApp.row(home, android.R.id.list, i).findViewById(R.id.notificationFrame).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		QuizTopicFragment topic = (QuizTopicFragment) TestApp.shown(home);
		// Waiting for the expected comment count makes sure the topic's comments have loaded, not
		// just its header.
		TestApp.waitFor(() -> comments(topic).size() == comments);
		// Every notification these tests open refers to the STYLE quiz.
		assertEquals(STYLE, topic.txtcaption.getText().toString());
		return topic;
	}

	@Test
	public void theOwnerHearsOfATakenAndACommentedQuizAndLikesAndCommentsOnItsTopicPage() throws Exception {
		State.User user = TestApp.newUser();
		// This owner comes from the server's data, not from newUser, so a password is set before
		// signing in.
		State.User mira = TestApp.server().getState().userByEmail("coach.mira@example.com");
		synchronized (TestApp.server().getState()) {
			// A fixed last name makes the notification sentences predictable.
			user.lastName = "Okafor";
			// The quiz's owner, made from the data file, signs in as a member does.
			mira.password = TestApp.PASSWORD;
		}
		HomeActivity home = TestApp.signIn(user);
		ListView list = quizList(home);
		// tot_cmt_lay opens the comment screen, where the user comments before taking the quiz.
		row(list, STYLE).findViewById(R.id.tot_cmt_lay).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		View comments = ((CommentFragment) TestApp.shown(home)).getView();
		((EditText) comments.findViewById(R.id.edtcomment)).setText("Count me in");
		comments.findViewById(R.id.btnsend).performClick();
		ListView posted = (ListView) comments.findViewById(R.id.lstcomments);
		// The posted comment is counted without the list's header views.
		TestApp.waitFor(() -> posted.getCount() - posted.getHeaderViewsCount() == 1);
		home.onBackPressed();
		shadowOf(Looper.getMainLooper()).idle();
		row(list, STYLE).findViewById(R.id.quiz_item_layout).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		takeQuiz(home, shownQuiz(home), "A walk with friends", "The more the better");

		HomeActivity miras = TestApp.signOutAndIn(home, mira);
		miras.findViewById(R.id.notification).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		TestApp.waitFor(() -> TestApp.sentences(miras).size() >= 2);
		String name = user.firstName + " Okafor";
		// The comment was made before the quiz was taken, yet "took" comes first, so the sentences
		// are listed newest first.
		assertEquals(Arrays.asList(name + " took your quiz.", name + " commented on the quiz " + STYLE + ". \"Count me in\""),
				TestApp.sentences(miras).subList(0, 2));
		// Row 0 is the taken-quiz notification. Its topic page shows the one comment made so far.
		QuizTopicFragment topic = openTopic(miras, 0, 1);
		assertEquals(Arrays.asList("Count me in"), comments(topic));

		topic.txtflaglikes.performClick();
		Item quiz = item(STYLE);
		TestApp.waitFor(() -> {
			synchronized (TestApp.server().getState()) {
				return quiz.likes.contains(mira.id);
			}
		});
		// Once the like is stored, the control's label turns to Unlike.
		assertEquals(home.getString(R.string.Unlike), topic.txtflaglikes.getText().toString());
		topic.edtcomment.requestFocus();
		// Robolectric's activity reports the focus only as the host sets it.
		shadowOf(miras).setCurrentFocus(topic.edtcomment);
		topic.edtcomment.setText("Glad it suits you");
		topic.btnpost.performClick();
		TestApp.waitFor(() -> comments(topic).size() == 2);
		assertEquals(Arrays.asList("Count me in", "Glad it suits you"), comments(topic));
		synchronized (TestApp.server().getState()) {
			// Index 1 of the quiz's comment IDs is the second comment, the one just posted.
			State.Item comment = TestApp.server().getState().items.get(quiz.comments.get(1));
			assertEquals("Glad it suits you", comment.text);
			assertEquals(mira.id, comment.owner);
		}

		miras.onBackPressed();
		shadowOf(Looper.getMainLooper()).idle();
		// Row 1, the comment notification, opens the same topic and now shows both comments.
		openTopic(miras, 1, 2);
	}

	@Test
	public void theListShowsEachQuizNewestFirstAndTakesLikesAndComments() throws Exception {
		State.User user = TestApp.newUser();
		HomeActivity home = TestApp.signIn(user);
		ListView list = quizList(home);
		// STYLE in row 0 shows that the list puts the newest quiz first.
		assertEquals(STYLE, text(list.getAdapter().getView(0, null, list), R.id.fontFontTextView1));
		View row = row(list, WARM_UP);
		assertEquals("3 " + home.getString(R.string.question), text(row, R.id.fontFontTextView2));
		assertEquals(home.getString(R.string.tags) + ": Running,Fitness", text(row, R.id.fontFontTextView3));
		// With no likes yet, the like count is hidden.
		assertEquals(View.GONE, row.findViewById(R.id.txtLikeCount).getVisibility());

		row.findViewById(R.id.tot_like_lay).performClick();
		Item quiz = item(WARM_UP);
		TestApp.waitFor(() -> {
			synchronized (TestApp.server().getState()) {
				return quiz.likes.contains(user.id);
			}
		});
		// The row is fetched again because the old view does not change when the like lands.
		row = row(list, WARM_UP);
		assertEquals("1 " + home.getString(R.string.like), text(row, R.id.txtLikeCount));
		assertEquals(home.getString(R.string.Unlike), text(row, R.id.txtLike));

		row.findViewById(R.id.tot_cmt_lay).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		View comments = ((CommentFragment) TestApp.shown(home)).getView();
		((EditText) comments.findViewById(R.id.edtcomment)).setText("Leg swings it is");
		comments.findViewById(R.id.btnsend).performClick();
		ListView posted = (ListView) comments.findViewById(R.id.lstcomments);
		TestApp.waitFor(() -> posted.getCount() - posted.getHeaderViewsCount() == 1);
		synchronized (TestApp.server().getState()) {
			assertEquals(1, quiz.comments.size());
			assertEquals("Leg swings it is", TestApp.server().getState().items.get(quiz.comments.get(0)).text);
		}
		home.onBackPressed();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(TestApp.shown(home) instanceof QuizListingFragment);
		// After going back, the listing counts the stored comment.
		assertEquals("1 " + home.getString(R.string.comment), text(row(list, WARM_UP), R.id.txtCmntCount));
	}

	@Test
	public void takingAQuizPageByPageShowsTheServersScore() throws Exception {
		State.User user = TestApp.newUser();
		HomeActivity home = TestApp.signIn(user);
		QuizDetails quiz = openQuiz(home, WARM_UP);
		ViewPager pager = (ViewPager) quiz.getView().findViewById(R.id.pager);

		assertEquals("How long should a warm-up before a run last?", text(page(quiz).getView(), android.R.id.title));
		next(quiz);
		// Pressing next with nothing chosen shows a toast and stays on page 0.
		assertEquals(" You must choose any answer ", ShadowToast.getTextOfLatestToast());
		assertEquals(0, pager.getCurrentItem());

		choose(quiz, "Ten minutes");
		next(quiz);
		assertEquals(1, pager.getCurrentItem());
		assertEquals(View.VISIBLE, quiz.getView().findViewById(R.id.prev_button).getVisibility());
		choose(quiz, "Holding a toe touch for a minute");
		next(quiz);
		choose(quiz, "Your heart rate and body heat");
		next(quiz);
		// The review page lists one row per question: three here.
		ListView review = (ListView) page(quiz).getView().findViewById(android.R.id.list);
		assertEquals(3, review.getCount());
		View second = review.getAdapter().getView(1, null, review);
		assertEquals("Which stretch suits a warm-up best?", ((TextView) second.findViewById(android.R.id.text1)).getText().toString());
		assertEquals("Holding a toe touch for a minute", ((TextView) second.findViewById(android.R.id.text2)).getText().toString());

		// Tapping a review row jumps back to that question's page. The button then reads review,
		// so next goes straight back to the review page.
		review.performItemClick(second, 1, 1);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, pager.getCurrentItem());
		assertEquals(home.getString(R.string.review), ((Button) quiz.getView().findViewById(R.id.next_button)).getText().toString());
		choose(quiz, "Leg swings");
		next(quiz);
		// takeQuiz is called with no answers because the wizard is already on the review page. All
		// three picks are right, so the score is 3/3.
		takeQuiz(home, quiz);
		assertEquals(home.getString(R.string.yourscore) + " 3/3", text(TestApp.shown(home).getView(), R.id.yourscore));
		// The expected answers are keyed by question ID in page order. Map.equals ignores order,
		// so only the pairs count.
		Map<Integer, Integer> sent = new LinkedHashMap<Integer, Integer>();
		sent.put(90201, 90212);
		sent.put(90202, 90221);
		sent.put(90203, 90232);
		synchronized (TestApp.server().getState()) {
			// Only the first stored answer set of the user is compared.
			assertEquals(sent, user.quizAnswers.values().iterator().next());
		}
	}

	@Test
	public void aQuizLeftForTheMenuAndComeBackToStillTurnsItsPages() throws Exception {
		HomeActivity home = TestApp.signIn(TestApp.newUser());
		openQuiz(home, WARM_UP);
		// Going to another menu item and back must leave the quiz's pager still working.
		TestApp.tapMenuItem(home, home.getString(R.string.photos));
		home.onBackPressed();
		shadowOf(Looper.getMainLooper()).idle();
		QuizDetails quiz = shownQuiz(home);
		choose(quiz, "Ten minutes");
		next(quiz);
		assertEquals(1, ((ViewPager) quiz.getView().findViewById(R.id.pager)).getCurrentItem());
	}

	@Test
	public void theAnswersShowTheRightOneAndTheWrongPick() throws Exception {
		HomeActivity home = TestApp.signIn(TestApp.newUser());
		QuizDetails quiz = openQuiz(home, WARM_UP);
		// The first pick is wrong and the other two are right, which gives 2/3.
		takeQuiz(home, quiz, "One minute", "Leg swings", "Your heart rate and body heat");
		assertEquals(home.getString(R.string.yourscore) + " 2/3", text(TestApp.shown(home).getView(), R.id.yourscore));

		TestApp.shown(home).getView().findViewById(R.id.viewAnswer).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		QuizViewAnswers answers = (QuizViewAnswers) TestApp.shown(home);
		ListView list = answers.getListView();
		Map<String, Integer> marks = new LinkedHashMap<String, Integer>();
		for (int i = 0; i < list.getCount(); i++) {
			TextView row = (TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.FontTextView);
			// Index 2 of the compound drawables is the one drawn after the text, where the mark
			// sits.
			Drawable mark = row.getCompoundDrawables()[2];
			// The mark is recorded as the resource it was made from, or 0 when the row has none.
			marks.put(row.getText().toString(), mark == null ? 0 : shadowOf(mark).getCreatedFromResId());
		}
		// A wrong pick gets wrong, the right answer to each question gets tick, and question rows
		// and unpicked wrong answers get no mark.
		Map<String, Integer> expected = new LinkedHashMap<String, Integer>();
		expected.put("How long should a warm-up before a run last?", 0);
		expected.put("One minute", R.drawable.wrong);
		expected.put("Ten minutes", R.drawable.tick);
		expected.put("An hour", 0);
		expected.put("Which stretch suits a warm-up best?", 0);
		expected.put("Leg swings", R.drawable.tick);
		expected.put("Holding a toe touch for a minute", 0);
		expected.put("What should a warm-up raise?", 0);
		expected.put("Your blood sugar", 0);
		expected.put("Your heart rate and body heat", R.drawable.tick);
		assertEquals(expected, marks);
	}

	@Test
	public void aPointsQuizShowsTheResultOfTheRangeItsPointsFallIn() throws Exception {
		HomeActivity home = TestApp.signIn(TestApp.newUser());
		QuizDetails quiz = openQuiz(home, STYLE);
		takeQuiz(home, quiz, "A walk with friends", "The more the better");
		Fragment result = TestApp.shown(home);
		// A points quiz shows the text of its result range in place of a score, and hides the
		// answer view.
		assertEquals("Social mover: try group classes and team games.", text(result.getView(), R.id.yourscore));
		assertEquals(View.GONE, result.getView().findViewById(R.id.viewAnswer).getVisibility());
	}

	@Test
	public void theResultPostedToTheFeedShowsThereAndOpensTheQuiz() throws Exception {
		State.User user = TestApp.newUser();
		synchronized (TestApp.server().getState()) {
			user.lastName = "Okafor";
		}
		HomeActivity home = TestApp.signIn(user);
		// The third pick is wrong, so the post reports 2/3.
		takeQuiz(home, openQuiz(home, WARM_UP), "Ten minutes", "Leg swings", "Your blood sugar");
		TestApp.shown(home).getView().findViewById(R.id.posttotitbits).performClick();
		TestApp.waitFor(() -> TestApp.shown(home) instanceof TitbitsMainFragment);
		// Requested syncs are run before the feed's row count is waited on.
		Start.runRequestedSyncs();
		TitbitsMainFragment feed = (TitbitsMainFragment) TestApp.shown(home);
		TestApp.waitFor(() -> feed.adapter.getCount() == 1);

		// The spacing and quotes must match the posted text exactly, since contains is used.
		String posted = user.firstName + " Okafor completed \" " + WARM_UP + "\" quiz and scored 2/3 points";
		assertTrue(TestApp.text(TestApp.row(home, 0)).contains(posted));
		int quizId = item(WARM_UP).id;
		synchronized (TestApp.server().getState()) {
			Item status = null;
			for (Item item : TestApp.server().getState().items.values()) {
				// The last item owned by the user in iteration order is taken as the posted
				// status.
				status = item.owner == user.id ? item : status;
			}
			// The status must carry feed code 1001, a link to the quiz's details by its ID, and
			// privacy [1].
			assertEquals(1001, status.feedCode);
			assertTrue(status.text.contains("href=\"/Quiz/Details/" + quizId + "\""));
			assertEquals(Arrays.asList(1), status.privacy);
		}
		TestApp.row(home, 0).findViewById(R.id.statusTopbox).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Opening the posted row must open the quiz on its first question.
		assertEquals("How long should a warm-up before a run last?", text(page(shownQuiz(home)).getView(), android.R.id.title));
	}

	@Test
	public void aQuizPostedByAFriendOpensFromItsFeedRow() throws Exception {
		State.User user = TestApp.newUser();
		// Befriending the quiz owner from the data file makes the owner's quiz post appear in the
		// user's feed.
		TestApp.befriend(user, TestApp.server().getState().userByEmail("coach.mira@example.com"));
		HomeActivity home = TestApp.signIn(user);
		TitbitsMainFragment feed = (TitbitsMainFragment) TestApp.shown(home);
		TestApp.waitFor(() -> feed.adapter.getCount() == 2);
		View row = TestApp.row(home, 0);
		// Row 0 is expected to be the owner's quiz post, naming the owner and the STYLE quiz.
		assertTrue(TestApp.text(row).startsWith("Mira Kovac posted a quiz"));
		assertTrue(TestApp.text(row).contains(STYLE));

		row.findViewById(R.id.statusTopbox).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Tapping the row's statusTopbox opens the STYLE quiz on its first question.
		assertEquals("How do you like to spend a free hour?", text(page(shownQuiz(home)).getView(), android.R.id.title));
	}
}
