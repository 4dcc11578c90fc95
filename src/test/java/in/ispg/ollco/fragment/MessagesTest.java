/*
 * Exercises messages between two users who are created afresh for each test, through the app's
 * message screens. Helpers rebuild the rows a shown list's adapter would draw, collect one text
 * view from each row, and poll until those texts match. Further helpers read the action bar title,
 * type and send a message, and fetch the newest message stored for a user. Each test first acts as
 * one user and checks what the server stored through stored(). It then signs out and in as the
 * other user to check that user's inbox and unread badge.
 */
package in.ispg.ollco.fragment;

import static in.ispg.ollco.TestApp.click;
import static in.ispg.ollco.TestApp.newUser;
import static in.ispg.ollco.TestApp.shown;
import static in.ispg.ollco.TestApp.state;
import static in.ispg.ollco.TestApp.stored;
import static in.ispg.ollco.TestApp.view;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrevo.app.R;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import in.ispg.ollco.TestApp;
import in.ispg.ollco.activity.HomeActivity;
import standin.State;
import standin.State.Item;

/** Messages between two users against the stand-in server, through the app's screens. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

	/** The shown list's rows, as its adapter makes them (footers left out). */
	private static List<View> rows(HomeActivity home, int listId) {
		// Each row is drawn fresh by getView with no view to reuse, so rows never share a recycled
		// view.
		List<View> rows = new ArrayList<View>();
		ListView list = (ListView) view(home, listId);
		// The list's count includes footer views, so they are subtracted. A missing list gives an
		// empty result, so a caller that is polling keeps waiting instead of failing.
		for (int i = 0; list != null && i < list.getCount() - list.getFooterViewsCount(); i++) {
			rows.add(list.getAdapter().getView(i, null, list));
		}
		return rows;
	}

	/** What each row of the shown list shows in its view textId. */
	private static List<String> texts(HomeActivity home, int listId, int textId) {
		List<String> texts = new ArrayList<String>();
		for (View row : rows(home, listId)) {
			texts.add(((TextView) row.findViewById(textId)).getText().toString());
		}
		return texts;
	}

	private static void waitForTexts(HomeActivity home, int listId, int textId, String... texts) throws Exception {
		// The comparison is of the whole ordered list, so a missing, extra or reordered row keeps
		// the wait going.
		TestApp.waitFor(() -> texts(home, listId, textId).equals(Arrays.asList(texts)));
	}

	private static String title(HomeActivity home) {
		// The conversation's title lives in the action bar's custom view, not in the fragment's
		// own layout.
		return ((TextView) home.getSupportActionBar().getCustomView().findViewById(R.id.txttitle)).getText().toString();
	}

	/** Types the message on the conversation screen and sends it. */
	private static void send(HomeActivity home, String text) {
		((EditText) view(home, R.id.edtmessage)).setText(text);
		click(view(home, R.id.btnsend));
	}

	private static State.Message lastMessage(State.User u) {
		// The newest entry is the last one in the user's message list. The cast assumes that entry
		// wraps a message.
		return (State.Message) u.messages.get(u.messages.size() - 1).item;
	}

	@Test
	public void aNewMessageToAFriendReachesTheirInboxUnderTheMessagesBadge() throws Exception {
		State.User ann = newUser("Ann", "Okafor");
		State.User ben = newUser("Ben", "Okafor");
		// The two users must be friends, because the new-message picker lists friends.
		TestApp.befriend(ann, ben);
		HomeActivity home = TestApp.signIn(ann);
		TestApp.tapMenuItem(home, home.getString(R.string.messages));
		// The new-message control opens a friend picker. The wait expects the one friend as its
		// only row.
		click(view(home, R.id.new_message_layout));
		waitForTexts(home, R.id.photos_blogs_article_fragment_list, R.id.fontFontTextView1, "Ben Okafor");
		ListView friends = (ListView) view(home, R.id.photos_blogs_article_fragment_list);
		friends.performItemClick(rows(home, R.id.photos_blogs_article_fragment_list).get(0), 0, 0);
		// Picking the row only selects the friend. The search button then confirms the choice and
		// opens the conversation.
		click(view(home, R.id.btnsearch));
		assertTrue(shown(home) instanceof ConversationFragment);
		assertEquals("Ben Okafor", title(home));

		send(home, "Run at six?");
		waitForTexts(home, R.id.lstconversation, R.id.txtmessage, "Run at six?");
		// Only the recipient's stored inbox is checked: it holds exactly one message, and that
		// message has the sender's ID and the typed text.
		assertTrue(stored(() -> ben.messages.size() == 1 && lastMessage(ben).sender == ann.id
				&& lastMessage(ben).text.equals("Run at six?")));
		// The action bar's back button leaves the conversation before the users are switched.
		click(home.getSupportActionBar().getCustomView().findViewById(R.id.imgbackbtn));

		HomeActivity bens = TestApp.signOutAndIn(home, ben);
		// This text view is the messages badge. It shows the unread count and is hidden when there
		// is nothing to show.
		TextView badge = (TextView) bens.findViewById(R.id.FontTextView2);
		TestApp.waitFor(() -> badge.getVisibility() == View.VISIBLE);
		assertEquals("1", badge.getText().toString());
		click(bens.findViewById(R.id.message));
		waitForTexts(bens, R.id.lstmessages, R.id.txtprofilename, "Ann Okafor");
		assertEquals(Arrays.asList("Run at six?"), texts(bens, R.id.lstmessages, R.id.txtmessage));
		// Opening the inbox marks the message seen. The badge then hides, and the stored entry's
		// seen flag is set.
		TestApp.waitFor(() -> badge.getVisibility() == View.GONE);
		assertTrue(stored(() -> ben.messages.get(0).seen));
	}

	@Test
	public void aConversationIsReadAndRepliedToAndItsAttachmentDownloaded() throws Exception {
		State.User cat = newUser("Cat", "Lindqvist");
		State.User dan = newUser("Dan", "Lindqvist");
		// The download is compared byte for byte against this array, so its content only has to be
		// recognisable.
		byte[] photoBytes = { (byte) 0x89, 'P', 'N', 'G', 1, 2, 3 };
		String photoName;
		// Only the recipient's inbox gets the shared message. The sender's inbox shows the
		// conversation only after the reply made below.
		synchronized (state()) {
			// Dan shared his photo with Cat as a private message (share mode 5), as POST /Share/ stores it.
			Item photo = state().addItem(Item.POST, 2001, dan.id, "Summit at last");
			// The attachment name is prefixed with the item's ID, so each seeded photo file gets
			// its own name.
			photo.attachment = photo.id + "-summit.png";
			photoName = photo.attachment;
			state().putFile("uploads/Photo/" + photo.attachment, photoBytes);
			State.Message shared = new State.Message(state().nextId(), dan.id, "Look where we got", state().now());
			shared.recipients.add(cat.id);
			shared.sharedItem = photo.id;
			cat.messages.add(new State.Entry(shared));
		}
		HomeActivity home = TestApp.signIn(cat);
		click(home.findViewById(R.id.message));
		waitForTexts(home, R.id.lstmessages, R.id.txtmessage, "Look where we got");
		click(rows(home, R.id.lstmessages).get(0));
		assertEquals("Dan Lindqvist", title(home));
		// The shared photo appears in the conversation as its attachment's file name, not as the
		// message text.
		waitForTexts(home, R.id.lstconversation, R.id.txtmessage, photoName);

		send(home, "Beautiful!");
		// The reply comes first, which shows that the conversation lists its newest message at the
		// top.
		waitForTexts(home, R.id.lstconversation, R.id.txtmessage, "Beautiful!", photoName);
		assertTrue(stored(() -> lastMessage(dan).text.equals("Beautiful!") && lastMessage(dan).sender == cat.id));

		ListView conversation = (ListView) view(home, R.id.lstconversation);
		// Row 1 is the shared photo. Tapping it hands one request to the system download manager.
		conversation.performItemClick(rows(home, R.id.lstconversation).get(1), 1, 0);
		DownloadManager downloads = (DownloadManager) home.getSystemService(Context.DOWNLOAD_SERVICE);
		assertEquals(1, shadowOf(downloads).getRequestCount());
		// The download manager's part: it fetches the address the app asked for.
		URL address = new URL(shadowOf(shadowOf(downloads).getRequest(0)).getUri().toString());
		// The request must name the attachment in the download call's filename parameter.
		assertTrue(address.toString().endsWith("Messages/FileDownload?filename=" + photoName));
		try (InputStream in = address.openStream()) {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			in.transferTo(bytes);
			assertArrayEquals(photoBytes, bytes.toByteArray());
		}

		click(home.getSupportActionBar().getCustomView().findViewById(R.id.imgbackbtn));
		// After signing in, the sender sees the conversation through the reply, listed under the
		// replying user's name.
		HomeActivity dans = TestApp.signOutAndIn(home, dan);
		click(dans.findViewById(R.id.message));
		waitForTexts(dans, R.id.lstmessages, R.id.txtmessage, "Beautiful!");
		assertEquals(Arrays.asList("Cat Lindqvist"), texts(dans, R.id.lstmessages, R.id.txtprofilename));
		click(rows(dans, R.id.lstmessages).get(0));
		waitForTexts(dans, R.id.lstconversation, R.id.txtmessage, "Beautiful!", photoName);
	}
}
