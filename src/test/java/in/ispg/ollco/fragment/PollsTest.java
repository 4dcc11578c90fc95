/*
 * Robolectric tests that drive the poll screens of the home activity and check both what the views
 * show and what the server's State holds. Helpers write polls straight into that State, read back
 * one user's votes, read the option text and percentages from a poll's statistics view, and open a
 * profile's poll list or a poll's detail from the feed. Each test signs in a fresh user, acts
 * through clicks and typed text, and then waits for the views or the stored State to catch up,
 * because the requests finish asynchronously. Every read or write of State holds its lock, the
 * same lock the server's State object gives.
 */
package in.ispg.ollco.fragment;

import static in.ispg.ollco.TestApp.shown;
import static in.ispg.ollco.TestApp.shownRow;
import static in.ispg.ollco.TestApp.stored;
import static in.ispg.ollco.TestApp.text;
import static in.ispg.ollco.TestApp.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrevo.app.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import in.ispg.ollco.TestApp;
import in.ispg.ollco.activity.HomeActivity;
import standin.State;
import standin.State.Item;

/** Polls: made, listed, voted on, opened, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class PollsTest {

	/** A poll as PUT /poll stores it, with the votes given: answer indexes, one array per voter. */
	private static State.Poll poll(State.User owner, String question, boolean multiple, String[] answers,
			int[]... votes) throws Exception {
		// The whole build runs under the State lock so the server never sees a poll whose answers
		// or votes are only partly filled in.
		State state = TestApp.server().getState();
		synchronized (state) {
			// The poll wraps a new item added with feed code 5001 and the owner's ID, and it is
			// registered under that item's ID further down.
			State.Poll poll = new State.Poll(state.addItem(Item.POST, 5001, owner.id, question));
			poll.multiple = multiple;
			for (String a : answers) {
				// Each answer gets a fresh ID from nextId(), so answer IDs never collide with item
				// or voter IDs taken from the same counter.
				poll.answers.put(state.nextId(), a);
			}
			// Vote indexes become answer IDs through this list, which follows the map's iteration
			// order. It lines up with the answers array only if poll.answers keeps insertion
			// order, which the first test's check of made.answers also relies on.
			List<Integer> ids = new ArrayList<Integer>(poll.answers.keySet());
			for (int[] vote : votes) {
				Set<Integer> chosen = new HashSet<Integer>();
				for (int i : vote) {
					// With answers {"Morning", "Evening"}, a vote {0} puts the ID of "Morning"
					// into chosen. An index past the last answer throws IndexOutOfBoundsException.
					chosen.add(ids.get(i));
				}
				// The voter key is a fresh counter value rather than a real user's ID, so these
				// votes count toward the totals but never show up as the signed-in user's own
				// votes in mine().
				poll.votes.put(state.nextId(), chosen); // a voter's ID
			}
			// Keyed by the item's ID, which is the key the test's later lookups and the feed rows
			// use.
			state.polls.put(poll.item.id, poll);
			return poll;
		}
	}

	/** The user's answers to the poll, by their text, as the server holds them. */
	private static List<String> mine(State.Poll poll, State.User user) throws Exception {
		List<String> answers = new ArrayList<String>();
		synchronized (TestApp.server().getState()) {
			// A user who has not voted has no entry, so getOrDefault yields an empty set and the
			// method returns an empty list instead of failing.
			for (int id : poll.votes.getOrDefault(user.id, new HashSet<Integer>())) {
				answers.add(poll.answers.get(id));
			}
		}
		// A null comparator sorts by natural String order, so results compare independently of set
		// order. For example, Trails and Track come out as [Track, Trails].
		answers.sort(null);
		return answers;
	}

	/** Each option's text and percentage as a poll's statistics show them. */
	private static List<String> options(View poll) {
		ViewGroup stats = (ViewGroup) poll.findViewById(R.id.llytpollstatistics);
		List<String> shown = new ArrayList<String>();
		for (int i = 0; i < stats.getChildCount(); i++) {
			// Line breaks inside an option become spaces, so a child reading "Morning\n0%"
			// compares as "Morning 0%".
			shown.add(text(stats.getChildAt(i)).replace("\n", " ").trim());
		}
		return shown;
	}

	/** The own or a friend's profile's polls list, loaded. */
	private static ListView openPolls(HomeActivity home, View profile) throws Exception {
		// txtmore is clicked before txtPolls, and the test then expects a PollFragment to be the
		// fragment shown.
		profile.findViewById(R.id.txtmore).performClick();
		profile.findViewById(R.id.txtPolls).performClick();
		assertSame(PollFragment.class, shown(home).getClass());
		View screen = shown(home).getView();
		// The list is read only after progressBar1 has gone, which these tests take as the end of
		// the load.
		TestApp.waitFor(() -> screen.findViewById(R.id.progressBar1).getVisibility() == View.GONE);
		return (ListView) screen.findViewById(R.id.photos_blogs_article_fragment_list);
	}

	/** Taps the feed row of the poll with that question; its detail shows once loaded. */
	private static PollDetailFragment openFromFeed(HomeActivity home, String question) throws Exception {
		TitbitsMainFragment feed = TestApp.feed(home);
		// A one-element array lets the lambda record the found row, since a captured local must be
		// effectively final.
		View[] row = new View[1];
		TestApp.waitFor(() -> {
			// Each retry rescans from row 0 because the adapter may have grown between tries. The
			// row[0] == null guard stops the scan at the first match.
			for (int i = 0; i < feed.adapter.getCount() && row[0] == null; i++) {
				row[0] = text(TestApp.row(home, i)).contains(question) ? TestApp.row(home, i) : null;
			}
			return row[0] != null;
		});
		row[0].findViewById(R.id.statusTopbox).performClick();
		PollDetailFragment detail = (PollDetailFragment) shown(home);
		// The detail counts as loaded once comment_add becomes visible. Callers read headerview
		// only after that.
		TestApp.waitFor(() -> detail.getView().findViewById(R.id.comment_add).getVisibility() == View.VISIBLE);
		return detail;
	}

	@Test
	public void theProfileListsItsPollsAndOneMadeThereWithSeveralAnswersShowsInTheListAndTheFeed() throws Exception {
		State.User me = TestApp.newUser();
		// The poll is stored before sign-in so that the profile's list has it on its first load.
		poll(me, "Morning or evening runs?", false, new String[] { "Morning", "Evening" });
		HomeActivity home = TestApp.signIn(me);
		ListView polls = openPolls(home, TestApp.openOwnProfile(home).getView());
		assertEquals(1 + 1, polls.getAdapter().getCount()); // and the loading footer
		View row = shownRow(polls, 0);
		assertTrue(text(row).startsWith("Morning or evening runs?\n"));
		// The seeded poll has no votes, so each option shows 0%.
		assertEquals(Arrays.asList("Morning 0%", "Evening 0%"), options(row));

		shown(home).getView().findViewById(R.id.create_poll_layout).performClick();
		assertSame(PollAddFragment.class, shown(home).getClass());
		View form = shown(home).getView();
		ViewGroup answers = (ViewGroup) form.findViewById(R.id.linoptionlayout);
		type(home, (TextView) form.findViewById(R.id.edtquestion), "Which do you train?");
		type(home, (TextView) answers.getChildAt(0).findViewById(R.id.edtanswer), "Hills");
		form.findViewById(R.id.btncreatepoll).performClick();
		// The second answer row is still empty, so create is refused and a toast is shown.
		assertEquals("Please enter a Question and first Two Answers", ShadowToast.getTextOfLatestToast());
		type(home, (TextView) answers.getChildAt(1).findViewById(R.id.edtanswer), "Track");
		// txtaddnewanswer adds a third answer row. Without it, getChildAt(2) would have no row to
		// type into.
		form.findViewById(R.id.txtaddnewanswer).performClick();
		type(home, (TextView) answers.getChildAt(2).findViewById(R.id.edtanswer), "Trails");
		// Ticking allow-multiple is what the later made.multiple check and the visible
		// chktxtoption checkbox depend on.
		form.findViewById(R.id.chkallowmultiplechoice).performClick();
		form.findViewById(R.id.btncreatepoll).performClick();

		// A count of 3 means two poll rows plus the footer. The new poll is expected at row 0,
		// above the seeded one.
		TestApp.waitFor(() -> shown(home).getClass() == PollFragment.class && polls.getAdapter().getCount() == 3);
		row = shownRow(polls, 0);
		assertTrue(text(row).startsWith("Which do you train?\n"));
		assertEquals(Arrays.asList("Hills 0%", "Track 0%", "Trails 0%"), options(row));
		assertEquals(View.VISIBLE, ((ViewGroup) row.findViewById(R.id.llytpollstatistics)).getChildAt(0)
				.findViewById(R.id.chktxtoption).getVisibility());
		State.Poll made;
		synchronized (TestApp.server().getState()) {
			List<State.Poll> all = new ArrayList<State.Poll>(TestApp.server().getState().polls.values());
			// The last poll in iteration order is taken as the one just made, which holds only if
			// polls keeps insertion order.
			made = all.get(all.size() - 1);
		}
		assertEquals("Which do you train?", made.item.text);
		assertEquals(Arrays.asList("Hills", "Track", "Trails"), new ArrayList<String>(made.answers.values()));
		assertTrue(made.multiple);

		TestApp.showFeed(home, 2);
		String feedRow = text(TestApp.row(home, 0));
		// The feed's first row is expected to be the new poll's post, naming its owner.
		assertTrue(feedRow, feedRow.contains(me.firstName + " " + me.lastName + " posted a poll"));
		assertTrue(feedRow.contains("Which do you train?"));
	}

	@Test
	public void votesFromTheListAndTheDetailAreCountedByTheServer() throws Exception {
		State.User me = TestApp.newUser();
		State.User friend = TestApp.newUser();
		TestApp.befriend(me, friend);
		// Both seeded votes on runs go to Morning, and the one on train goes to Hills. All of them
		// come from voter IDs other than the signed-in user's.
		State.Poll runs = poll(friend, "Morning or evening runs?", false, new String[] { "Morning", "Evening" },
				new int[] { 0 }, new int[] { 0 });
		State.Poll train = poll(friend, "Which do you train?", true, new String[] { "Hills", "Track", "Trails" },
				new int[] { 0 });
		HomeActivity home = TestApp.signIn(me);
		ListView polls = openPolls(home, TestApp.openProfileFromFeed(home, 0).getView());

		// From the list: one answer of the single-choice poll, two of the other.
		View row = shownRow(polls, 1);
		// Row 1 is the runs poll, because the newer train poll is listed first. Two of two votes
		// give Morning 100%.
		assertEquals(Arrays.asList("Morning 100%", "Evening 0%"), options(row));
		ViewGroup stats = (ViewGroup) row.findViewById(R.id.llytpollstatistics);
		stats.getChildAt(1).findViewById(R.id.rdbtnoption).performClick();
		// With the user's vote for Evening there are three votes: Morning 2/3 rounds to 67% and
		// Evening 1/3 to 33%. The view shows this before the server confirms it, which the next
		// wait checks.
		assertEquals(Arrays.asList("Morning 67%", "Evening 33%"), options(row));
		TestApp.waitFor(() -> mine(runs, me).equals(Arrays.asList("Evening")));
		ViewGroup trainStats = (ViewGroup) shownRow(polls, 0).findViewById(R.id.llytpollstatistics);
		// On the multiple-choice poll each checkbox click adds one answer to the user's set
		// instead of replacing it.
		trainStats.getChildAt(1).findViewById(R.id.chktxtoption).performClick();
		TestApp.waitFor(() -> mine(train, me).equals(Arrays.asList("Track")));
		trainStats.getChildAt(2).findViewById(R.id.chktxtoption).performClick();
		TestApp.waitFor(() -> mine(train, me).equals(Arrays.asList("Track", "Trails")));
		assertTrue(stored(() -> {
			// Only the friend's first notification is checked. It must be type 7 and point at the
			// runs item as both lead and parent.
			State.Notification voted = (State.Notification) friend.notifications.get(0).item;
			return voted.type == 7 && voted.lead == runs.item && voted.parent == runs.item;
		}));

		// The detail shows the server's counts; a vote moved there is stored and read back.
		TestApp.tapMenuItem(home, home.getString(R.string.news_feed));
		PollDetailFragment detail = openFromFeed(home, "Which do you train?");
		// The server holds three selections on train: one seeded Hills, plus the user's Track and
		// Trails. 1/3 rounds to 33% for each.
		assertEquals(Arrays.asList("Hills 33%", "Track 33%", "Trails 33%"), options(detail.headerview));
		((ViewGroup) detail.headerview.findViewById(R.id.llytpollstatistics)).getChildAt(0)
				.findViewById(R.id.chktxtoption).performClick();
		// Ticking Hills in the detail adds it, so the stored set now holds all three answers.
		TestApp.waitFor(() -> mine(train, me).equals(Arrays.asList("Hills", "Track", "Trails")));
		home.onBackPressed();
		detail = openFromFeed(home, "Morning or evening runs?");
		assertEquals(Arrays.asList("Morning 67%", "Evening 33%"), options(detail.headerview));
		((ViewGroup) detail.headerview.findViewById(R.id.llytpollstatistics)).getChildAt(0)
				.findViewById(R.id.rdbtnoption).performClick();
		// Moving the single vote to Morning makes it 3 of 3 votes, which gives 100% and 0%.
		assertEquals(Arrays.asList("Morning 100%", "Evening 0%"), options(detail.headerview));
		TestApp.waitFor(() -> mine(runs, me).equals(Arrays.asList("Morning")));
		// Pull-to-refresh reloads the detail from the server. The assertion after the wait shows
		// that the moved vote was stored and read back.
		TestApp.pullDown((SwipeRefreshLayout) detail.getView().findViewById(R.id.swipe_container));
		// detail has been reassigned, so a final copy is needed for the lambda to capture.
		PollDetailFragment shownDetail = detail;
		TestApp.waitFor(() -> !((SwipeRefreshLayout) shownDetail.getView().findViewById(R.id.swipe_container)).isRefreshing());
		assertEquals(Arrays.asList("Morning 100%", "Evening 0%"), options(detail.headerview));
		// The main looper is idled so that pending tasks run before the test ends.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void thePollDetailTakesALikeACommentAndAShare() throws Exception {
		State.User me = TestApp.newUser();
		State.User friend = TestApp.newUser();
		TestApp.befriend(me, friend);
		State.Poll runs = poll(friend, "Morning or evening runs?", false, new String[] { "Morning", "Evening" });
		HomeActivity home = TestApp.signIn(me);
		PollDetailFragment detail = openFromFeed(home, "Morning or evening runs?");
		assertEquals("Morning or evening runs?", ((TextView) detail.headerview.findViewById(R.id.txtcaption)).getText().toString());

		detail.headerview.findViewById(R.id.txtLike).performClick();
		// The like is checked in the stored item's likes instead of in the view.
		TestApp.waitFor(() -> stored(() -> runs.item.likes.contains(me.id)));
		type(home, (TextView) detail.getView().findViewById(R.id.edtcomment), "Evenings, cooler.");
		detail.getView().findViewById(R.id.btnpost).performClick();
		ListView comments = (ListView) detail.getView().findViewById(R.id.lstcomments);
		// The new comment is expected at adapter position 1, which is the row whose text is
		// checked below.
		TestApp.waitFor(() -> comments.getAdapter().getCount() == 2);
		assertTrue(text(comments.getAdapter().getView(1, null, comments)).contains("Evenings, cooler."));
		assertTrue(stored(() -> runs.item.comments.size() == 1));
		List<Integer> types = new ArrayList<Integer>();
		synchronized (TestApp.server().getState()) {
			for (State.Entry e : friend.notifications) {
				types.add(((State.Notification) e.item).type);
			}
		}
		// After the like and the comment, the friend has exactly two notifications, with type 402
		// first and then type 18.
		assertEquals(Arrays.asList(402, 18), types);

		detail.headerview.findViewById(R.id.txtShare).performClick();
		assertSame(ShareFragment.class, shown(home).getClass());
		// Pressing shareButton on the ShareFragment should add exactly one share to the poll's
		// item.
		shown(home).getView().findViewById(R.id.shareButton).performClick();
		TestApp.waitFor(() -> stored(() -> runs.item.shares.size() == 1));
	}

	@Test
	public void aPollMadeOnAnEventsOrAGroupsWallShowsOnThatWall() throws Exception {
		State.User me = TestApp.newUser();
		State.Event event = TestApp.event(me, "Park cleanup", 1, 6, 1);
		HomeActivity home = TestApp.signIn(me);
		TestApp.tapMenuItem(home, home.getString(R.string.events));
		EventDetailFragment detail = TestApp.openEventFromList(home, "Park cleanup");
		// imgpollstatusupdate opens the add-poll form that makePoll fills in.
		detail.getView().findViewById(R.id.imgpollstatusupdate).performClick();
		makePoll(home, "Gloves or bare hands?");
		// Creating the poll returns to the same event detail instance, which is then refreshed so
		// its wall reloads.
		TestApp.waitFor(() -> shown(home) == detail);
		TestApp.pullDown((SwipeRefreshLayout) detail.getView().findViewById(R.id.swipe_container));
		List<String> rows = TestApp.eventWall(detail, 1);
		assertTrue(rows.get(0), rows.get(0).contains("Gloves or bare hands?"));

		TestApp.tapMenuItem(home, home.getString(R.string.groups));
		ListView groups = (ListView) shown(home).getView().findViewById(R.id.photos_blogs_article_fragment_list);
		// Three rows are expected in the groups list before row 1 is opened.
		TestApp.waitFor(() -> groups.getAdapter().getCount() == 3);
		groups.performItemClick(groups.getAdapter().getView(1, null, groups), 1, 1); // not the one GroupsTest posts to
		// The click's fragment change runs on the main looper, so it is idled before reading the
		// shown screen.
		shadowOf(Looper.getMainLooper()).idle();
		View wallScreen = shown(home).getView();
		ListView wall = (ListView) wallScreen.findViewById(R.id.feedListView1);
		wallScreen.findViewById(R.id.imgpollstatusupdate).performClick();
		makePoll(home, "Six or seven?");
		// The test waits until the group wall is shown again, then refreshes and waits for the new
		// poll at wall position 1.
		TestApp.waitFor(() -> shown(home).getView() == wallScreen);
		TestApp.pullDown((SwipeRefreshLayout) wallScreen.findViewById(R.id.swipe_container));
		TestApp.waitFor(() -> wall.getAdapter().getCount() >= 2
				&& text(wall.getAdapter().getView(1, null, wall)).contains("Six or seven?"));

		List<Item> made = new ArrayList<Item>();
		synchronized (TestApp.server().getState()) {
			for (State.Poll p : TestApp.server().getState().polls.values()) {
				// Only polls owned by the signed-in user are kept. Their order is the map's
				// iteration order, so the event poll is expected first.
				if (p.item.owner == me.id) {
					made.add(p.item);
				}
			}
		}
		// The event poll must carry the event's wall type and ID. For the group poll only the wall
		// type is checked.
		assertEquals(Arrays.asList(State.Item.EVENT, event.item.id), Arrays.asList(made.get(0).wallType, made.get(0).wall));
		assertEquals(State.Item.GROUP, made.get(1).wallType);
	}

	/** On the add screen the wall's poll button opened: a question, two answers, then create. */
	private static void makePoll(HomeActivity home, String question) {
		// The looper is idled first so that the add fragment opened by the wall button is attached
		// before shown(home) is read.
		shadowOf(Looper.getMainLooper()).idle();
		View form = shown(home).getView();
		ViewGroup answers = (ViewGroup) form.findViewById(R.id.linoptionlayout);
		type(home, (TextView) form.findViewById(R.id.edtquestion), question);
		type(home, (TextView) answers.getChildAt(0).findViewById(R.id.edtanswer), "Yes");
		// Two answers is the least the form accepts, as the first test's toast shows.
		type(home, (TextView) answers.getChildAt(1).findViewById(R.id.edtanswer), "No");
		form.findViewById(R.id.btncreatepoll).performClick();
	}
}
