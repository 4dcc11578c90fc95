/*
 * Robolectric tests of the "about me" screen opened from a profile: what it shows for a friend,
 * and how fields of the own profile are edited in ProfileInfoEditFragment and saved. The helpers
 * work on the view tree: texts and find walk it depth-first by view id, value pairs each
 * field-name text with the value text at the same index, and edit climbs from a label to its
 * nearest clickable ancestor, accepts the confirm dialog and waits for the editor. Each change is
 * checked on screen and in the server's State, read under its lock.
 */
package in.ispg.ollco.fragment;

import static in.ispg.ollco.TestApp.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrevo.app.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import in.ispg.models.Value;
import in.ispg.ollco.TestApp;
import in.ispg.ollco.activity.HomeActivity;
import standin.State;
import standin.State.Item;

@RunWith(RobolectricTestRunner.class)
public class AboutMeFragmentTest {

	/** The own profile from the menu, then its "About" tile; waits for the sections. */
	private static AboutMeFragment openAboutMe(HomeActivity home) throws Exception {
		// The "about" tile on the own profile replaces it with AboutMeFragment.
		TestApp.openOwnProfile(home).getView().findViewById(R.id.txtaboutme).performClick();
		return shownAboutMe(home);
	}

	private static AboutMeFragment shownAboutMe(HomeActivity home) throws Exception {
		// Runs the pending fragment transaction so shown returns the new screen.
		shadowOf(Looper.getMainLooper()).idle();
		AboutMeFragment about = (AboutMeFragment) shown(home);
		ViewGroup sections = (ViewGroup) about.getView().findViewById(R.id.userdetaillayout);
		// The sections are added after the profile loads, so an empty layout means not ready yet.
		TestApp.waitFor(() -> sections.getChildCount() > 0);
		return about;
	}

	/** The texts of the views with that id under root, in order. */
	private static List<String> texts(View root, int id) {
		List<String> found = new ArrayList<String>();
		// Every view with the id is cast to TextView, so the id must belong to text views only.
		if (root.getId() == id) {
			found.add(((TextView) root).getText().toString());
		}
		if (root instanceof ViewGroup) {
			// Children are visited in order, so the list follows the screen's order, depth-first.
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				found.addAll(texts(((ViewGroup) root).getChildAt(i), id));
			}
		}
		return found;
	}

	/** The value shown beside a field's name in "about me", or null when it has no row. */
	private static String value(AboutMeFragment about, String name) {
		List<String> names = texts(about.getView(), R.id.txtname);
		int i = names.indexOf(name);
		// Relies on names and values lining up one to one in order: the i-th name's value is the
		// i-th value text.
		return i < 0 ? null : texts(about.getView(), R.id.txtvalue).get(i);
	}

	/** The view under root showing text in the view with that id, or null. */
	private static View find(View root, int id, String text) {
		// Returns the first match in depth-first order, the root itself checked first.
		if (root.getId() == id && ((TextView) root).getText().toString().equals(text)) {
			return root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View v = find(((ViewGroup) root).getChildAt(i), id, text);
				if (v != null) {
					return v;
				}
			}
		}
		return null;
	}

	/**
	 * Taps the row or section showing the label (a field's name, or a section's heading), says yes
	 * to the dialog, and waits for the edit screen to show the field.
	 */
	private static ProfileInfoEditFragment edit(HomeActivity home, AboutMeFragment about, int id, String label)
			throws Exception {
		View v = find(about.getView(), id, label);
		// The label may not be clickable itself, so this climbs to the first ancestor with a click
		// listener, such as the row or section holding it.
		while (!v.hasOnClickListeners()) {
			v = (View) v.getParent();
		}
		v.performClick();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		// The confirm dialog names the label, so a tap on the wrong row fails here.
		assertEquals("Do you want to edit " + label + " field ?", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ProfileInfoEditFragment editor = (ProfileInfoEditFragment) shown(home);
		// The editor shows its info layout only once the field has loaded.
		TestApp.waitFor(() -> editor.getView().findViewById(R.id.llytinfolayout).getVisibility() == View.VISIBLE);
		assertEquals(label, ((TextView) editor.getView().findViewById(R.id.txtfieldname)).getText().toString());
		return editor;
	}

	private static void update(ProfileInfoEditFragment editor) {
		// Idling after the tap runs the posted result, such as a toast or the return to "about
		// me".
		editor.getView().findViewById(R.id.btnupdate).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void pick(ProfileInfoEditFragment editor, String option) {
		ListView options = (ListView) editor.getView().findViewById(R.id.listView1);
		for (int i = 0; i < options.getCount(); i++) {
			if (((Value) options.getItemAtPosition(i)).getName().equals(option)) {
				// Clicks through the list with a freshly made row view, as a tap on that row
				// would.
				options.performItemClick(options.getAdapter().getView(i, null, options), i, i);
				return;
			}
		}
		// Reached only when no option's name matches.
		throw new AssertionError("no option " + option);
	}

	@Test
	public void aFriendsAboutMeShowsTheirFieldsWithAValueAndOffersNoEditing() throws Exception {
		State.User me = TestApp.newUser();
		State.User friend = TestApp.newUser();
		TestApp.befriend(me, friend);
		// The friend's profile is changed on the server before sign-in, so the screen loads these
		// values.
		synchronized (TestApp.server().getState()) {
			friend.lastName = "Okafor";
			friend.profile.put(6, "Kochi");
			friend.profile.put(10, "2");
			friend.profile.put(13, "1,3");
			// A post by the friend gives the feed a first row whose profile can be opened.
			TestApp.server().getState().addItem(Item.POST, 1001, friend.id, "Rest day");
		}
		HomeActivity home = TestApp.signIn(me);
		TestApp.openProfileFromFeed(home, 0).getView().findViewById(R.id.txtaboutme).performClick();
		AboutMeFragment about = shownAboutMe(home);

		assertEquals(friend.firstName + " Okafor", texts(about.getView(), R.id.username).get(0));
		assertEquals("Male", texts(about.getView(), R.id.gender).get(0));
		assertEquals(friend.firstName, value(about, "First Name"));
		assertEquals("1990-01-01", value(about, "Date of birth"));
		assertEquals("Kochi", value(about, "Current City"));
		assertEquals("Athletic", value(about, "Body Type"));
		// A field with no value has no row, so value returns null.
		assertNull(value(about, "Hometown"));
		assertTrue(texts(about.getView(), R.id.txtheader).contains("Looking For"));
		assertEquals(List.of("Friends", "A trainer"), texts(about.getView(), R.id.txtmultifieldvalue));

		View city = find(about.getView(), R.id.txtname, "Current City");
		while (!city.hasOnClickListeners()) {
			city = (View) city.getParent();
		}
		// A friend's row must open no edit dialog, so the latest dialog stays the one from before
		// the tap.
		Dialog before = ShadowDialog.getLatestDialog();
		city.performClick();
		assertSame(before, ShadowDialog.getLatestDialog());
	}

	@Test
	public void aSavedNameShowsInAboutMeTheProfileAndTheMenu() throws Exception {
		State.User user = TestApp.newUser();
		synchronized (TestApp.server().getState()) {
			user.lastName = "Okafor";
		}
		HomeActivity home = TestApp.signIn(user);
		AboutMeFragment about = openAboutMe(home);
		ProfileInfoEditFragment editor = edit(home, about, R.id.txtname, "First Name");

		// Updating the still empty field is refused with a toast, and the editor stays shown.
		update(editor);
		assertEquals("Please enter First Name", ShadowToast.getTextOfLatestToast());
		assertSame(editor, shown(home));

		((EditText) editor.getView().findViewById(R.id.edttextvalue)).setText("Ruth");
		update(editor);
		TestApp.waitFor(() -> shown(home) == about);
		assertEquals("Ruth", value(about, "First Name"));
		synchronized (TestApp.server().getState()) {
			assertEquals("Ruth", user.firstName);
			// The display name is rebuilt from the new first name and the unchanged last name.
			assertEquals("Ruth Okafor", user.displayName);
		}
		UserProfileFragment profile = TestApp.openOwnProfile(home);
		assertEquals("Ruth Okafor", texts(profile.getView(), R.id.txtHeaderUsername).get(0));
		TextView menuName = (TextView) home.findViewById(R.id.FontTextViewUserName);
		// The menu's name updates later, so this waits for it.
		TestApp.waitFor(() -> menuName.getText().toString().equals("Ruth Okafor"));
	}

	@Test
	public void aChoiceIsPickedFromTheFieldsOptions() throws Exception {
		State.User user = TestApp.newUser();
		synchronized (TestApp.server().getState()) {
			// A preset value for this multi-choice field, shown as "Cycling" before the edit.
			user.profile.put(12, "3");
		}
		HomeActivity home = TestApp.signIn(user);
		AboutMeFragment about = openAboutMe(home);

		ProfileInfoEditFragment editor = edit(home, about, R.id.txtname, "Gender");
		update(editor);
		// Updating with nothing picked is refused with a toast.
		assertEquals("Please select Gender", ShadowToast.getTextOfLatestToast());
		pick(editor, "Female");
		update(editor);
		TestApp.waitFor(() -> shown(home) == about);
		assertEquals("Female", value(about, "Gender"));

		editor = edit(home, about, R.id.txtheader, "Activity");
		pick(editor, "Running");
		// Picking in a multi-choice field adds to the current choice rather than replacing it,
		// comma-joined in the text box.
		assertEquals("Cycling,Running", ((TextView) editor.getView().findViewById(R.id.edttextvalue)).getText().toString());
		update(editor);
		TestApp.waitFor(() -> shown(home) == about);
		assertEquals(List.of("Cycling", "Running"), texts(about.getView(), R.id.txtmultifieldvalue));
		synchronized (TestApp.server().getState()) {
			assertEquals(2, user.gender);
			// The server's value for the field grows from "3" to "3,9" with the added choice.
			assertEquals("3,9", user.profile.get(12));
		}
	}

	@Test
	public void aDateIsSavedOnlyInTheFormTheServerReads() throws Exception {
		State.User user = TestApp.newUser();
		HomeActivity home = TestApp.signIn(user);
		AboutMeFragment about = openAboutMe(home);
		ProfileInfoEditFragment editor = edit(home, about, R.id.txtname, "Date of birth");
		EditText text = (EditText) editor.getView().findViewById(R.id.edttextvalue);

		// A date in another form must be refused and the editor must stay.
		text.setText("14/05/1990");
		update(editor);
		// Gives the update's reply time to arrive, so checking that the editor stays is
		// meaningful.
		Thread.sleep(1000);
		shadowOf(Looper.getMainLooper()).idle();
		assertSame(editor, shown(home));
		synchronized (TestApp.server().getState()) {
			// The stored date is still the new user's own, not the typed one.
			assertEquals("01-Jan-1990", user.dateOfBirth);
		}
		text.setText("1990-05-14");
		update(editor);
		TestApp.waitFor(() -> shown(home) == about);
		assertEquals("1990-05-14", value(about, "Date of birth"));
		synchronized (TestApp.server().getState()) {
			// The accepted date is stored with a midnight time appended.
			assertEquals("1990-05-14T00:00:00", user.dateOfBirth);
		}
	}
}
