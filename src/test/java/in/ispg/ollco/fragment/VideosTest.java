/*
 * Robolectric tests cover videos: a friend's video, which is the outside video in the data file;
 * the user's own upload through the status screen, the gallery pick and the upload service;
 * comments, likes and shares, made both from the detail screen and from list rows; and playback of
 * both kinds. The helpers read the server State under its lock: videoOf finds a user's video post,
 * and byUser counts that user's comments or shares on a video. The navigation helpers return a
 * video ListView only after its progress bar is gone, so rows are read once loaded.
 */
package in.ispg.ollco.fragment;

import static in.ispg.ollco.TestApp.feed;
import static in.ispg.ollco.TestApp.row;
import static in.ispg.ollco.TestApp.shown;
import static in.ispg.ollco.TestApp.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.fenrevo.app.R;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import in.ispg.ollco.Start;
import in.ispg.ollco.TestApp;
import in.ispg.ollco.Videos.VideoActivity;
import in.ispg.ollco.Videos.VideoDetailFragment;
import in.ispg.ollco.Videos.ViedoListingFragment;
import in.ispg.ollco.activity.HomeActivity;
import in.ispg.youtube.youtubePlayer;
import standin.State;
import standin.State.Item;

@RunWith(RobolectricTestRunner.class)
public class VideosTest {

	/**
	 * Video rows start with the title followed by a newline, so tests match OUTSIDE_TITLE + "\n".
	 */
	private static final String OUTSIDE_TITLE = "Hill repeats, step by step";

	/** The poster of the data file's outside video. */
	private static State.User runners() throws Exception {
		synchronized (TestApp.server().getState()) {
			// Looks the poster up by email in the server State; the result is null if no user has
			// that email.
			return TestApp.server().getState().userByEmail("coach@hillside-runners.example");
		}
	}

	/** The user's first video post on the server. */
	private static Item videoOf(State.User user) throws Exception {
		synchronized (TestApp.server().getState()) {
			for (Item item : TestApp.server().getState().items.values()) {
				if (item.owner == user.id && item.feedCode == 2002 && item.kind.equals(Item.POST)) {
					return item;
				}
			}
		}
		return null;
	}

	/** How many of the user's items of the kind hang on the video. */
	private static int byUser(Item video, String kind, State.User user) throws Exception {
		int n = 0;
		synchronized (TestApp.server().getState()) {
			// COMMENT selects the comments ids and any other kind selects shares. Each id is
			// resolved in items and counted when its owner is the user: with comments by runners
			// and by me, byUser(video, COMMENT, me) gives 1.
			for (int id : kind.equals(Item.COMMENT) ? video.comments : video.shares) {
				n += TestApp.server().getState().items.get(id).owner == user.id ? 1 : 0;
			}
		}
		return n;
	}

	/** The video list on screen, once loaded. */
	private static ListView videoList(HomeActivity home) throws Exception {
		ViedoListingFragment videos = (ViedoListingFragment) shown(home);
		// A GONE progress bar marks the end of loading; the list itself is the android.R.id.list
		// view.
		TestApp.waitFor(() -> videos.getView().findViewById(R.id.progressBar1).getVisibility() == View.GONE);
		return (ListView) videos.getView().findViewById(android.R.id.list);
	}

	/** From the feed's first row (a friend's post) to that friend's profile and its Videos tile. */
	private static ListView friendsVideos(HomeActivity home) throws Exception {
		return videosOf(home, TestApp.openProfileFromFeed(home, 0));
	}

	private static ListView videosOf(HomeActivity home, UserProfileFragment profile) throws Exception {
		// txtmore must be clicked first, because it reveals the tile row that contains txtVideos.
		profile.getView().findViewById(R.id.txtmore).performClick();
		profile.getView().findViewById(R.id.txtVideos).performClick();
		return videoList(home);
	}

	/** Shares what the share screen shows on the own wall, with the message. */
	private static void share(HomeActivity home, String message) throws Exception {
		ShareFragment share = (ShareFragment) shown(home);
		((EditText) share.getView().findViewById(R.id.descEditText)).setText(message);
		share.getView().findViewById(R.id.shareButton).performClick();
		// The wait ends when any other fragment replaces the share screen, meaning the share was
		// sent.
		TestApp.waitFor(() -> shown(home) != share);
	}

	/**
	 * Menu Videos, then the add row: the status screen for a video, the video picked in the
	 * gallery, the text typed and posted; the upload service sends it. Returns the own list.
	 */
	private static ListView upload(HomeActivity home, File video, String text) throws Exception {
		// Holds the upload back until privacylist is saved in the app's preferences.
		TestApp.waitFor(() -> home.getSharedPreferences("ispg.fenrevo.sharedpref", 0).contains("privacylist"));
		TestApp.tapMenuItem(home, home.getString(R.string.videos));
		ListView mine = videoList(home);
		// The list fragment is kept so that the wait below can check that this same fragment
		// returns.
		Fragment list = shown(home);
		list.getView().findViewById(R.id.rlytaddvideo).performClick();
		StatusFragment status = (StatusFragment) shown(home);
		status.getView().findViewById(R.id.imageaddvideo).performClick();
		// Start.pick hands the file back as the gallery's result.
		Start.pick(home, video);
		((EditText) status.getView().findViewById(R.id.edttitbit)).setText(text);
		status.getView().findViewById(R.id.imgshare).performClick();
		// Runs the services the post started; this is where the upload is sent.
		Start.runStartedServices();
		// The list must be shown again and hold exactly one row apart from its footers.
		TestApp.waitFor(() -> shown(home) == list && mine.getCount() - mine.getFooterViewsCount() == 1);
		return mine;
	}

	private static File someVideo() throws Exception {
		File video = File.createTempFile("intervals", ".mp4");
		// The bytes are only compared byte for byte later; they are never decoded as a video.
		Files.write(video.toPath(), "not really a film, but bytes all the same".getBytes("UTF-8"));
		return video;
	}

	@Test
	public void ownVideosOpenFromTheMenuAndAUsersFromTheirProfile() throws Exception {
		State.User me = TestApp.newUser();
		TestApp.befriend(me, runners());
		HomeActivity home = TestApp.signIn(me);

		ListView theirs = friendsVideos(home);
		assertEquals(View.GONE, shown(home).getView().findViewById(R.id.rlytaddvideo).getVisibility());
		TestApp.waitFor(() -> theirs.getCount() - theirs.getFooterViewsCount() == 1);
		assertTrue(text(row(theirs, 0)), text(row(theirs, 0)).startsWith(OUTSIDE_TITLE + "\n"));

		TestApp.tapMenuItem(home, home.getString(R.string.videos));
		ListView mine = videoList(home);
		assertEquals(View.VISIBLE, shown(home).getView().findViewById(R.id.rlytaddvideo).getVisibility());
		assertEquals(0, mine.getCount() - mine.getFooterViewsCount());
		// An empty own list shows the no_video_found text in the empty view.
		assertEquals(home.getString(R.string.no_video_found),
				((TextView) shown(home).getView().findViewById(android.R.id.empty)).getText().toString());
	}

	@Test
	public void aPickedVideoIsUploadedAndShowsInTheListAndTheFeed() throws Exception {
		File file = someVideo();
		State.User me = TestApp.newUser();
		HomeActivity home = TestApp.signIn(me);
		ListView mine = upload(home, file, "Evening intervals");

		assertTrue(text(row(mine, 0)), text(row(mine, 0)).startsWith("Evening intervals\n"));
		Item video = videoOf(me);
		synchronized (TestApp.server().getState()) {
			assertEquals("Evening intervals", video.text);
			// Uploaded videos carry IsExternal "0"; the file is stored under the lower-cased
			// attachment name.
			assertEquals("0", video.flags.get("IsExternal"));
			assertArrayEquals(Files.readAllBytes(file.toPath()),
					TestApp.server().getState().files.get("/uploads/videos/" + video.attachment.toLowerCase()));
		}

		TestApp.showFeed(home, 1);
		// showFeed(home, 1) shows the feed, whose top row announces the upload with the user's
		// full name.
		assertTrue(text(row(home, 0)), text(row(home, 0)).contains(me.firstName + " " + me.lastName + " posted a video"));
		assertTrue(text(row(home, 0)), text(row(home, 0)).contains("Evening intervals"));
	}

	@Test
	public void aVideosDetailShowsItsCommentsAndTheVideoIsCommentedLikedAndSharedThereAndInTheList() throws Exception {
		State.User me = TestApp.newUser();
		State.User runners = runners();
		TestApp.befriend(me, runners);
		Item video = videoOf(runners);
		synchronized (TestApp.server().getState()) {
			Item comment = TestApp.server().getState().addItem(Item.COMMENT, 2002, runners.id, "Six is plenty to start");
			// Links the comment both ways, through its parent and through the video's comments, so
			// the detail screen and byUser both see it.
			comment.parent = video.id;
			video.comments.add(comment.id);
		}
		HomeActivity home = TestApp.signIn(me);
		TestApp.waitFor(() -> feed(home).adapter.getCount() == 1);
		// The feed's only row is the friend's video, and its read-more opens VideoDetailFragment.
		row(home, 0).findViewById(R.id.txt_readmore).performClick();

		VideoDetailFragment detail = (VideoDetailFragment) shown(home);
		ListView comments = (ListView) detail.getView().findViewById(R.id.lstcomments);
		TestApp.waitFor(() -> comments.getCount() > 1);
		// Row 0 of the comments list is the video itself and row 1 the seeded comment.
		assertTrue(text(comments.getAdapter().getView(0, null, comments)).contains(OUTSIDE_TITLE));
		assertTrue(text(comments.getAdapter().getView(1, null, comments)).contains("Six is plenty to start"));
		EditText box = (EditText) detail.getView().findViewById(R.id.edtcomment);
		// The user taps into the box; Robolectric leaves the activity's focus to the host.
		shadowOf(home).setCurrentFocus(box);
		box.setText("Trying it on Saturday");
		detail.getView().findViewById(R.id.btnpost).performClick();
		// Waits first for the server to record the comment, then for the new comment to be drawn
		// as the last row.
		TestApp.waitFor(() -> byUser(video, Item.COMMENT, me) == 1);
		TestApp.waitFor(() -> text(comments.getAdapter().getView(comments.getCount() - 1, null, comments)).contains("Trying it on Saturday"));
		TextView like = (TextView) comments.getAdapter().getView(0, null, comments).findViewById(R.id.txtLike);
		like.performClick();
		// The label flips to Unlike at the click, before the server's likes list changes.
		assertEquals(home.getString(R.string.Unlike), like.getText().toString());
		TestApp.waitFor(() -> video.likes.contains(me.id));
		// The likes line, redrawn by the like, still opens the likers.
		comments.getAdapter().getView(0, null, comments).findViewById(R.id.txt_tot_likes).performClick();
		assertTrue(shown(home) instanceof LikeFragment);
		// Back from LikeFragment returns to the detail screen for the share.
		home.onBackPressed();
		comments.getAdapter().getView(0, null, comments).findViewById(R.id.txtShare).performClick();
		share(home, "Good one");
		TestApp.waitFor(() -> byUser(video, Item.SHARE, me) == 1);

		detail.getView().findViewById(R.id.txtUsername).performClick();
		UserProfileFragment profile = (UserProfileFragment) shown(home);
		// The header name is filled in once the profile has loaded; the tiles are used only after
		// that.
		TestApp.waitFor(() -> {
			TextView name = (TextView) profile.getView().findViewById(R.id.txtHeaderUsername);
			return name != null && name.length() > 0;
		});
		ListView list = videosOf(home, profile);
		assertEquals(home.getString(R.string.Unlike),
				((TextView) row(list, 0).findViewById(R.id.txtLike)).getText().toString());
		row(list, 0).findViewById(R.id.tot_like_lay).performClick();
		TestApp.waitFor(() -> !video.likes.contains(me.id));
		row(list, 0).findViewById(R.id.tot_cmt_lay).performClick();
		CommentFragment comment = (CommentFragment) shown(home);
		((EditText) comment.getView().findViewById(R.id.edtcomment)).setText("Done, legs gone");
		comment.getView().findViewById(R.id.btnsend).performClick();
		// The second comment is made from CommentFragment, so the count moves from 1 to 2.
		TestApp.waitFor(() -> byUser(video, Item.COMMENT, me) == 2);
		home.onBackPressed();
		row(list, 0).findViewById(R.id.tot_share_lay).performClick();
		share(home, "Again");
		TestApp.waitFor(() -> byUser(video, Item.SHARE, me) == 2);
	}

	@Test
	public void anUploadedVideoPlaysItsFileAndAnOutsideVideoItsAddress() throws Exception {
		File file = someVideo();
		State.User me = TestApp.newUser();
		TestApp.befriend(me, runners());
		HomeActivity home = TestApp.signIn(me);

		// An outside video opens youtubePlayer, whose WebView loads the video's address.
		row(friendsVideos(home), 0).findViewById(R.id.item_layout).performClick();
		Activity web = Start.next();
		assertTrue(web instanceof youtubePlayer);
		assertEquals("https://videos.example/watch/hill-repeats",
				shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());

		ListView mine = upload(home, file, "Evening intervals");
		row(mine, 0).findViewById(R.id.item_layout).performClick();
		Activity player = Start.next();
		assertTrue(player instanceof VideoActivity);
		String address = shadowOf((VideoView) player.findViewById(R.id.videoView)).getVideoURIString();
		// An uploaded video plays from IMAGESURL + "uploads/videos/" + its attachment, and reading
		// that address returns the uploaded bytes.
		assertEquals(in.ispg.ollco.Constants.IMAGESURL + "uploads/videos/" + videoOf(me).attachment, address);
		try (InputStream served = new URL(address).openStream()) {
			assertArrayEquals(Files.readAllBytes(file.toPath()), served.readAllBytes());
		}
	}
}
