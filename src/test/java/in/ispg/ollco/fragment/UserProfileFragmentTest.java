/*
 * Robolectric tests drive the profile screen through HomeActivity: a friend's profile opened from
 * the feed, whose wall fills a page at a time as it scrolls; a post written from that wall through
 * StatusFragment that lands on the friend's wall; and the header tiles, each replacing the content
 * frame until back is pressed. Each test seeds users and items in the server State while holding
 * that object's monitor, then signs in. It reads the wall through wall and wallRows, which skip
 * the list's header and footer views so that only wall rows are counted.
 */
package in.ispg.ollco.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrevo.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import in.ispg.ollco.TestApp;
import in.ispg.ollco.Videos.ViedoListingFragment;
import in.ispg.ollco.activity.HomeActivity;
import standin.State;
import standin.State.Item;

@RunWith(RobolectricTestRunner.class)
public class UserProfileFragmentTest {

	/** The wall's rows as the list draws them, header and footers aside. */
	private static String wall(UserProfileFragment profile) {
		// Each row is drawn with a null convertView, so every row is inflated afresh and
		// TestApp.text reads its text; rows are joined with no separator.
		ListView list = (ListView) profile.getView().findViewById(R.id.feedListView1);
		StringBuilder rows = new StringBuilder();
		// The index runs past the header views and stops before the footers: with 1 header, 10
		// rows and 1 footer, getCount is 12 and i runs from 1 to 10.
		for (int i = list.getHeaderViewsCount(); i < list.getCount() - list.getFooterViewsCount(); i++) {
			rows.append(TestApp.text(list.getAdapter().getView(i, null, list)));
		}
		return rows.toString();
	}

	private static int wallRows(UserProfileFragment profile) {
		ListView list = (ListView) profile.getView().findViewById(R.id.feedListView1);
		// Uses the same arithmetic as wall, so the example there gives 12 - 1 - 1 = 10.
		return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	@Test
	public void aFriendsProfileOpensFromTheFeedWithItsWallPagedOnScrolling() throws Exception {
		State.User me = TestApp.newUser();
		State.User friend = TestApp.newUser();
		TestApp.befriend(me, friend);
		// The 25 posts are owned by the friend under feed code 1001, and the fixed last name gives
		// the header and rows a known text to match.
		synchronized (TestApp.server().getState()) {
			friend.lastName = "Okafor";
			for (int i = 1; i <= 25; i++) {
				TestApp.server().getState().addItem(Item.POST, 1001, friend.id, "Run number " + i);
			}
		}
		HomeActivity home = TestApp.signIn(me);
		// Row 0 of the feed is one of the friend's posts, so the profile that opens is the
		// friend's.
		UserProfileFragment profile = TestApp.openProfileFromFeed(home, 0);

		View header = profile.getView();
		assertEquals(friend.firstName + " Okafor", ((TextView) header.findViewById(R.id.txtHeaderUsername)).getText().toString());
		// The friend label and the visible message button both follow from the befriend call
		// above.
		assertEquals(home.getString(R.string.profile_friend), ((TextView) header.findViewById(R.id.txtaddasafriend)).getText().toString());
		assertEquals(View.VISIBLE, header.findViewById(R.id.txtmessage).getVisibility());
		TestApp.waitFor(() -> wallRows(profile) >= 10);
		// The sleep and the looper idle give any further page load time to land, so fewer than 25
		// rows afterwards shows that the wall loads in pages rather than all at once.
		Thread.sleep(1000);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(wall(profile), wall(profile).startsWith(friend.firstName + " Okafor") && wallRows(profile) < 25);
		// The newest post, number 25, is on the first page; number 1 only arrives after scrolling.
		assertTrue(wall(profile), wall(profile).contains("Run number 25\n"));

		ListView list = (ListView) profile.getView().findViewById(R.id.feedListView1);
		TestApp.waitFor(() -> {
			// Each poll selects the last row again, which asks for the next page, until all 25
			// rows are present.
			list.setSelection(list.getCount() - 1);
			return wallRows(profile) == 25;
		});
		assertTrue(wall(profile), wall(profile).contains("Run number 1\n"));
	}

	@Test
	public void aPostOnAFriendsWallShowsOnThatWall() throws Exception {
		State.User me = TestApp.newUser();
		State.User friend = TestApp.newUser();
		TestApp.befriend(me, friend);
		synchronized (TestApp.server().getState()) {
			// A single post, so the wall starts with exactly one row.
			TestApp.server().getState().addItem(Item.POST, 1001, friend.id, "Rest day");
		}
		HomeActivity home = TestApp.signIn(me);
		UserProfileFragment profile = TestApp.openProfileFromFeed(home, 0);
		TestApp.waitFor(() -> wallRows(profile) == 1);

		profile.getView().findViewById(R.id.imgtextstatusupdate).performClick();
		// Idling the main looper runs the pending fragment transaction, so StatusFragment is in
		// content_frame before it is read.
		shadowOf(Looper.getMainLooper()).idle();
		StatusFragment status = (StatusFragment) home.getSupportFragmentManager().findFragmentById(R.id.content_frame);
		((EditText) status.getView().findViewById(R.id.edttitbit)).setText("Well done on the race!");
		status.getView().findViewById(R.id.imgshare).performClick();

		TestApp.waitFor(() -> wallRows(profile) == 2);
		// After the post, the same profile instance is back on screen, not a new one.
		assertSame(profile, home.getSupportFragmentManager().findFragmentById(R.id.content_frame));
		assertTrue(wall(profile), wall(profile).startsWith(me.firstName));
		assertTrue(wall(profile), wall(profile).contains("Well done on the race!"));
		synchronized (TestApp.server().getState()) {
			Item post = null;
			// The loop keeps the last item the map yields and takes it as the newly created post.
			for (Item item : TestApp.server().getState().items.values()) {
				post = item;
			}
			assertEquals(me.id, post.owner);
			assertEquals(friend.id, post.wall);
		}
	}

	@Test
	public void eachHeaderTileOpensItsScreen() throws Exception {
		// The own profile is used, since only the tile navigation is under test here.
		HomeActivity home = TestApp.signIn(TestApp.newUser());
		UserProfileFragment profile = TestApp.openOwnProfile(home);
		View header = profile.getView();
		// txtmore reveals llmorescrolls, which holds the tiles that are clicked below.
		header.findViewById(R.id.txtmore).performClick();
		assertEquals(View.VISIBLE, header.findViewById(R.id.llmorescrolls).getVisibility());
		// Each pair holds a tile's view id and the fragment class that the tile must put in
		// content_frame.
		Object[][] tiles = { { R.id.txtaboutme, AboutMeFragment.class }, { R.id.txtfriends, FriendsListing.class },
				{ R.id.txtAlbums, PhotosFragment.class }, { R.id.txtEvents, UserEventsFragment.class },
				{ R.id.txtBlog, BlogsFragment.class }, { R.id.txtBulletin, BulletinFragment.class },
				{ R.id.txtArticles, ArticlesFragment.class }, { R.id.txtVideos, ViedoListingFragment.class },
				{ R.id.txtPolls, PollFragment.class } };
		for (Object[] tile : tiles) {
			// The same header view is clicked each time; this works because the back press at the
			// end of each pass restores this profile instance.
			header.findViewById((Integer) tile[0]).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			assertSame(tile[1], home.getSupportFragmentManager().findFragmentById(R.id.content_frame).getClass());
			home.onBackPressed();
			shadowOf(Looper.getMainLooper()).idle();
			assertSame(profile, home.getSupportFragmentManager().findFragmentById(R.id.content_frame));
		}
	}
}
