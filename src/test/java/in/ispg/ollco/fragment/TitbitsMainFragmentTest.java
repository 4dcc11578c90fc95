/*
 * Exercises the main feed screen: which items appear and with which row type, paging by scrolling
 * to the end and reloading by pulling down, blog preview line breaks, view reuse for video
 * captions, like toggling on items and share footers, and the screen each row control opens. Tests
 * seed the server state under its lock, sign in, and poll the feed adapter's count before touching
 * rows. Rows are read through row(home, i), and screen changes are verified by the fragment class
 * in the content frame after idling the main looper.
 */
package in.ispg.ollco.fragment;

import static in.ispg.ollco.TestApp.feed;
import static in.ispg.ollco.TestApp.pullDown;
import static in.ispg.ollco.TestApp.row;
import static in.ispg.ollco.TestApp.share;
import static in.ispg.ollco.TestApp.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrevo.app.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import in.ispg.ollco.Start;
import in.ispg.ollco.TestApp;
import in.ispg.ollco.activity.HomeActivity;
import standin.State;
import standin.State.Item;

@RunWith(RobolectricTestRunner.class)
public class TitbitsMainFragmentTest {

	@Test
	public void theFeedShowsEachItemOfTheUserAndFriendsWithItsTypesRow() throws Exception {
		State state = TestApp.server().getState();
		State.User me = TestApp.newUser();
		State.User friend = TestApp.newUser();
		State.User stranger = TestApp.newUser();
		TestApp.befriend(me, friend);
		// The fixture user befriended here, looked up by email, is expected to bring the job row
		// "Personal trainer (part time)".
		TestApp.befriend(me, state.userByEmail("careers@riverside-gym.example"));
		synchronized (state) {
			state.addItem(Item.POST, 1001, stranger.id, "Not shown to strangers");
			state.addItem(Item.POST, 1001, friend.id, "Easy 5k along the river");
			state.addItem(Item.POST, 1005, me.id, "Stretch after every run");
			state.addItem(Item.POST, 2001, friend.id, "Summit at last").attachment = "summit.jpg";
		}
		HomeActivity home = TestApp.signIn(me);

		TitbitsMainFragment feed = feed(home);
		// The feed shows four rows, not five, because the stranger's post must stay out of it.
		TestApp.waitFor(() -> feed.adapter.getCount() == 4);
		// Newest first, the photo, tip, status and job rows are expected with view types 1, 11, 0
		// and 10.
		int[] types = { 1, 11, 0, 10 };
		String[] shown = { "Summit at last", "Stretch after every run", "Easy 5k along the river", "Personal trainer (part time)" };
		for (int i = 0; i < 4; i++) {
			assertEquals(types[i], feed.adapter.getItemViewType(i));
			assertTrue(text(row(home, i)), text(row(home, i)).contains(shown[i]));
		}
		assertTrue(text(row(home, 2)).contains(friend.firstName + " " + friend.lastName + " posted an update"));
		assertTrue(text(row(home, 3)).contains("Riverside Gym posted a job"));
	}

	@Test
	public void scrollingToTheEndAppendsOlderItemsAndPullingDownReloadsTheNewest() throws Exception {
		State state = TestApp.server().getState();
		State.User me = TestApp.newUser();
		synchronized (state) {
			for (int i = 1; i <= 12; i++) {
				state.addItem(Item.POST, 1001, me.id, "Workout " + i);
			}
		}
		HomeActivity home = TestApp.signIn(me);
		TitbitsMainFragment feed = feed(home);
		// Twelve items only fill a first page of ten, Workout 12 down to Workout 3.
		TestApp.waitFor(() -> feed.adapter.getCount() == 10);
		assertTrue(text(row(home, 9)).contains("Workout 3"));

		ListView list = (ListView) home.findViewById(R.id.feedListView1);
		// Selecting the last row, position 9, makes the feed fetch the next page, which brings
		// Workout 2 and Workout 1.
		list.setSelection(9);
		shadowOf(Looper.getMainLooper()).idle();
		Start.runRequestedSyncs();
		TestApp.waitFor(() -> feed.adapter.getCount() == 12);
		assertTrue(text(row(home, 0)).contains("Workout 12"));
		// The trailing newline keeps "Workout 1" from matching Workout 10, 11 or 12.
		assertTrue(text(row(home, 11)).contains("Workout 1\n"));

		synchronized (state) {
			state.addItem(Item.POST, 1001, me.id, "Workout 13");
		}
		list.setSelection(0);
		shadowOf(Looper.getMainLooper()).idle();
		pullDown((SwipeRefreshLayout) home.findViewById(R.id.swipe_container));
		Start.runRequestedSyncs();
		// A pull-down reloads only the newest page: ten rows, Workout 13 down to Workout 4, so the
		// two oldest drop out.
		TestApp.waitFor(() -> feed.adapter.getCount() == 10 && text(row(home, 0)).contains("Workout 13"));
		assertTrue(text(row(home, 9)).contains("Workout 4"));
	}

	@Test
	public void aLongBlogsPreviewKeepsItsLineBreaks() throws Exception {
		State.User me = TestApp.newUser();
		// The blog body uses an HTML break, and the preview must turn it into a newline.
		TestApp.post(me, 5006, "My first marathon", "Mile one<br>" + new String(new char[20]).replace("\0", "Warm up well. "));
		HomeActivity home = TestApp.signIn(me);
		TestApp.waitFor(() -> feed(home).adapter.getCount() == 1);
		assertTrue(text(row(home, 0), R.id.txt_blogcontent).startsWith("Mile one\nWarm up well."));
	}

	@Test
	public void aVideoRowDrawnInTheViewOfOneWithoutCaptionShowsItsCaption() throws Exception {
		State state = TestApp.server().getState();
		State.User me = TestApp.newUser();
		synchronized (state) {
			for (String caption : new String[] { "", "Cadence drill" }) {
				Item video = state.addItem(Item.POST, 2002, me.id, caption);
				video.flags.put("IsExternal", "0");
				video.flags.put("ImageFile", "a.jpg");
			}
		}
		HomeActivity home = TestApp.signIn(me);
		TestApp.waitFor(() -> feed(home).adapter.getCount() == 2);
		ListView list = (ListView) home.findViewById(R.id.feedListView1);
		// Items are newest first, so position 0 is "Cadence drill" and position 1 has an empty
		// caption. Position 1's view is drawn fresh and then passed back as the reused view for
		// position 0, whose caption must become visible with its text.
		View reused = feed(home).adapter.getView(0, feed(home).adapter.getView(1, null, list), list);
		assertEquals(View.VISIBLE, reused.findViewById(R.id.txtCaption).getVisibility());
		assertEquals("Cadence drill", text(reused, R.id.txtCaption));
	}

	/** The like label of a row's own bar, or of its first share footer. */
	static TextView like(View row, boolean footer) {
		View bar = footer ? row.findViewById(R.id.first_shared_lower_layout).findViewById(R.id.SharedFooterlikecmt_lay)
				: row.findViewById(R.id.likecmt_lay);
		return (TextView) bar.findViewById(R.id.txtLike);
	}

	/** Waits until row i (drawn afresh) has its like label saying text, selected or not. */
	static void waitForLike(HomeActivity home, int i, boolean footer, String text, boolean selected) throws Exception {
		TestApp.waitFor(() -> {
			TextView label = like(row(home, i), footer);
			// Within one poll, idles the main looper in 50 ms steps, at most 20 times (one
			// second), until the label text matches; the selected state is only checked after
			// that.
			for (int n = 0; n < 20 && !label.getText().toString().equals(text); n++) {
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			}
			return label.getText().toString().equals(text) && label.isSelected() == selected;
		});
	}

	@Test
	public void likesOfAnItemAndOfAFriendsShareToggleAndStayAfterARefresh() throws Exception {
		State state = TestApp.server().getState();
		State.User me = TestApp.newUser();
		State.User friend = TestApp.newUser();
		State.User other = TestApp.newUser();
		TestApp.befriend(me, friend);
		Item status, shared;
		synchronized (state) {
			status = state.addItem(Item.POST, 1001, friend.id, "Hill repeats today");
			shared = state.addItem(Item.POST, 1001, other.id, "Five ways to recover faster");
		}
		// The friend shares the other user's post, so the share is row 0 of the feed and the
		// friend's status is row 1.
		Item share = share(shared, friend, "Worth reading");
		HomeActivity home = TestApp.signIn(me);
		TestApp.waitFor(() -> feed(home).adapter.getCount() == 2);
		waitForLike(home, 0, true, "Like", false);

		row(home, 1).findViewById(R.id.tot_like_lay).performClick();
		waitForLike(home, 1, false, "1 Like", true);
		View footer = row(home, 0).findViewById(R.id.first_shared_lower_layout);
		TestApp.waitFor(() -> text(footer).contains("Worth reading"));
		// Liking from the share footer likes the share item, not the post it shares, as the
		// assertions below check.
		footer.findViewById(R.id.tot_like_lay).performClick();
		waitForLike(home, 0, true, "1 Like", true);
		synchronized (state) {
			assertTrue(status.likes.contains(me.id));
			assertTrue(share.likes.contains(me.id));
			assertTrue(shared.likes.isEmpty());
		}

		pullDown((SwipeRefreshLayout) home.findViewById(R.id.swipe_container));
		Start.runRequestedSyncs();
		// After a pull-down reload, both liked labels must come back selected and reading "1
		// Like".
		waitForLike(home, 1, false, "1 Like", true);
		waitForLike(home, 0, true, "1 Like", true);

		row(home, 1).findViewById(R.id.tot_like_lay).performClick();
		waitForLike(home, 1, false, "Like", false);
		synchronized (state) {
			assertTrue(status.likes.isEmpty());
		}
	}

	@Test
	public void eachRowOpensItsItemsScreen() throws Exception {
		State state = TestApp.server().getState();
		State.User me = TestApp.newUser();
		TestApp.befriend(me, state.userByEmail("careers@riverside-gym.example"));
		String longText = new String(new char[30]).replace("\0", "Warm up well. ");
		// feed code, text, description, control tapped, screen it opens; newest first
		Object[][] rows = {
				{ 1001, longText, null, R.id.txt_readmore, StatusDetailFragment.class },
				{ 1005, longText, null, R.id.txt_readmore, StatusDetailFragment.class },
				{ 2001, "Summit", null, R.id.imgStatus, in.ispg.ollco.activity.PhotosViewActivity.class },
				{ 2002, "Cadence drill", longText, R.id.txt_readmore, in.ispg.ollco.Videos.VideoDetailFragment.class },
				{ 2005, "<Photos PhotoID=\"7\" PhotoFile=\"a.jpg\" Caption=\"\" FeedCode=\"2003\"/>", null, R.id.album_cont_lay, PhotosGridFragment.class },
				{ 5001, "Morning or evening runs?", null, R.id.statusTopbox, PollDetailFragment.class },
				{ 5002, "Best shoes for trails", null, R.id.statusTopbox, ForumDetailFragment.class },
				{ 5003, "How fit are you?", null, R.id.statusTopbox, QuizDetails.class },
				{ 5005, "Park run", null, R.id.statusTopbox, EventDetailFragment.class },
				{ 5006, "My first marathon", longText, R.id.txt_readmore, ArticleBlogsDetailFragment.class } };
		synchronized (state) {
			// Rows are added in reverse order, so the table's first entry is the newest item and
			// appears at feed position 0.
			for (int i = rows.length - 1; i >= 0; i--) {
				Item item = state.addItem(Item.POST, (Integer) rows[i][0], me.id, (String) rows[i][1]);
				// Rows without a description in the table get "All welcome".
				item.description = rows[i][2] != null ? (String) rows[i][2] : "All welcome";
				item.attachment = "a.jpg";
				item.flags.put("IsExternal", "0");
				item.flags.put("ImageFile", "a.jpg");
				item.flags.put("CategoryName", "Running");
			}
		}
		HomeActivity home = TestApp.signIn(me);
		TitbitsMainFragment feed = feed(home);
		TestApp.waitFor(() -> feed.adapter.getCount() == rows.length);
		((ListView) home.findViewById(R.id.feedListView1)).setSelection(rows.length - 1);
		shadowOf(Looper.getMainLooper()).idle();
		Start.runRequestedSyncs();
		TestApp.waitFor(() -> feed.adapter.getCount() == rows.length + 1);
		android.support.v4.app.FragmentManager screens = home.getSupportFragmentManager();

		for (int i = 0; i <= rows.length; i++) {
			// The extra job row has no table entry; it is opened through its top box and shows the
			// job details screen.
			int control = i < rows.length ? (Integer) rows[i][3] : R.id.statusTopbox;
			Class<?> screen = i < rows.length ? (Class<?>) rows[i][4] : JobDeatilsFragment.class;
			View tapped = row(home, i).findViewById(control);
			// Each tapped control must be visible in its row.
			assertEquals(View.VISIBLE, tapped.getVisibility());
			tapped.performClick();
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(screen, screens.findFragmentById(R.id.content_frame).getClass());
			if (screen == JobDeatilsFragment.class) {
				View job = screens.findFragmentById(R.id.content_frame).getView();
				// The job details load asynchronously, with the title, the level and type, and the
				// employer on consecutive lines.
				TestApp.waitFor(() -> text(job).contains("Personal trainer (part time)\nMid level Part time\nRiverside Gym"));
				assertTrue(text(job).contains("Training, Coaching"));
				assertTrue(text(job).contains("Riverside, Old Town"));
			}
			// Popping returns to the feed, so the next row is tapped from there.
			screens.popBackStackImmediate();
		}
		Object[][] controls = { { R.id.likecmt_lay, R.id.tot_cmt_lay, CommentFragment.class },
				{ R.id.likecmt_lay, R.id.tot_share_lay, ShareFragment.class },
				{ R.id.post_header_layout, R.id.shared_header_userpic, UserProfileFragment.class } };
		for (Object[] c : controls) {
			row(home, 0).findViewById((Integer) c[0]).findViewById((Integer) c[1]).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(c[2], screens.findFragmentById(R.id.content_frame).getClass());
			screens.popBackStackImmediate();
		}
	}
}
