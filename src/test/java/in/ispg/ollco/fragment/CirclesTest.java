/*
 * Robolectric tests that drive the real home screen through circles, which are user-made privacy
 * groups, and then check both the screen and the server's State. Each test signs in a fresh user,
 * clicks views as a user would, and waits for background replies before it asserts. Server
 * collections are read while holding the State's lock, because the server changes them from its
 * own thread. The first test makes a circle from the status screen's privacy picker and posts to
 * it. The second puts a friend into a new circle from their profile and then opens that circle's
 * feed.
 */
package in.ispg.ollco.fragment;

import static in.ispg.ollco.TestApp.idle;
import static in.ispg.ollco.TestApp.pickerRow;
import static in.ispg.ollco.TestApp.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrevo.app.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import in.ispg.models.PrivacyTypeModel;
import in.ispg.ollco.Constants;
import in.ispg.ollco.ObjectSerializer;
import in.ispg.ollco.TestApp;
import in.ispg.ollco.activity.HomeActivity;
import standin.State;

@RunWith(RobolectricTestRunner.class)
public class CirclesTest {

	@Test
	public void aCircleMadeInThePrivacyPickerIsChosenForAStatus() throws Exception {
		State.User user = TestApp.newUser();
		HomeActivity home = TestApp.signIn(user);
		// Tapping the status button replaces the shown fragment; idle() lets that transaction run,
		// so shown(home) then returns the StatusFragment.
		home.findViewById(R.id.imgtextstatusupdate).performClick();
		idle();
		StatusFragment status = (StatusFragment) shown(home);
		EditText message = (EditText) status.getView().findViewById(R.id.edttitbit);
		// The user taps the field; Robolectric's activity reports focus only when told, as a device would.
		message.requestFocus();
		shadowOf(home).setCurrentFocus(message);
		message.setText("Ten miles with the mates");
		// The privacy label both shows the current choice and opens the picker when tapped.
		TextView privacy = (TextView) status.getView().findViewById(R.id.txtprivacy);
		// The first stored privacy is the default, once HomeActivity has loaded the list.
		TestApp.waitFor(() -> privacy.getText().toString().equals("Public"));

		privacy.performClick();
		idle();
		// The picker replaced the status screen, so it is fetched from shown(home) after idling;
		// rows keeps pointing at its list for the later steps.
		ListView rows = (ListView) shown(home).getView().findViewById(R.id.lstprivacy);
		// Tapping the add row's label opens a naming dialog, which getLatestDialog picks up at
		// once with no idle in between.
		pickerRow(rows, "+ Add new Circle").findViewById(R.id.txtprivacy).performClick();
		AlertDialog name = (AlertDialog) ShadowDialog.getLatestDialog();
		((EditText) shadowOf(name).getView()).setText("Running mates");
		// Confirming the dialog sends the new circle to the server; the wait holds until the
		// server's State lists exactly one circle for the user.
		name.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestApp.waitFor(() -> {
			synchronized (TestApp.server().getState()) {
				return user.circles.size() == 1;
			}
		});
		State.Circle circle = user.circles.get(0);
		assertEquals("Running mates", circle.name);
		// The picker also keeps the privacy list in shared preferences: the three entries already
		// stored plus the new circle appended at index 3 make four, and the appended entry must
		// carry the server's circle id.
		TestApp.waitFor(() -> savedPrivacies().size() == 4);
		assertEquals(circle.id, (int) savedPrivacies().get(3).getID());

		((CheckBox) pickerRow(rows, "Running mates").findViewById(R.id.chkbxprivacy)).performClick();
		// OK closes the picker and returns to the status screen, whose privacy label now counts
		// the checked circles, here one.
		shown(home).getView().findViewById(R.id.btnok).performClick();
		idle();
		assertTrue(shown(home) instanceof StatusFragment);
		assertEquals("1 circles selected", privacy.getText().toString());

		// Sharing posts the message; the wait ends once there is an item and the last one belongs
		// to this user, since the State can also hold other users' items.
		status.getView().findViewById(R.id.imgshare).performClick();
		TestApp.waitFor(() -> {
			synchronized (TestApp.server().getState()) {
				return !TestApp.server().getState().items.isEmpty() && last().owner == user.id;
			}
		});
		assertEquals("Ten miles with the mates", last().text);
		// The post's privacy list must hold only the circle's id, not the default privacy.
		assertEquals(Arrays.asList(circle.id), last().privacy);
	}

	@Test
	public void aFriendPutIntoANewCircleFillsThatCirclesFeed() throws Exception {
		State.User me = TestApp.newUser();
		State.User friend = TestApp.newUser();
		TestApp.befriend(me, friend);
		synchronized (TestApp.server().getState()) {
			// The friend's post goes straight into the server's State before sign-in, so the feed
			// loads it as its only row.
			TestApp.server().getState().addItem(State.Item.POST, 1001, friend.id, "Bouldering tonight");
		}
		HomeActivity home = TestApp.signIn(me);
		TitbitsMainFragment feed = (TitbitsMainFragment) shown(home);
		TestApp.waitFor(() -> feed.adapter.getCount() == 1);
		ListView rows = (ListView) home.findViewById(R.id.feedListView1);
		// getView builds row 0 afresh; tapping the user picture in its header opens the friend's
		// profile.
		feed.adapter.getView(0, null, rows).findViewById(R.id.post_header_layout).findViewById(R.id.shared_header_userpic).performClick();
		idle();
		ListView profile = (ListView) shown(home).getView().findViewById(R.id.feedListView1);
		// The friend button lives in the profile list's header, so the wait first needs the
		// adapter and then the button turned visible once the profile has loaded.
		TestApp.waitFor(() -> profile.getAdapter() != null && friendButton(profile).getVisibility() == View.VISIBLE);
		friendButton(profile).performClick();
		idle();

		View circles = shown(home).getView();
		assertTrue(shown(home) instanceof FriendCircleFragment);
		// The circles the friend is in load first; a circle made before they come is listed twice.
		TestApp.waitFor(() -> ShadowToast.showedToast(" loadexistingCirlces success /"));
		EditText name = (EditText) circles.findViewById(R.id.edtcreatecircle);
		name.requestFocus();
		shadowOf(home).setCurrentFocus(name);
		name.setText("Climbers");
		// Tapping create sends the name; the new circle then appears as the one checkbox row in
		// the selection layout.
		circles.findViewById(R.id.imgcreate).performClick();
		ViewGroup boxes = (ViewGroup) circles.findViewById(R.id.llcircleselection);
		TestApp.waitFor(() -> boxes.getChildCount() == 1);
		((CheckBox) boxes.getChildAt(0).findViewById(R.id.chkbxprivacy)).performClick();
		// Adding to the checked circles sends the membership and leaves this screen; after that
		// the server's circle must hold exactly the friend.
		circles.findViewById(R.id.txtaddtoselectedcircle).performClick();
		TestApp.waitFor(() -> !(shown(home) instanceof FriendCircleFragment));
		State.Circle climbers = me.circles.get(0);
		assertEquals("Climbers", climbers.name);
		assertEquals(new HashSet<Integer>(Arrays.asList(friend.id)), climbers.members);
		// Reopening the circle screen shows the circles the friend is already in, so its single
		// box must now be ticked.
		friendButton(profile).performClick();
		idle();
		ViewGroup again = (ViewGroup) shown(home).getView().findViewById(R.id.llcircleselection);
		TestApp.waitFor(() -> again.getChildCount() == 1);
		assertTrue(((CheckBox) again.getChildAt(0).findViewById(R.id.chkbxprivacy)).isChecked());

		TestApp.tapMenuItem(home, home.getString(R.string.circles));
		ListView list = (ListView) shown(home).getView().findViewById(R.id.photos_blogs_article_fragment_list);
		// The circles list must reach two entries; the first, built below, is the new circle with
		// its one member.
		TestApp.waitFor(() -> list.getAdapter().getCount() == 2);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("Climbers", ((TextView) row.findViewById(R.id.txtgroupname)).getText().toString());
		assertEquals("1 Member", ((TextView) row.findViewById(R.id.txtmembercount)).getText().toString());
		// Clicking the circle's row opens its feed, whose row 0 shows the circle's name and row 1
		// the friend's post.
		list.performItemClick(row, 0, 0);
		idle();
		assertTrue(shown(home) instanceof CircleFeedsFragment);
		ListView circleFeed = (ListView) shown(home).getView().findViewById(R.id.feedListView1);
		TestApp.waitFor(() -> circleFeed.getAdapter().getCount() == 2
				&& TestApp.text(circleFeed.getAdapter().getView(1, null, circleFeed)).contains("Bouldering tonight"));
		assertEquals("Climbers", TestApp.text(circleFeed.getAdapter().getView(0, null, circleFeed)).trim());
	}

	/**
	 * Reads the privacy list the app keeps in shared preferences: the string stored under the
	 * privacy key is passed to ObjectSerializer.deserialize and cast to a list of
	 * PrivacyTypeModel.
	 */
	private static ArrayList<PrivacyTypeModel> savedPrivacies() {
		return (ArrayList<PrivacyTypeModel>) ObjectSerializer.deserialize(RuntimeEnvironment.getApplication()
				.getSharedPreferences(Constants.SHARED_PREF, Context.MODE_PRIVATE).getString(Constants.PRIVACY_SHARE_PREFERENCE, null));
	}

	/** The profile's friend button, in its list's header. */
	private static View friendButton(ListView profile) {
		// The header row is built anew on each call, so its visibility matches the profile's
		// current state.
		return profile.getAdapter().getView(0, null, profile).findViewById(R.id.txtaddasafriend);
	}

	private static State.Item last() throws Exception {
		// Copies the State's items into a list and returns the one last in the map's iteration
		// order.
		List<State.Item> items = new ArrayList<State.Item>(TestApp.server().getState().items.values());
		return items.get(items.size() - 1);
	}
}
