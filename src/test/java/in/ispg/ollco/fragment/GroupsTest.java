/*
 * Drives one signed-in user through a group's screens in a Robolectric run against the server
 * state that TestApp holds. The test seeds a group row into a friend's feed under the state's
 * lock. It then reaches the group's wall from the feed and again from the groups menu, and posts a
 * text and a photo to that wall. Last, it opens the group's detail with its members and then a
 * member's profile. After each tap the test calls idle() or waitFor, so the app's background
 * loading settles before it asserts. Server-side checks reread the state under the same lock.
 */
package in.ispg.ollco.fragment;

import static in.ispg.ollco.TestApp.idle;
import static in.ispg.ollco.TestApp.shown;
import static in.ispg.ollco.TestApp.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.fenrevo.app.R;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import in.ispg.ollco.Start;
import in.ispg.ollco.TestApp;
import in.ispg.ollco.activity.HomeActivity;
import standin.State;

@RunWith(RobolectricTestRunner.class)
public class GroupsTest {

	@Test
	public void aGroupsWallOpensFromTheFeedAndTheMenuTakesAStatusAndItsTitleOpensItsDetailAndMembers() throws Exception {
		State.User me = TestApp.newUser();
		// The state is locked while it is seeded, as every state access in these tests is. This
		// keeps requests the server answers at the same time from seeing a half-built item.
		synchronized (TestApp.server().getState()) {
			State state = TestApp.server().getState();
			State.User dana = state.userByEmail("coach.dana@example.com");
			// Befriending the poster is what lets the seeded row reach the new user's feed. The
			// feed wait below expects exactly that one row.
			TestApp.befriend(me, dana);
			// The feed row of a group (5004) carries the group's ID, as an event's row does the event's.
			State.Item posted = new State.Item(90001, State.Item.POST, 5004, dana.id, state.now());
			posted.wall = dana.id;
			posted.text = "Morning Runners";
			posted.flags.put("CategoryName", "Running");
			posted.flags.put("Members", "2");
			state.items.put(posted.id, posted);
		}
		HomeActivity home = TestApp.signIn(me);
		// Polls until the feed has loaded and holds only the seeded row.
		TestApp.waitFor(() -> TestApp.feed(home).adapter.getCount() == 1);
		// Tapping the row's top box opens the group's wall. idle() runs the fragment transaction
		// before the screen is inspected.
		TestApp.row(home, 0).findViewById(R.id.statusTopbox).performClick();
		idle();
		assertTrue(shown(home) instanceof GroupFeedsFragment);
		ListView fromFeed = (ListView) shown(home).getView().findViewById(R.id.feedListView1);
		assertEquals("Morning Runners", text(fromFeed.getAdapter().getView(0, null, fromFeed), R.id.txtgrouptitle));
		// The wall receives the feed item's ID, 90001, as its group ID. Posts made from this wall
		// are later checked to carry this ID as their wall.
		assertEquals(90001, shown(home).getArguments().getInt(GroupFeedsFragment.GROUP_ID));
		// Going back to the feed leaves the home screen ready for the menu tap.
		home.getSupportFragmentManager().popBackStackImmediate();
		TestApp.tapMenuItem(home, home.getString(R.string.groups));
		ListView groups = (ListView) shown(home).getView().findViewById(R.id.photos_blogs_article_fragment_list);
		// Three groups are listed: the seeded one, shown first, and two more that the state
		// already holds.
		TestApp.waitFor(() -> groups.getAdapter().getCount() == 3);
		View runners = groups.getAdapter().getView(0, null, groups);
		assertEquals("Morning Runners", text(runners, R.id.txtgroupname));
		assertEquals("2", text(runners, R.id.txtmembercount));
		assertEquals("Yoga at Home", text(groups.getAdapter().getView(1, null, groups), R.id.txtgroupname));

		// Position 0 is the seeded group, so this opens the same wall that the feed row opened.
		groups.performItemClick(runners, 0, 0);
		idle();
		ListView wall = (ListView) shown(home).getView().findViewById(R.id.feedListView1);
		assertEquals("Morning Runners", text(wall.getAdapter().getView(0, null, wall), R.id.txtgrouptitle));
		// The text-status control on the wall opens the composer. Sharing from it should add the
		// post to this group's wall.
		shown(home).getView().findViewById(R.id.imgtextstatusupdate).performClick();
		idle();
		((EditText) shown(home).getView().findViewById(R.id.edttitbit)).setText("Six sharp at the bridge");
		shown(home).getView().findViewById(R.id.imgshare).performClick();
		// The wall keeps its title row at position 0, so the new post is expected at position 1
		// and the count becomes 2.
		TestApp.waitFor(() -> wall.getAdapter().getCount() == 2
				&& TestApp.text(wall.getAdapter().getView(1, null, wall)).contains("Six sharp at the bridge"));
		synchronized (TestApp.server().getState()) {
			List<State.Item> items = new ArrayList<State.Item>(TestApp.server().getState().items.values());
			// The post just shared is read as the last of the state's items, in the order the map
			// yields them.
			State.Item post = items.get(items.size() - 1);
			assertEquals(me.id, post.owner);
			// A wall type of GROUP with wall 90001 shows that the post went to the group and not
			// to the poster's own wall.
			assertEquals(State.Item.GROUP, post.wallType);
			assertEquals(90001, post.wall);
		}

		// A blank 40 x 30 PNG in a temporary file serves as the picture picked from the gallery.
		File picture = File.createTempFile("bridge", ".png");
		ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", picture);
		shown(home).getView().findViewById(R.id.imgphotostatusupdate).performClick();
		idle();
		shown(home).getView().findViewById(R.id.imageaddphoto).performClick();
		// Start.pick returns the file to the app as the result of the gallery it opened, so the
		// photo-picker tap must come first.
		Start.pick(home, picture);
		((EditText) shown(home).getView().findViewById(R.id.edttitbit)).setText("The bridge at six");
		shown(home).getView().findViewById(R.id.imgshare).performClick();
		idle();
		// The photo upload runs only when the started services are run. The pull-down then reloads
		// the wall so the photo can appear.
		Start.runStartedServices();
		TestApp.pullDown((SwipeRefreshLayout) shown(home).getView().findViewById(R.id.swipe_container));
		// Three rows now, with the photo at position 1 directly under the title. This means the
		// wall lists newest posts first.
		TestApp.waitFor(() -> wall.getAdapter().getCount() == 3
				&& TestApp.text(wall.getAdapter().getView(1, null, wall)).contains("The bridge at six"));
		synchronized (TestApp.server().getState()) {
			List<State.Item> items = new ArrayList<State.Item>(TestApp.server().getState().items.values());
			State.Item photo = items.get(items.size() - 1);
			// Feed code 2001 is the code these tests use for photo posts.
			assertEquals(2001, photo.feedCode);
			assertEquals(State.Item.GROUP, photo.wallType);
			assertEquals(90001, photo.wall);
		}

		// Tapping the title on the wall's header row opens the group's detail.
		wall.getAdapter().getView(0, null, wall).findViewById(R.id.txtgrouptitle).performClick();
		idle();
		assertTrue(shown(home) instanceof GroupDetailFragment);
		ListView members = (ListView) shown(home).getView().findViewById(R.id.photos_blogs_article_fragment_list);
		// The wait checks both the row count and the header's member text. The header assertions
		// below therefore run only after the detail has fully loaded.
		TestApp.waitFor(() -> members.getAdapter().getCount() == 4
				&& text(members.getAdapter().getView(0, null, members), R.id.txtmembercount).equals("2 Members"));
		View header = members.getAdapter().getView(0, null, members);
		assertEquals("Morning Runners", text(header, R.id.txtgroupname));
		assertEquals("Running", text(header, R.id.txtcategory));
		assertEquals("Easy runs before work, every weekday at six.", text(header, R.id.txtgroupdescription));
		assertEquals("Dana Reyes", text(members.getAdapter().getView(1, null, members), R.id.fontFontTextView1));
		View tom = members.getAdapter().getView(2, null, members);
		assertEquals("Tom Okafor", text(tom, R.id.fontFontTextView1));

		// Tapping a member's row opens that user's profile. The profile receives the user's ID as
		// a string under "UserID".
		tom.performClick();
		idle();
		assertTrue(shown(home) instanceof UserProfileFragment);
		assertEquals(String.valueOf(TestApp.server().getState().userByEmail("tom.okafor@example.com").id),
				shown(home).getArguments().getString("UserID"));
	}
}
