/*
 * Seeds a post on a page's wall, then opens the pages menu, the page's wall, and from the wall's
 * title the page's detail. The detail is shown by the same fragment that shows group details.
 */
package in.ispg.ollco.fragment;

import static in.ispg.ollco.TestApp.idle;
import static in.ispg.ollco.TestApp.shown;
import static in.ispg.ollco.TestApp.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.fenrevo.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import in.ispg.ollco.TestApp;
import in.ispg.ollco.activity.HomeActivity;
import standin.State;

@RunWith(RobolectricTestRunner.class)
public class PagesTest {

	@Test
	public void aPagesWallShowsItsPostsAndItsTitleOpensThePagesOwnDetail() throws Exception {
		State state = TestApp.server().getState();
		synchronized (state) {
			// The post is owned by the page's account user. Setting the wall type to PAGE and the
			// wall to 90101 puts it on that page's wall rather than the user's own.
			State.Item post = state.addItem(State.Item.POST, 1003, state.userByEmail("careers@riverside-gym.example").id,
					"The pool reopens on Monday");
			post.wallType = State.Item.PAGE;
			post.wall = 90101;
		}
		HomeActivity home = TestApp.signIn(TestApp.newUser());
		TestApp.tapMenuItem(home, home.getString(R.string.pages));
		ListView pages = (ListView) shown(home).getView().findViewById(R.id.photos_blogs_article_fragment_list);
		// Three pages come from the state, with the page used here listed first.
		TestApp.waitFor(() -> pages.getAdapter().getCount() == 3);
		View gym = pages.getAdapter().getView(0, null, pages);
		assertEquals("Riverside Gym", text(gym, R.id.txtgroupname));
		// A page's row shows the page's name in the member-count field as well as the name field.
		assertEquals("Riverside Gym", text(gym, R.id.txtmembercount));
		assertEquals("Trail Kitchen", text(pages.getAdapter().getView(1, null, pages), R.id.txtgroupname));

		pages.performItemClick(gym, 0, 0);
		idle();
		assertTrue(shown(home) instanceof PageFeedsFragment);
		ListView wall = (ListView) shown(home).getView().findViewById(R.id.feedListView1);
		// Two rows: the title header at 0 and the seeded post at 1.
		TestApp.waitFor(() -> wall.getAdapter().getCount() == 2
				&& TestApp.text(wall.getAdapter().getView(1, null, wall)).contains("The pool reopens on Monday"));
		View title = wall.getAdapter().getView(0, null, wall);
		assertEquals("Riverside Gym", text(title, R.id.txtgrouptitle));

		title.findViewById(R.id.txtgrouptitle).performClick();
		idle();
		// A page's detail is shown by GroupDetailFragment.
		assertTrue(shown(home) instanceof GroupDetailFragment);
		ListView detail = (ListView) shown(home).getView().findViewById(R.id.photos_blogs_article_fragment_list);
		TestApp.waitFor(() -> detail.getAdapter().getCount() == 3
				&& text(detail.getAdapter().getView(0, null, detail), R.id.txtmembercount).equals("1 Member"));
		View header = detail.getAdapter().getView(0, null, detail);
		assertEquals("Riverside Gym", text(header, R.id.txtgroupname));
		assertEquals("Gym", text(header, R.id.txtcategory));
		assertEquals("Weights, classes and a pool by the river.", text(header, R.id.txtgroupdescription));
		assertEquals("Tom Okafor", text(detail.getAdapter().getView(1, null, detail), R.id.fontFontTextView1));
	}
}
