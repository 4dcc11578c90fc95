/*
 * Robolectric tests of events: the own and nearby event lists, the create form with its checks and
 * photo upload, and the detail screen. The detail tests cover answers, join requests, invitations,
 * likes, shares and the event wall. Data is set up in the server's State or through TestApp.event;
 * the user then signs in and taps through the screens, with replies awaited and the State read
 * under its lock. Private helpers fill the create form: type focuses a field before setting its
 * text, pickCategory and pickCity choose from lists, and pickDate sets a date dialog and then the
 * time dialog it opens.
 */
package in.ispg.ollco.fragment;

import static in.ispg.ollco.TestApp.deviceIsAt;
import static in.ispg.ollco.TestApp.event;
import static in.ispg.ollco.TestApp.eventTitles;
import static in.ispg.ollco.TestApp.eventWall;
import static in.ispg.ollco.TestApp.openEventFromList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrevo.app.R;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowListPopupWindow;
import org.robolectric.shadows.ShadowToast;

import in.ispg.ollco.Start;
import in.ispg.ollco.TestApp;
import in.ispg.ollco.activity.HomeActivity;
import in.ispg.utils.PathUtils;
import standin.State;

@RunWith(RobolectricTestRunner.class)
public class EventsTest {

	@Test
	public void theEventsMenuListsOwnEventsNewestFirst() throws Exception {
		State.User me = TestApp.newUser();
		State.User other = TestApp.newUser();
		// Only this user's two events must be listed, Beach yoga before Harbour run; Hill trek
		// belongs to the other user.
		event(me, "Harbour run", 1, 5, 1);
		event(other, "Hill trek", 1, 5, 1);
		event(me, "Beach yoga", null, 9, 3);
		HomeActivity home = TestApp.signIn(me);

		TestApp.tapMenuItem(home, home.getString(R.string.events));

		assertTrue(TestApp.shown(home) instanceof UserEventsFragment);
		assertEquals(Arrays.asList("Beach yoga", "Harbour run"), eventTitles(home, 2));
		// The create row shows on the user's own events list.
		assertTrue(home.findViewById(R.id.create_event_layout).isShown());
	}

	@Test
	public void nearbyEventsAreThoseOfCitiesNearTheDeviceNearestFirst() throws Exception {
		// The device location is set before sign-in, so the nearby list is built for it.
		deviceIsAt(9.95, 76.27);
		State.User me = TestApp.newUser();
		State.User other = TestApp.newUser();
		event(other, "Thrissur ride", 2, 4, 1);
		event(other, "Kochi swim", 1, 6, 1);
		event(other, "Capital marathon", 4, 3, 1);
		event(other, "Last week's swim", 1, -7, 1);
		event(other, "Private swim", 1, 2, 3);
		event(me, "Own swim", null, 2, 1);
		HomeActivity home = TestApp.signIn(me);

		TestApp.tapMenuItem(home, home.getString(R.string.near_by_events));

		assertTrue(TestApp.shown(home) instanceof NearByEventsFragment);
		List<String> mine = eventTitles(home, 2);
		// retainAll keeps only the titles made in this test, so other events in the State do not
		// affect the check. Just Kochi swim and then Thrissur ride must remain; the four other
		// events made here, the user's own included, must not be listed.
		mine.retainAll(Arrays.asList("Thrissur ride", "Kochi swim", "Capital marathon", "Last week's swim", "Private swim", "Own swim"));
		assertEquals(Arrays.asList("Kochi swim", "Thrissur ride"), mine);
		// The nearby list offers no create row.
		assertFalse(home.findViewById(R.id.create_event_layout).isShown());
	}

	/** Opens the own events list from the menu and its create row, once the form has its categories. */
	private static CreateEventFragment openForm(HomeActivity home) throws Exception {
		TestApp.tapMenuItem(home, home.getString(R.string.events));
		// Idling runs the fragment transaction, and the category toast marks the form's categories
		// as loaded, so pickCategory has rows to choose from.
		home.findViewById(R.id.create_event_layout).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		TestApp.waitFor(() -> ShadowToast.showedToast(" category loading success"));
		return (CreateEventFragment) TestApp.shown(home);
	}

	/** Taps into the field and types the text. */
	private static void type(HomeActivity home, int field, String text) {
		EditText edit = (EditText) home.findViewById(field);
		edit.requestFocus();
		// Robolectric's activity reports the focus only as the host sets it.
		shadowOf(home).setCurrentFocus(edit);
		edit.setText(text);
	}

	/** Taps the category field and picks the named category from its dialog. */
	private static void pickCategory(HomeActivity home, String name) {
		home.findViewById(R.id.txt_category).performClick();
		// The category dialog is the latest one shown; each row is built with getView and matched
		// on its txtitem text.
		ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.category_lv);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			if (name.equals(((TextView) row.findViewById(R.id.txtitem)).getText().toString())) {
				// performItemClick gets the built row, with i as both position and id.
				list.performItemClick(row, i, i);
				return;
			}
		}
		// Reaching this point means no row had that name, which fails the test.
		throw new AssertionError("no category " + name);
	}

	/** Taps a date field, sets the date picker (month from 0) and then the time picker that follows. */
	private static void pickDate(HomeActivity home, int field, int year, int month, int day, int hour, int minute) {
		home.findViewById(field).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// Months count from 0, so month 4 here is month 5 in LocalDateTime.
		date.updateDate(year, month, day);
		date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Confirming the date opens a time dialog, which becomes the latest dialog only after
		// idling.
		TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
		time.updateTime(hour, minute);
		time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Types the start of a city's name a letter at a time and picks the city from the suggestions. */
	private static void pickCity(HomeActivity home, String typed, String name) throws Exception {
		AutoCompleteTextView city = (AutoCompleteTextView) home.findViewById(R.id.txt_tag);
		for (char c : typed.toCharArray()) {
			// Each appended letter starts a new lookup of cities.
			city.append(String.valueOf(c));
			// The form looks up the cities that start with the text as typed so far.
			TestApp.waitFor(() -> {
				for (int i = 0; i < city.getAdapter().getCount(); i++) {
					// Suggestions left over from a shorter prefix would not all start with the
					// text typed so far. The wait ends only when every suggestion matches and
					// there is at least one; after "Ko", a leftover "K" suggestion that lacks the
					// "o" keeps it waiting.
					if (!city.getAdapter().getItem(i).toString().startsWith(city.getText().toString())) {
						return false;
					}
				}
				return city.getAdapter().getCount() > 0;
			});
		}
		city.showDropDown();
		// The drop-down gets 100 ms of main-looper time to show before its item is clicked.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		for (int i = 0; i < city.getAdapter().getCount(); i++) {
			if (city.getAdapter().getItem(i).toString().equals(name)) {
				// The index found in the adapter is clicked in the latest popup, which lists the
				// same suggestions.
				ShadowListPopupWindow.getLatestListPopupWindow().performItemClick(i);
				return;
			}
		}
		throw new AssertionError("no city " + name);
	}

	/** Fills the form's required fields: an event on 17 May 2031 from 06:30 till the given hour. */
	private static void fill(HomeActivity home, String title, int endHour) throws Exception {
		type(home, R.id.edt_title, title);
		pickCategory(home, "Cycling");
		type(home, R.id.edt_description, "Along the backwaters");
		// The start is 06:30, and the end is the same day at endHour:05. So endHour 21 gives
		// 21:05, shown as 09:05 PM, and endHour 5 gives 05:05, which is before the start.
		pickDate(home, R.id.txt_start_date, 2031, 4, 17, 6, 30);
		pickDate(home, R.id.txt_end_date, 2031, 4, 17, endHour, 5);
		type(home, R.id.edt_venue, "Marine Drive");
	}

	/** The user's events as the server stored them. */
	private static List<State.Event> stored(State.User owner) throws Exception {
		List<State.Event> events = new ArrayList<State.Event>();
		synchronized (TestApp.server().getState()) {
			// Every user's events are scanned, and those whose item belongs to the owner are
			// copied out while the lock is held.
			for (State.Event e : TestApp.server().getState().events.values()) {
				if (e.item.owner == owner.id) {
					events.add(e);
				}
			}
		}
		return events;
	}

	@Test
	public void anEventMadeWithTheFormIsStoredAndShowsInTheList() throws Exception {
		State.User me = TestApp.newUser();
		HomeActivity home = TestApp.signIn(me);
		openForm(home);
		fill(home, "Sunrise ride", 21);
		type(home, R.id.edt_location, "North end");
		pickCity(home, "Ko", "Kottayam");
		// The end-date field shows the picked end in twelve-hour form.
		assertEquals("2031-May-17 09:05 PM", ((TextView) home.findViewById(R.id.txt_end_date)).getText().toString());

		// Submitting returns to the own events list once the server has stored the event.
		home.findViewById(R.id.btn_submit).performClick();

		TestApp.waitFor(() -> TestApp.shown(home) instanceof UserEventsFragment);
		assertEquals(Arrays.asList("Sunrise ride"), eventTitles(home, 1));
		State.Event e = stored(me).get(0);
		assertEquals(LocalDateTime.of(2031, 5, 17, 6, 30), e.start);
		assertEquals(LocalDateTime.of(2031, 5, 17, 21, 5), e.end);
		assertEquals(90902, e.categoryId);
		assertEquals(Integer.valueOf(90203), e.cityId);
		// With no privacy picked on the form, the stored item's privacy must be the list [1]; with
		// no picture chosen, there is no attachment.
		assertEquals(Arrays.asList(1), e.item.privacy);
		assertEquals("North end", e.item.location);
		assertNull(e.item.attachment);
	}

	@Test
	public void anEventWithAPictureIsUploadedWithItsFields() throws Exception {
		File picture = File.createTempFile("trail", ".png");
		// A 40 by 30 all-black PNG is written to a temp file, to be picked as the event's picture.
		ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", picture);
		State.User me = TestApp.newUser();
		HomeActivity home = TestApp.signIn(me);
		openForm(home);
		fill(home, "Trail day", 11);
		home.findViewById(R.id.btnselectphoto).performClick();
		// Start.pick supplies the file to the photo picker that the tap above opened; the
		// thumbnail must then show.
		Start.pick(home, picture);
		assertTrue(home.findViewById(R.id.imgphotothumbnail).isShown());

		home.findViewById(R.id.btn_submit).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Start.runStartedServices runs the services the app started, before the list and the
		// State are checked.
		Start.runStartedServices();

		assertEquals(Arrays.asList("Trail day"), eventTitles(home, 1));
		State.Event e = stored(me).get(0);
		assertEquals(LocalDateTime.of(2031, 5, 17, 11, 5), e.end);
		assertEquals(90902, e.categoryId);
		// No city was picked in this test, so the stored city id is null.
		assertNull(e.cityId);
		// The picture served at the attachment's URL must have exactly the bytes of the picked
		// file.
		HttpURLConnection served = (HttpURLConnection) new URL(PathUtils.eventImage(e.item.attachment)).openConnection();
		try (InputStream in = served.getInputStream()) {
			assertTrue(Arrays.equals(Files.readAllBytes(picture.toPath()), in.readAllBytes()));
		}
	}

	@Test
	public void theFormRefusesMissingFieldsAndTheServerAnEndBeforeTheStart() throws Exception {
		State.User me = TestApp.newUser();
		HomeActivity home = TestApp.signIn(me);
		openForm(home);
		// The checks run in order: with nothing filled, the title is reported first; with title,
		// category and description filled, the start date is reported next.
		home.findViewById(R.id.btn_submit).performClick();
		assertEquals(home.getString(R.string.title_required), ShadowToast.getTextOfLatestToast());
		type(home, R.id.edt_title, "Night swim");
		pickCategory(home, "Swimming");
		type(home, R.id.edt_description, "Lake laps");
		home.findViewById(R.id.btn_submit).performClick();
		assertEquals(home.getString(R.string.start_date_required), ShadowToast.getTextOfLatestToast());

		fill(home, "Night swim", 5);
		// The form accepts an end hour of 5, giving 05:05 before the 06:30 start. The server
		// refuses it, the form stays shown and no event is stored.
		home.findViewById(R.id.btn_submit).performClick();

		TestApp.waitFor(() -> ShadowToast.getTextOfLatestToast().startsWith("Failed"));
		assertTrue(TestApp.shown(home) instanceof CreateEventFragment);
		assertEquals(0, stored(me).size());
	}

	/** Taps the feed row of the event with that title and waits for its detail screen. */
	private static EventDetailFragment openFromFeed(HomeActivity home, String title) throws Exception {
		TitbitsMainFragment feed = (TitbitsMainFragment) TestApp.shown(home);
		ListView list = (ListView) feed.getView().findViewById(R.id.feedListView1);
		TestApp.waitFor(() -> feed.adapter.getCount() > 0);
		// Rows with no statusTopbox or no event title are not event rows and are skipped.
		for (int i = 0; i < feed.adapter.getCount(); i++) {
			View row = feed.adapter.getView(i, null, list);
			View box = row.findViewById(R.id.statusTopbox);
			TextView name = (TextView) row.findViewById(R.id.txtEventTitle);
			if (box != null && name != null && title.equals(name.getText().toString())) {
				box.performClick();
				shadowOf(Looper.getMainLooper()).idle();
				EventDetailFragment detail = (EventDetailFragment) TestApp.shown(home);
				// The detail fills in after a reply, and its title showing marks it as loaded.
				TestApp.waitFor(() -> title.equals(detail.txteventtitle.getText().toString()));
				return detail;
			}
		}
		throw new AssertionError("no event row " + title);
	}

	/** The names a list of people shows (friends' and attendees' rows), waiting until it shows as many. */
	private static List<String> names(ListView list, int count) throws Exception {
		// Footer rows are left out of the count, and the wait holds until there are at least count
		// people rows.
		TestApp.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() - list.getFooterViewsCount() >= count);
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			// Each row's name is read from fontFontTextView1 and trimmed.
			names.add(((TextView) row.findViewById(R.id.fontFontTextView1)).getText().toString().trim());
		}
		return names;
	}

	@Test
	public void answersMoveTheCountsAndEachCountListsItsPeopleWhoseProfilesOpen() throws Exception {
		State.User owner = TestApp.newUser();
		State.User me = TestApp.newUser();
		State.User runner = TestApp.newUser();
		TestApp.befriend(me, owner);
		State.Event e = event(owner, "River relay", 1, 10, 2);
		State.Event runners = event(runner, "Runner's own race", null, 20, 1);
		synchronized (TestApp.server().getState()) {
			// The runner answers 1 before sign-in, so the attending count starts at 1.
			e.answers.put(runner.id, 1);
		}
		HomeActivity home = TestApp.signIn(me);
		EventDetailFragment detail = openFromFeed(home, "River relay");
		assertEquals("1", detail.txtattendingcount.getText().toString());

		// An answer moves the user between counts. Attending raises the attending count to 2;
		// maybe then lowers it to 1 and sets maybe to 1, and the State stores the answer 2.
		detail.btnattending.performClick();
		TestApp.waitFor(() -> detail.txtattendingcount.getText().toString().equals("2"));
		detail.btnmaybe.performClick();
		TestApp.waitFor(() -> detail.txtmaybeattendingcount.getText().toString().equals("1"));
		assertEquals("1", detail.txtattendingcount.getText().toString());
		assertEquals("0", detail.txtnotattendingcount.getText().toString());
		synchronized (TestApp.server().getState()) {
			assertEquals(Integer.valueOf(2), e.answers.get(me.id));
		}

		// Tapping a count opens the list of people with that answer: maybe lists the user, and
		// attending lists the runner.
		detail.txtmaybeattendingcount.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		EventAttendiesListingFragment maybe = (EventAttendiesListingFragment) TestApp.shown(home);
		assertEquals(Arrays.asList(me.firstName), names(maybe.list, 1));
		home.onBackPressed();
		shadowOf(Looper.getMainLooper()).idle();
		detail.txtattendingcount.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		EventAttendiesListingFragment attending = (EventAttendiesListingFragment) TestApp.shown(home);
		assertEquals(Arrays.asList(runner.firstName), names(attending.list, 1));

		// Back from a profile, the list's new view shows the attendees again.
		attending.list.performItemClick(attending.list.getAdapter().getView(0, null, attending.list), 0, 0);
		shadowOf(Looper.getMainLooper()).idle();
		home.onBackPressed();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList(runner.firstName), names(attending.list, 1));
		attending.list.performItemClick(attending.list.getAdapter().getView(0, null, attending.list), 0, 0);
		shadowOf(Looper.getMainLooper()).idle();
		UserProfileFragment profile = (UserProfileFragment) TestApp.shown(home);
		TestApp.waitFor(() -> {
			// The header joins the list once the profile has loaded.
			TextView header = (TextView) profile.getView().findViewById(R.id.txtHeaderUsername);
			return header != null && header.getText().toString().trim().equals(runner.firstName);
		});
		// The profile's events tile lists that user's events.
		profile.getView().findViewById(R.id.txtEvents).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The profile's events list shows only the runner's event, with no create row because the
		// list is not the user's own.
		assertEquals(Arrays.asList(runners.item.text), eventTitles(home, 1));
		assertFalse(TestApp.shown(home).getView().findViewById(R.id.create_event_layout).isShown());
	}

	@Test
	public void othersAskToJoinAndTakeItBack() throws Exception {
		State.User owner = TestApp.newUser();
		State.User me = TestApp.newUser();
		TestApp.befriend(me, owner);
		State.Event e = event(owner, "Canal paddle", 1, 8, 2);
		HomeActivity home = TestApp.signIn(me);
		EventDetailFragment detail = openFromFeed(home, "Canal paddle");
		// For a user who is not the owner, the button is labelled join.
		assertEquals(home.getString(R.string.join), detail.btninvitefriends.getText().toString());

		detail.btninvitefriends.performClick();
		// The first tap stores the user as the only join request, with a toast naming the unjoin
		// label; a second tap removes the request and the toast names the join label.
		TestApp.waitFor(() -> ShadowToast.showedToast("Event " + home.getString(R.string.unjoin) + " request send."));
		synchronized (TestApp.server().getState()) {
			assertEquals(Arrays.asList(me.id), new ArrayList<Integer>(e.joinRequests));
		}
		detail.btninvitefriends.performClick();
		TestApp.waitFor(() -> ShadowToast.showedToast("Event " + home.getString(R.string.join) + " request send."));
		synchronized (TestApp.server().getState()) {
			assertTrue(e.joinRequests.isEmpty());
		}

	}

	@Test
	public void theOwnerInvitesFriendsOnceAndHearsHowTheyAnswer() throws Exception {
		State.User owner = TestApp.newUser();
		State.User friend = TestApp.newUser();
		TestApp.befriend(friend, owner);
		// The owner has two friends, so the selection list must show two rows besides its footer.
		TestApp.befriend(TestApp.newUser(), owner);
		State.Event e = event(owner, "Canal paddle", 1, 8, 2);
		HomeActivity home = TestApp.signIn(owner);
		TestApp.tapMenuItem(home, home.getString(R.string.events));
		EventDetailFragment detail = openEventFromList(home, "Canal paddle");
		for (int round = 0; round < 2; round++) {
			// The owner's button reads invite friends in both rounds.
			assertEquals(home.getString(R.string.invite_friends), detail.btninvitefriends.getText().toString());
			detail.btninvitefriends.performClick();
			shadowOf(Looper.getMainLooper()).idle();
			FriendsSelectionListing friends = (FriendsSelectionListing) TestApp.shown(home);
			ListView list = (ListView) friends.getView().findViewById(R.id.photos_blogs_article_fragment_list);
			TestApp.waitFor(() -> list.getAdapter().getCount() - list.getFooterViewsCount() == 2);
			for (int i = 0; i < 2; i++) {
				View row = list.getAdapter().getView(i, null, list);
				// Only the row starting with the friend's name is picked; the other friend's row
				// is left alone.
				if (((TextView) row.findViewById(R.id.txtfriendname)).getText().toString().startsWith(friend.firstName)) {
					list.performItemClick(row, i, i);
				}
			}
			friends.getView().findViewById(R.id.btninvitefriends).performClick();
			// Inviting the same friend again is refused.
			String answer = round == 0 ? "Invited 1 friend" : "Already invited";
			TestApp.waitFor(() -> ShadowToast.showedToast(answer));
			if (round == 1) {
				// In the second round, the refused invitation leaves the selection screen shown;
				// in the first round, the screen returns to the detail.
				assertTrue(TestApp.shown(home) instanceof FriendsSelectionListing);
			} else {
				TestApp.waitFor(() -> TestApp.shown(home) instanceof EventDetailFragment);
				// By now the search the chip started a second before would have run.
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
			}
		}
		synchronized (TestApp.server().getState()) {
			// After both rounds the friend is invited exactly once.
			assertEquals(Arrays.asList(friend.id), new ArrayList<Integer>(e.invited));
		}

		// The friend hears of the invitation, opens the event from it, asks to join and attends.
		HomeActivity friends = TestApp.signOutAndIn(home, friend);
		friends.findViewById(R.id.notification).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The friend's notifications list the invitation as one sentence naming the owner in full.
		TestApp.waitFor(() -> TestApp.sentences(friends).size() == 1);
		assertEquals(owner.firstName + " " + owner.lastName + " invited you to the event Canal paddle",
				TestApp.sentences(friends).get(0));
		// Tapping the notification opens the event's detail; joining and then attending raise the
		// attending count to 1.
		TestApp.row(friends, android.R.id.list, 0).findViewById(R.id.notificationFrame).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		EventDetailFragment invitation = (EventDetailFragment) TestApp.shown(friends);
		TestApp.waitFor(() -> "Canal paddle".equals(invitation.txteventtitle.getText().toString()));
		invitation.btninvitefriends.performClick();
		TestApp.waitFor(() -> ShadowToast.showedToast("Event " + home.getString(R.string.unjoin) + " request send."));
		invitation.btnattending.performClick();
		TestApp.waitFor(() -> invitation.txtattendingcount.getText().toString().equals("1"));

		HomeActivity owners = TestApp.signOutAndIn(friends, owner);
		owners.findViewById(R.id.notification).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The owner then has two notifications, with attending listed before the earlier join
		// request.
		TestApp.waitFor(() -> TestApp.sentences(owners).size() == 2);
		String name = friend.firstName + " " + friend.lastName;
		assertEquals(Arrays.asList(name + " is attending the event Canal paddle", name + " asked to join the event Canal paddle"),
				TestApp.sentences(owners));
	}

	@Test
	public void anEventIsLikedFromTheListAndSharedFromItsDetail() throws Exception {
		State.User me = TestApp.newUser();
		State.Event e = event(me, "Stair climb", null, 3, 1);
		HomeActivity home = TestApp.signIn(me);
		TestApp.tapMenuItem(home, home.getString(R.string.events));
		ListView list = (ListView) home.findViewById(R.id.eventsListView1);
		eventTitles(home, 1);

		// The like button in the list row likes the event. The rebuilt row shows "1 Like " with a
		// trailing space, while the detail shows "1 Like".
		list.getAdapter().getView(0, null, list).findViewById(R.id.tot_like_lay).performClick();
		TestApp.waitFor(() -> {
			synchronized (TestApp.server().getState()) {
				return e.item.likes.contains(me.id);
			}
		});
		TextView likes = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.txtEventLike);
		assertEquals("1 Like ", likes.getText().toString());

		EventDetailFragment detail = openEventFromList(home, "Stair climb");
		assertEquals("1 Like", detail.txteventlike.getText().toString());
		detail.tot_share_lay.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ShareFragment share = (ShareFragment) TestApp.shown(home);
		// The share text is typed on the share screen. Sharing returns to the detail, and the
		// State must hold one share of the event with that text on the user's own wall.
		type(home, R.id.descEditText, "Who is in?");
		share.getView().findViewById(R.id.shareButton).performClick();
		TestApp.waitFor(() -> TestApp.shown(home) instanceof EventDetailFragment);
		synchronized (TestApp.server().getState()) {
			assertEquals(1, e.item.shares.size());
			State.Item shared = TestApp.server().getState().items.get(e.item.shares.get(0));
			assertEquals("Who is in?", shared.text);
			assertEquals(me.id, shared.wall);
		}
	}

	@Test
	public void theEventWallShowsItsPostsAndTakesAStatus() throws Exception {
		State.User me = TestApp.newUser();
		State.User friend = TestApp.newUser();
		State.Event e = event(me, "Park cleanup", 1, 6, 1);
		synchronized (TestApp.server().getState()) {
			State.Item post = TestApp.server().getState().addItem(State.Item.POST, 1001, friend.id, "Gloves are on me");
			// Setting the wall type and wall id puts this post on the event's wall; the second
			// post has no wall set and must not appear there.
			post.wallType = State.Item.EVENT;
			post.wall = e.item.id;
			TestApp.server().getState().addItem(State.Item.POST, 1001, friend.id, "Not on the wall");
		}
		HomeActivity home = TestApp.signIn(me);
		TestApp.tapMenuItem(home, home.getString(R.string.events));
		EventDetailFragment detail = openEventFromList(home, "Park cleanup");
		// The wall must list exactly the one post placed on it.
		List<String> rows = eventWall(detail, 1);
		assertEquals(1, rows.size());
		assertTrue(rows.get(0), rows.get(0).contains("Gloves are on me"));

		detail.getView().findViewById(R.id.imgtextstatusupdate).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(TestApp.shown(home) instanceof StatusFragment);
		type(home, R.id.edttitbit, "Meet at the north gate");
		// A status made from the wall appears first on the wall, and the app returns to the detail
		// screen.
		home.findViewById(R.id.imgshare).performClick();

		rows = eventWall(detail, 2);
		assertTrue(rows.get(0), rows.get(0).contains("Meet at the north gate"));
		assertTrue(rows.get(1), rows.get(1).contains("Gloves are on me"));
		assertTrue(TestApp.shown(home) instanceof EventDetailFragment);

		File picture = File.createTempFile("gate", ".png");
		ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", picture);
		// The photo status picks the picture and runs the started services; pulling the wall down
		// reloads it, putting the photo post at row 0 of three.
		detail.getView().findViewById(R.id.imgphotostatusupdate).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		home.findViewById(R.id.imageaddphoto).performClick();
		Start.pick(home, picture);
		type(home, R.id.edttitbit, "The gate");
		home.findViewById(R.id.imgshare).performClick();
		Start.runStartedServices();
		TestApp.pullDown((SwipeRefreshLayout) detail.getView().findViewById(R.id.swipe_container));
		rows = eventWall(detail, 3);
		assertTrue(rows.get(0), rows.get(0).contains("The gate"));
	}
}
