/*
 * Covers the status screen's posting paths: plain text, a refused empty text, a trainer's activity
 * tip, a picked photo, a post on a friend's profile and a video from the videos screen. Each test
 * signs in a new user, opens the status screen through one of the write buttons, then fills it in
 * and presses post through the two helpers. Afterwards it checks the server's items for that user
 * and the feed row. Tests that post first wait for the privacy or activity list to be stored, and
 * uploads need the started services run before the feed can show the item.
 */
package in.ispg.ollco.fragment;

import static in.ispg.ollco.TestApp.feed;
import static in.ispg.ollco.TestApp.row;
import static in.ispg.ollco.TestApp.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.fenrevo.app.R;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import in.ispg.ollco.Start;
import in.ispg.ollco.TestApp;
import in.ispg.ollco.activity.HomeActivity;
import standin.State;
import standin.State.Item;

@RunWith(RobolectricTestRunner.class)
public class StatusFragmentTest {

	/** Taps one of the feed's "write" buttons and returns the status screen it opens. */
	private static StatusFragment write(HomeActivity home, int button) {
		home.findViewById(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return (StatusFragment) home.getSupportFragmentManager().findFragmentById(R.id.content_frame);
	}

	private static void post(StatusFragment status, String text) {
		((EditText) status.getView().findViewById(R.id.edttitbit)).setText(text);
		status.getView().findViewById(R.id.imgshare).performClick();
	}

	/** The user's items on the server, oldest first. */
	private static List<Item> itemsOf(State.User user) throws Exception {
		List<Item> items = new ArrayList<Item>();
		// The scan runs under the State lock, as every other read of server state in these tests
		// does.
		synchronized (TestApp.server().getState()) {
			for (Item item : TestApp.server().getState().items.values()) {
				if (item.owner == user.id) {
					items.add(item);
				}
			}
		}
		return items;
	}

	@Test
	public void aTextStatusIsPostedAndShowsInTheFeed() throws Exception {
		State.User me = TestApp.newUser();
		HomeActivity home = TestApp.signIn(me);
		// A user who is not a trainer gets no tips button; the trainer test below taps it.
		assertEquals(View.GONE, home.findViewById(R.id.imgtipsstatusupdate).getVisibility());
		// Posting waits until the privacy list is stored in shared preferences.
		TestApp.waitFor(() -> home.getSharedPreferences("ispg.fenrevo.sharedpref", 0).contains("privacylist"));
		post(write(home, R.id.imgtextstatusupdate), "Ran my first half marathon");
		TestApp.waitFor(() -> home.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof TitbitsMainFragment);
		// The feed only shows the new post after the requested syncs run.
		Start.runRequestedSyncs();
		TestApp.waitFor(() -> feed(home).adapter.getCount() == 1);

		assertTrue(text(row(home, 0)).contains("Ran my first half marathon"));
		Item posted = itemsOf(me).get(0);
		assertEquals(1001, posted.feedCode);
		assertEquals(me.id, posted.wall);
		assertEquals("[1]", posted.privacy.toString());
	}

	@Test
	public void anEmptyStatusIsRefused() throws Exception {
		State.User me = TestApp.newUser();
		HomeActivity home = TestApp.signIn(me);
		StatusFragment status = write(home, R.id.imgtextstatusupdate);
		post(status, "   ");
		shadowOf(Looper.getMainLooper()).idle();

		// A whitespace-only status is refused with this toast, the status screen stays resumed and
		// nothing reaches the server.
		assertEquals(" Please write something ", ShadowToast.getTextOfLatestToast());
		assertTrue(status.isResumed());
		assertTrue(itemsOf(me).isEmpty());
	}

	@Test
	public void aTrainerPostsATipForAnActivity() throws Exception {
		State.User me = TestApp.newUser();
		synchronized (TestApp.server().getState()) {
			// The trainer flag is set under the State lock before sign-in.
			me.isTrainer = true;
		}
		HomeActivity home = TestApp.signIn(me);
		TestApp.waitFor(() -> home.getSharedPreferences("ispg.fenrevo.sharedpref", 0).contains("activitylist"));
		StatusFragment tip = write(home, R.id.imgtipsstatusupdate);
		Spinner activities = (Spinner) tip.getView().findViewById(R.id.spnractivity);
		// Spinner position 4 is expected to post activity id 7, and the tip is expected to come
		// back with feed code 1005 and row view type 11.
		activities.setSelection(4);
		post(tip, "Breathe out on the way up");
		TestApp.waitFor(() -> home.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof TitbitsMainFragment);
		Start.runRequestedSyncs();
		TestApp.waitFor(() -> feed(home).adapter.getCount() == 1);

		assertEquals(11, feed(home).adapter.getItemViewType(0));
		assertTrue(text(row(home, 0)).contains("Breathe out on the way up"));
		Item posted = itemsOf(me).get(0);
		assertEquals(1005, posted.feedCode);
		assertEquals(7, posted.activityId);
	}

	@Test
	public void aPickedPhotoIsUploadedAndTheFinishedUploadRefreshesTheFeed() throws Exception {
		File picture = File.createTempFile("summit", ".png");
		// Writes a blank 64 by 48 RGB PNG for the test to pick as the photo.
		ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "png", picture);
		State.User me = TestApp.newUser();
		HomeActivity home = TestApp.signIn(me);
		TestApp.waitFor(() -> home.getSharedPreferences("ispg.fenrevo.sharedpref", 0).contains("privacylist"));
		StatusFragment status = write(home, R.id.imgphotostatusupdate);
		status.getView().findViewById(R.id.imageaddphoto).performClick();
		Start.pick(home, picture);
		// Picking the photo shows the thumbnail area before posting.
		assertEquals(View.VISIBLE, status.getView().findViewById(R.id.photothumbnaillayout).getVisibility());
		post(status, "Summit at last");
		Start.runStartedServices();
		// The feed refresh follows the finished upload, so the syncs are rerun on every poll until
		// the row appears.
		TestApp.waitFor(() -> {
			Start.runRequestedSyncs();
			return feed(home).adapter.getCount() == 1;
		});

		assertEquals(1, feed(home).adapter.getItemViewType(0));
		assertTrue(text(row(home, 0)).contains("Summit at last"));
		Item posted = itemsOf(me).get(0);
		assertEquals(2001, posted.feedCode);
		synchronized (TestApp.server().getState()) {
			// The bytes stored at /uploads/photo/ under the lowercased attachment name must equal
			// those of the picked file.
			assertArrayEquals(Files.readAllBytes(picture.toPath()),
					TestApp.server().getState().files.get("/uploads/photo/" + posted.attachment.toLowerCase()));
		}
	}

	@Test
	public void aStatusWrittenOnAFriendsProfileGoesOnTheirWall() throws Exception {
		State.User me = TestApp.newUser();
		State.User friend = TestApp.newUser();
		TestApp.befriend(me, friend);
		synchronized (TestApp.server().getState()) {
			TestApp.server().getState().addItem(Item.POST, 1001, friend.id, "New shoes day");
		}
		HomeActivity home = TestApp.signIn(me);
		// Row 0 is the friend's seeded post, and the status is written from the profile it opens.
		UserProfileFragment profile = TestApp.openProfileFromFeed(home, 0);
		TestApp.waitFor(() -> home.getSharedPreferences("ispg.fenrevo.sharedpref", 0).contains("privacylist"));
		profile.getView().findViewById(R.id.imgtextstatusupdate).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		post((StatusFragment) home.getSupportFragmentManager().findFragmentById(R.id.content_frame), "Looking sharp!");
		// After posting from a profile, the profile comes back to the top instead of the feed.
		TestApp.waitFor(() -> home.getSupportFragmentManager().findFragmentById(R.id.content_frame) == profile);

		Item posted = itemsOf(me).get(0);
		assertEquals(friend.id, posted.wall);
		home.getSupportFragmentManager().popBackStackImmediate();
		Start.runRequestedSyncs();
		// Back on the feed, a sync shows two rows: the friend's seeded post and, on top, the new
		// one.
		TestApp.waitFor(() -> feed(home).adapter.getCount() == 2);
		assertTrue(text(row(home, 0)).contains("Looking sharp!"));
	}

	@Test
	public void aVideoFromTheVideosScreenIsUploadedAndShowsInTheFeed() throws Exception {
		File clip = File.createTempFile("cadence", ".mp4");
		// The clip's content is a short fixed byte sequence, and the test later compares the
		// uploaded copy with these same bytes.
		Files.write(clip.toPath(), new byte[] { 0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2' });
		State.User me = TestApp.newUser();
		HomeActivity home = TestApp.signIn(me);
		TestApp.waitFor(() -> home.getSharedPreferences("ispg.fenrevo.sharedpref", 0).contains("privacylist"));
		TestApp.tapMenuItem(home, home.getString(R.string.videos));
		StatusFragment status = write(home, R.id.rlytaddvideo);
		status.getView().findViewById(R.id.imageaddvideo).performClick();
		Start.pick(home, clip);
		post(status, "Cadence drill");
		Start.runStartedServices();
		// Waits for the item to exist on the server before showing the feed, since the feed row is
		// checked right after.
		TestApp.waitFor(() -> !itemsOf(me).isEmpty());
		TestApp.showFeed(home, 1);

		// The video row is expected with view type 2 and feed code 2002, and its file is expected
		// under /uploads/videos/.
		assertEquals(2, feed(home).adapter.getItemViewType(0));
		assertTrue(text(row(home, 0)).contains("Cadence drill"));
		Item posted = itemsOf(me).get(0);
		assertEquals(2002, posted.feedCode);
		synchronized (TestApp.server().getState()) {
			assertArrayEquals(Files.readAllBytes(clip.toPath()),
					TestApp.server().getState().files.get("/uploads/videos/" + posted.attachment.toLowerCase()));
		}
	}
}
