/*
 * Tests the app's notifications. In the first test, one user accepts a friend request from another
 * and then likes and comments on that user's posts. The test signs in as the other user to check
 * the badge count and the listed sentences, newest first, and that a sentence opens its item. The
 * second test delivers a push intent through the receiver the manifest declares. It then runs the
 * service that receiver starts, by hand, and checks the system notification and the toast shown on
 * the open screen. The feedRow helper finds a feed row by the text it shows.
 */
package in.ispg.ollco.fragment;

import static in.ispg.ollco.TestApp.click;
import static in.ispg.ollco.TestApp.newUser;
import static in.ispg.ollco.TestApp.row;
import static in.ispg.ollco.TestApp.sentences;
import static in.ispg.ollco.TestApp.shown;
import static in.ispg.ollco.TestApp.state;
import static in.ispg.ollco.TestApp.stored;
import static in.ispg.ollco.TestApp.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrevo.app.R;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import in.ispg.ollco.TestApp;
import in.ispg.ollco.activity.HomeActivity;
import standin.State;
import standin.State.Item;

/** Notifications, their badge and push messages, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {

	/** The feed row that shows the text. */
	private static View feedRow(HomeActivity home, String text) {
		// Scans the adapter's rows in order and returns the first row whose text contains the
		// string. If none does, it fails with the text in the message.
		for (int i = 0; i < TestApp.feed(home).adapter.getCount(); i++) {
			if (TestApp.text(TestApp.row(home, i)).contains(text)) {
				return TestApp.row(home, i);
			}
		}
		throw new AssertionError("no feed row shows " + text);
	}

	@Test
	public void whatOthersDoShowsAsSentencesUnderTheBadgeAndEachOpensItsItem() throws Exception {
		State.User eve = newUser("Eve", "Marsh");
		State.User fin = newUser("Fin", "Marsh");
		Item status;
		synchronized (state()) {
			// A pending request to the signed-in user, from the user whose posts are liked and
			// commented on below.
			eve.requests.add(new State.FriendRequest(state().nextId(), fin.id, "2015-01-01T00:00:00"));
			// The status uses code 1001 and the photo code 2001. The photo gets an attachment
			// name, as the app's photo rows use it.
			status = state().addItem(Item.POST, 1001, fin.id, "Ten miles today");
			Item photo = state().addItem(Item.POST, 2001, fin.id, "Summit at last");
			photo.attachment = photo.id + "-summit.png";
		}
		HomeActivity home = TestApp.signIn(eve);
		click(home.findViewById(R.id.friendreq));
		ListView requests = (ListView) view(home, R.id.photos_blogs_article_fragment_list);
		// Polls until at least one row other than a footer has loaded.
		TestApp.waitFor(() -> requests.getCount() > requests.getFooterViewsCount());
		// Confirming the request makes the two users friends, so the other user's posts reach this
		// feed.
		click(row(home, R.id.photos_blogs_article_fragment_list, 0).findViewById(R.id.btnConfirm));
		TestApp.waitFor(() -> stored(() -> eve.friends.contains(fin.id)));

		TestApp.showFeed(home, 2);
		click(feedRow(home, "Ten miles today").findViewById(R.id.tot_like_lay));
		TestApp.waitFor(() -> stored(() -> status.likes.contains(eve.id)));
		click(feedRow(home, "Summit at last").findViewById(R.id.tot_cmt_lay));
		assertTrue(shown(home) instanceof CommentFragment);
		((EditText) view(home, R.id.edtcomment)).setText("What a view");
		click(view(home, R.id.btnsend));
		// Three stored notifications: the accepted request, the like and the comment.
		TestApp.waitFor(() -> stored(() -> fin.notifications.size() == 3));
		// Going back leaves the comment screen before the users are switched.
		home.onBackPressed();

		HomeActivity fins = TestApp.signOutAndIn(home, fin);
		TextView badge = (TextView) fins.findViewById(R.id.FontTextView);
		TestApp.waitFor(() -> badge.getVisibility() == View.VISIBLE);
		// The badge shows the unread count, 3.
		assertEquals("3", badge.getText().toString());
		click(fins.findViewById(R.id.notification));
		TestApp.waitFor(() -> sentences(fins).size() == 3);
		assertEquals(Arrays.asList("Eve Marsh commented on the photo Summit at last. \"What a view\"",
				"Eve Marsh likes your post.", "Eve accepted your friend request."), sentences(fins));
		TestApp.waitFor(() -> badge.getVisibility() == View.GONE);
		// Opening the list marks the notifications seen, which hides the badge.
		assertTrue(stored(() -> fin.notifications.get(0).seen));

		// Row 1 is the like. Tapping its frame opens the liked status in StatusDetailFragment.
		click(row(fins, android.R.id.list, 1).findViewById(R.id.notificationFrame));
		assertTrue(shown(fins) instanceof StatusDetailFragment);
		// The status text is looked up inside the comments list, where the status is shown along
		// with its comments.
		TestApp.waitFor(() -> "Ten miles today".equals(((TextView) ((ListView) view(fins, R.id.lstcomments))
				.findViewById(R.id.textStatus)).getText().toString()));
	}

	@Test
	public void aPushMessageShowsAnAndroidNotificationAndReachesTheOpenStatusScreen() throws Exception {
		HomeActivity home = TestApp.signIn(TestApp.newUser());
		// The status composer is opened first, so the push arrives while that screen is showing.
		// The final toast check relies on this.
		click(home.findViewById(R.id.imgtextstatusupdate));
		assertTrue(shown(home) instanceof StatusFragment);

		// Android delivers the push to the receiver the app declares for it, then starts the
		// service the receiver asks for.
		Context app = RuntimeEnvironment.getApplication();
		// The C2DM receive action, with the app's package as both category and target package,
		// matches only the app's own receiver. The extras give the notification ID 7 and its text.
		Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory(app.getPackageName())
				.setPackage(app.getPackageName()).putExtra("id", "7").putExtra("msg", "Fin commented on your photo");
		// Exactly one declared receiver must match the intent.
		assertEquals(1, app.getPackageManager().queryBroadcastReceivers(push, 0).size());
		app.sendBroadcast(push);
		// Running the main looper delivers the broadcast. The receiver's startService call is then
		// recorded by Robolectric, not run.
		shadowOf(Looper.getMainLooper()).idle();
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		// The test builds the recorded service class with the recorded intent and runs its create
		// and start steps, which a device would do itself.
		Robolectric.buildService(Class.forName(started.getComponent().getClassName()).asSubclass(Service.class), started)
				.create().startCommand(0, 1);

		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		TestApp.waitFor(() -> shadowOf(manager).size() == 1);
		// The notification is posted under the push's "id" extra, 7.
		Notification shown = shadowOf(manager).getNotification(7);
		assertEquals("Fin commented on your photo", shadowOf(shown).getContentText().toString());
		// Tapping the notification opens HomeActivity.
		assertEquals(HomeActivity.class.getName(),
				shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());
		// The open status screen also shows the push text as a toast.
		TestApp.waitFor(() -> "Fin commented on your photo".equals(ShadowToast.getTextOfLatestToast()));
	}
}
