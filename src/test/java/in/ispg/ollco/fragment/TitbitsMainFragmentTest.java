package in.ispg.ollco.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrevo.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import in.ispg.ollco.TestApp;
import in.ispg.ollco.activity.HomeActivity;
import standin.State;
import standin.State.Item;

@RunWith(RobolectricTestRunner.class)
public class TitbitsMainFragmentTest {

	static TitbitsMainFragment feed(HomeActivity home) {
		return (TitbitsMainFragment) home.getSupportFragmentManager().findFragmentById(R.id.content_frame);
	}

	/** Row i of the feed list as the list draws it. */
	static View row(HomeActivity home, int i) {
		ListView list = (ListView) home.findViewById(R.id.feedListView1);
		return feed(home).adapter.getView(i, null, list);
	}

	/** The text a row shows. */
	static String text(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return "";
		}
		if (view instanceof TextView) {
			return ((TextView) view).getText() + "\n";
		}
		StringBuilder text = new StringBuilder();
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				text.append(text(((ViewGroup) view).getChildAt(i)));
			}
		}
		return text.toString();
	}

	@Test
	public void theFeedShowsEachItemOfTheUserAndFriendsWithItsTypesRow() throws Exception {
		State state = TestApp.server().getState();
		State.User me = TestApp.newUser();
		State.User friend = TestApp.newUser();
		State.User stranger = TestApp.newUser();
		TestApp.befriend(me, friend);
		TestApp.befriend(me, state.userByEmail("careers@riverside-gym.example"));
		synchronized (state) {
			state.addItem(Item.POST, 1001, stranger.id, "Not shown to strangers");
			state.addItem(Item.POST, 1001, friend.id, "Easy 5k along the river");
			state.addItem(Item.POST, 1005, me.id, "Stretch after every run");
			state.addItem(Item.POST, 2001, friend.id, "Summit at last").attachment = "summit.jpg";
		}
		HomeActivity home = TestApp.signIn(me);

		TitbitsMainFragment feed = feed(home);
		TestApp.waitFor(() -> feed.adapter.getCount() == 4);
		int[] types = { 1, 11, 0, 10 };
		String[] shown = { "Summit at last", "Stretch after every run", "Easy 5k along the river", "Personal trainer (part time)" };
		for (int i = 0; i < 4; i++) {
			assertEquals(types[i], feed.adapter.getItemViewType(i));
			assertTrue(text(row(home, i)), text(row(home, i)).contains(shown[i]));
		}
		assertTrue(text(row(home, 2)).contains(friend.firstName + " " + friend.lastName + " posted an update"));
		assertTrue(text(row(home, 3)).contains("Riverside Gym posted a job"));
	}
}
