package in.ispg.ollco;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrevo.app.R;

import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import in.ispg.chipview.TagCompleteTextView;
import in.ispg.ollco.Enums.FragmentClass;
import in.ispg.ollco.activity.HomeActivity;
import in.ispg.ollco.activity.LoginActivity;
import in.ispg.ollco.activity.SplashScreen;
import in.ispg.ollco.fragment.CommentFragment;
import in.ispg.ollco.fragment.EventDetailFragment;
import in.ispg.ollco.fragment.TitbitsMainFragment;
import in.ispg.ollco.fragment.UserProfileFragment;
import standin.StandInServer;
import standin.State;
import standin.State.Item;

/**
 * The tests' one helper: the stand-in server the app talks to, a user it knows, that user signed
 * in as a user does, and waiting for the app's background work (Retrofit, AsyncTasks and image
 * loads answer on the main looper).
 */
public class TestApp {
	public static final String PASSWORD = "secret1";
	private static StandInServer server;
	private static int users;

	/**
	 * The stand-in server, started once on the port the build reserved; surefire hands the same
	 * port to Constants through the ollco.url and ollco.imagesurl properties.
	 */
	public static StandInServer server() throws IOException {
		if (server == null) {
			server = StandInServer.start(Integer.getInteger("standin.port", 0));
		}
		return server;
	}

	/** The stand-in server's state; read and change it under its lock. */
	public static State state() throws IOException {
		return server().getState();
	}

	/** A new user, signed up with the server; the e-mail is also the user's first name. */
	public static State.User newUser() throws Exception {
		State state = server().getState();
		String email = "user" + (++users) + "@example.com";
		Start.register(email, PASSWORD);
		synchronized (state) {
			return state.userByEmail(email);
		}
	}

	/** A new user with the given name. */
	public static State.User newUser(String first, String last) throws Exception {
		State.User u = newUser();
		synchronized (state()) {
			u.firstName = first;
			u.lastName = last;
			u.displayName = first + " " + last;
		}
		return u;
	}

	/**
	 * The user signed in as on a device where the intro was seen: the launcher, the sign-in screen
	 * the authenticator opens, e-mail and password typed, then the home screen with its first
	 * sync run, once its "Loading.." dialog (which keeps taps off until the privacy list is in) is
	 * gone.
	 */
	public static HomeActivity signIn(State.User user) throws Exception {
		RuntimeEnvironment.getApplication().getSharedPreferences(Constants.SHARED_PREF, Context.MODE_PRIVATE)
				.edit().putBoolean(Constants.INTRO_SHOWNED, true).commit();
		Robolectric.buildActivity(SplashScreen.class).setup();
		Start.signIn(Start.next(), user.email, PASSWORD);
		HomeActivity home = (HomeActivity) Start.next();
		Start.runRequestedSyncs();
		return loaded(home);
	}

	/**
	 * The home screen once a user can use it: its "Loading.." dialog, which takes every tap until
	 * the privacy options have come, has gone.
	 */
	private static HomeActivity loaded(HomeActivity home) throws Exception {
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		return home;
	}

	/** Makes the two users friends on the server, as an accepted friend request leaves them. */
	public static void befriend(State.User a, State.User b) throws IOException {
		synchronized (server().getState()) {
			a.friends.add(b.id);
			b.friends.add(a.id);
		}
	}

	/** Whether the condition holds of what the server stored, read under the state's lock. */
	public static boolean stored(Callable<Boolean> condition) throws Exception {
		synchronized (state()) {
			return condition.call();
		}
	}

	/** The user's items of the feed code that the server holds. */
	public static List<Item> stored(State.User owner, int feedCode) throws Exception {
		List<Item> items = new ArrayList<Item>();
		synchronized (state()) {
			for (Item item : state().items.values()) {
				if (item.owner == owner.id && item.feedCode == feedCode) {
					items.add(item);
				}
			}
		}
		return items;
	}

	/** A post of the owner's as the server stores it: its title, and its body as description. */
	public static Item post(State.User owner, int feedCode, String title, String body) throws Exception {
		synchronized (state()) {
			Item item = state().addItem(Item.POST, feedCode, owner.id, title);
			item.description = body;
			return item;
		}
	}

	/** A comment by the user on the item, as PUT /Comment stores it. */
	public static Item comment(Item item, State.User by, String text) throws Exception {
		State state = state();
		synchronized (state) {
			Item comment = state.addItem(Item.COMMENT, item.feedCode, by.id, text);
			comment.parent = item.id;
			comment.likeType = item.likeType;
			item.comments.add(comment.id);
			return comment;
		}
	}

	/** A share of the item by the user on the user's own wall, as POST /Share/ stores it. */
	public static Item share(Item item, State.User by, String message) throws Exception {
		State state = state();
		synchronized (state) {
			Item share = state.addItem(Item.SHARE, item.feedCode, by.id, message);
			share.parent = item.id;
			share.likeType = 40;
			item.shares.add(share.id);
			return share;
		}
	}

	/** An event stored as PUT /Event stores it, in a city of the data file, starting in the given number of days. */
	public static State.Event event(State.User owner, String name, Integer city, int inDays, int... privacy) throws Exception {
		State state = state();
		synchronized (state) {
			State.Event e = new State.Event(state.addItem(Item.POST, 5005, owner.id, name));
			e.item.description = "About " + name;
			e.item.flags.put("CategoryName", "Running");
			e.venue = "Grounds";
			e.categoryId = 90901;
			e.cityId = city == null ? null : 90200 + city;
			e.start = LocalDateTime.now().plusDays(inDays);
			e.end = e.start.plusHours(3);
			for (int p : privacy) {
				e.item.privacy.add(p);
			}
			state.events.put(e.item.id, e);
			return e;
		}
	}

	/** The device's last known position, as its location service has it. */
	public static void deviceIsAt(double latitude, double longitude) {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(latitude);
		here.setLongitude(longitude);
		LocationManager locations = RuntimeEnvironment.getApplication().getSystemService(LocationManager.class);
		shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
	}

	/** Runs the main looper until the condition holds, for thirty seconds at most. */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 30000;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for the app");
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(20);
		}
	}

	/** Runs what is due on the main looper now (a tap's screen change, an answer delivered). */
	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * The screen shown in the home screen's content frame (the last one added), once the main
	 * looper has run what is due, such as the screen change a tap committed.
	 */
	public static Fragment shown(HomeActivity home) {
		idle();
		return home.getSupportFragmentManager().findFragmentById(R.id.content_frame);
	}

	/** The view of the screen shown now (the looper left as it is), or null while it is not there. */
	public static View view(HomeActivity home, int id) {
		View screen = home.getSupportFragmentManager().findFragmentById(R.id.content_frame).getView();
		return screen == null ? null : screen.findViewById(id);
	}

	/** Taps the view and runs what the tap set off on the main looper. */
	public static void click(View view) {
		view.performClick();
		idle();
	}

	/** Taps row i of the list, as its adapter makes it. */
	public static void tapItem(AbsListView list, int i) {
		list.performItemClick(list.getAdapter().getView(i, null, list), i, list.getItemIdAtPosition(i));
		idle();
	}

	/**
	 * Taps into the field and types the text, committed in one edit as a keyboard commits a word.
	 * The activity's focused view is the host's to track, which Robolectric leaves to the test.
	 */
	public static void type(HomeActivity home, TextView field, String text) {
		field.requestFocus();
		shadowOf(home).setCurrentFocus(field);
		field.append(text);
		idle();
	}

	/**
	 * Types a tag as a user does: the start, which brings the data file's tags holding it (one),
	 * one letter more, which leaves it, and the comma that takes it.
	 */
	public static void typeTag(HomeActivity home, TagCompleteTextView tags, String start, String next) throws Exception {
		type(home, tags, start);
		waitFor(() -> tags.getAdapter().getCount() == 1);
		type(home, tags, next);
		waitFor(() -> tags.getAdapter().getCount() == 1);
		type(home, tags, ",");
	}

	/** The text a view shows: a text view's text and a line end, a group's children's in order. */
	public static String text(View view) {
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

	/** The text of the text view with that id under root. */
	public static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** Row i of a list as the list draws it. */
	public static View row(ListView list, int i) {
		return list.getAdapter().getView(i, null, list);
	}

	/** Row i of the shown screen's list with that id, as its adapter makes it. */
	public static View row(HomeActivity home, int listId, int i) {
		return row((ListView) view(home, listId), i);
	}

	/** Row i of a list, scrolled to and laid out, as shown. */
	public static View shownRow(ListView list, int i) throws Exception {
		list.setSelection(i);
		waitFor(() -> !list.isLayoutRequested() && list.getChildCount() > i - list.getFirstVisiblePosition());
		return list.getChildAt(i - list.getFirstVisiblePosition());
	}

	/** The text of every row a list holds, drawn or not. */
	public static String rows(ListView list) {
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			text.append(text(list.getAdapter().getView(i, null, list)));
		}
		return text.toString();
	}

	/** Menu News feed, then the requested syncs run until the feed holds that many rows. */
	public static void showFeed(HomeActivity home, int rows) throws Exception {
		tapMenuItem(home, home.getString(R.string.news_feed));
		waitFor(() -> {
			Start.runRequestedSyncs();
			return feed(home) != null && feed(home).getView() != null
					&& adapter((ListView) feed(home).getView().findViewById(R.id.feedListView1)).getCount() == rows;
		});
	}

	/** The news feed screen. */
	public static TitbitsMainFragment feed(HomeActivity home) {
		return (TitbitsMainFragment) home.getSupportFragmentManager().findFragmentByTag(FragmentClass.TITBITSMAINFRAGMENT.toString());
	}

	/** The list's own adapter, without its header and footer rows. */
	public static Adapter adapter(ListView list) {
		Adapter adapter = list.getAdapter();
		return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
	}

	/** Row i of the feed list as the list draws it. */
	public static View row(HomeActivity home, int i) {
		ListView list = (ListView) home.findViewById(R.id.feedListView1);
		return adapter((ListView) feed(home).getView().findViewById(R.id.feedListView1)).getView(i, null, list);
	}

	/** The text feed row i shows once its share footers, read in the background, are filled in. */
	public static String drawn(HomeActivity home, int i) throws Exception {
		View view = row(home, i);
		for (int n = 0; n < 10; n++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(10);
		}
		return text(view);
	}

	/**
	 * A finger pulling the list down, as a user does to refresh. The spinner then shows; the end
	 * of its animation, which Robolectric does not draw, is what calls the refresh listener, so
	 * that call is made here.
	 */
	public static void pullDown(SwipeRefreshLayout view) throws Exception {
		long t = SystemClock.uptimeMillis();
		float x = view.getWidth() / 2f;
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 5, 0));
		for (int y = 25; y <= 805; y += 20) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, x, y, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 900, MotionEvent.ACTION_UP, x, 805, 0));
		assertTrue(view.isRefreshing());
		Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
		listener.setAccessible(true);
		((SwipeRefreshLayout.OnRefreshListener) listener.get(view)).onRefresh();
	}

	/** The privacy picker's row with that label (the label is the checkbox's text, or the add row's text). */
	public static View pickerRow(ListView rows, String label) {
		for (int i = 0; i < rows.getCount(); i++) {
			View row = rows.getAdapter().getView(i, null, rows);
			if (((TextView) row.findViewById(R.id.txtprivacy)).getText().toString().trim().equals(label)) {
				return row;
			}
		}
		throw new AssertionError("no privacy row " + label);
	}

	/** The comment screen's list of the item and its comments. */
	public static ListView commentList(CommentFragment comments) {
		return (ListView) comments.getView().findViewById(R.id.lstcomments);
	}

	/** The sentences the shown notification list's rows show. */
	public static List<String> sentences(HomeActivity home) {
		List<String> texts = new ArrayList<String>();
		ListView list = (ListView) view(home, android.R.id.list);
		for (int i = 0; i < list.getCount() - list.getFooterViewsCount(); i++) {
			texts.add(((TextView) row(home, android.R.id.list, i).findViewById(R.id.fontFontTextView1)).getText().toString());
		}
		return texts;
	}

	/** The titles the shown events list shows, waiting until it shows as many. */
	public static List<String> eventTitles(HomeActivity home, int count) throws Exception {
		ListView list = (ListView) home.findViewById(R.id.eventsListView1);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() - list.getFooterViewsCount() >= count);
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			titles.add(((TextView) row.findViewById(R.id.txtEventTitle)).getText().toString());
		}
		return titles;
	}

	/** Taps the row of the own events list with that title and waits for its detail screen. */
	public static EventDetailFragment openEventFromList(HomeActivity home, String title) throws Exception {
		ListView list = (ListView) shown(home).getView().findViewById(R.id.eventsListView1);
		int i = eventTitles(home, 1).indexOf(title);
		list.getAdapter().getView(i, null, list).findViewById(R.id.statusTopbox).performClick();
		idle();
		EventDetailFragment detail = (EventDetailFragment) shown(home);
		// The title shows in the header of the detail's wall, which has it as its first row.
		ListView wall = (ListView) detail.getView().findViewById(R.id.feedListView1);
		waitFor(() -> wall.getAdapter() != null && wall.getHeaderViewsCount() > 0
				&& title.equals(text(row(wall, 0), R.id.txteventtitle)));
		return detail;
	}

	/** The texts of the event wall's rows (its header aside), waiting until it has as many. */
	public static List<String> eventWall(EventDetailFragment detail, int count) throws Exception {
		ListView wall = (ListView) detail.getView().findViewById(R.id.feedListView1);
		waitFor(() -> adapter(wall).getCount() >= count);
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < adapter(wall).getCount(); i++) {
			rows.add(text(adapter(wall).getView(i, null, wall)));
		}
		return rows;
	}

	/** Opens the side menu with the action bar's menu button and taps the item with the label. */
	public static void tapMenuItem(HomeActivity home, String label) {
		home.findViewById(R.id.button1).performClick();
		ListView items = (ListView) home.findViewById(R.id.listView1);
		for (int i = 0; i < items.getCount(); i++) {
			View row = items.getAdapter().getView(i, null, items);
			if (label.equals(((TextView) row.findViewById(R.id.FontTextView2)).getText().toString())) {
				items.performItemClick(row, i, items.getItemIdAtPosition(i));
				shadowOf(Looper.getMainLooper()).idle();
				return;
			}
		}
		throw new AssertionError("no menu item " + label);
	}

	/**
	 * Logs out through the menu and signs the other user in on the screens the app then shows:
	 * the launcher, the intro again (log-out clears the settings), the sign-in screen.
	 */
	public static HomeActivity signOutAndIn(HomeActivity home, State.User user) throws Exception {
		tapMenuItem(home, home.getString(R.string.logout));
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Activity screen = null;
		while (!(screen instanceof LoginActivity)) {
			Activity next = Start.next();
			if (next != null) {
				screen = next;
			} else {
				screen.findViewById(R.id.btnnext).performClick();
			}
		}
		Start.signIn(screen, user.email, PASSWORD);
		HomeActivity next = (HomeActivity) Start.next();
		Start.runRequestedSyncs();
		return loaded(next);
	}

	/** Opens the menu and taps the user's name in its header; the own profile shows, loaded. */
	public static UserProfileFragment openOwnProfile(HomeActivity home) throws Exception {
		home.findViewById(R.id.button1).performClick();
		home.findViewById(R.id.FontTextViewUserName).performClick();
		return shownProfile(home);
	}

	/** Taps the poster's picture on row i of the news feed; that user's profile shows, loaded. */
	public static UserProfileFragment openProfileFromFeed(HomeActivity home, int i) throws Exception {
		ListView feed = (ListView) home.getSupportFragmentManager().findFragmentById(R.id.content_frame)
				.getView().findViewById(R.id.feedListView1);
		waitFor(() -> feed.getAdapter() != null && feed.getAdapter().getCount() - feed.getFooterViewsCount() > i);
		feed.getAdapter().getView(i, null, feed).findViewById(R.id.post_header_layout)
				.findViewById(R.id.shared_header_userpic).performClick();
		return shownProfile(home);
	}

	private static UserProfileFragment shownProfile(HomeActivity home) throws Exception {
		shadowOf(Looper.getMainLooper()).idle();
		UserProfileFragment profile = (UserProfileFragment) home.getSupportFragmentManager()
				.findFragmentById(R.id.content_frame);
		waitFor(() -> {
			TextView name = (TextView) profile.getView().findViewById(R.id.txtHeaderUsername);
			return name != null && name.length() > 0;
		});
		return profile;
	}
}
