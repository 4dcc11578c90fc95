/*
 * Drives the forum screens under Robolectric against the server that TestApp runs, checking both
 * what the screens show and what the server's State stored. Each test makes fresh users with
 * TestApp.newUser, seeds items for them, signs in through HomeActivity, taps views and then polls
 * with TestApp.waitFor until a screen or the stored data matches. The reply helper writes a reply
 * straight into the State, while pick works the category dialog that a form field opens. The tests
 * follow a topic from the list into the feed, through its detail screen and replies, and into the
 * notifications its owners receive.
 */
package in.ispg.ollco.fragment;

import static in.ispg.ollco.TestApp.pickerRow;
import static in.ispg.ollco.TestApp.post;
import static in.ispg.ollco.TestApp.shown;
import static in.ispg.ollco.TestApp.stored;
import static in.ispg.ollco.TestApp.text;
import static in.ispg.ollco.TestApp.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrevo.app.R;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import in.ispg.chipview.TagCompleteTextView;
import in.ispg.ollco.TestApp;
import in.ispg.ollco.activity.HomeActivity;
import standin.State;
import standin.State.Item;

/** Forum topics and their replies, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ForumsTest {

	/** A reply to the topic, as POST /Forums/ stores it. */
	private static Item reply(Item topic, State.User by, String text) throws Exception {
		// The reply is built and linked to its topic while holding the State's monitor, as every
		// other edit in these tests is, so nothing else synchronizing on it sees a reply that is
		// only half linked.
		State state = TestApp.server().getState();
		synchronized (state) {
			// The reply's text is the topic's title after "Re : ", the same title the reply form
			// is expected to prefill in the detail test, and the body goes in description.
			Item reply = state.addItem(Item.COMMENT, 5008, by.id, "Re : " + topic.text);
			reply.description = text;
			// The link runs both ways: parent points the reply at its topic, and adding its id to
			// topic.comments is what the reply-count checks later read.
			reply.parent = topic.id;
			topic.comments.add(reply.id);
			return reply;
		}
	}

	/** Picks the row with the name in the category dialog that the field opens. */
	private static void pick(View form, int field, String name) {
		// Clicking the field opens a dialog, and getLatestDialog picks it up, so a second dialog
		// opening between the click and the lookup would be read instead.
		form.findViewById(field).performClick();
		ListView rows = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.category_lv);
		for (int i = 0; i < rows.getAdapter().getCount(); i++) {
			View row = rows.getAdapter().getView(i, null, rows);
			// A row's text must be exactly the name and one trailing newline, so a longer name
			// that merely starts with the given one is not picked.
			if (text(row).equals(name + "\n")) {
				// The found row is clicked with its index as both position and id, so the dialog's
				// item listener runs as if the row had been tapped.
				rows.performItemClick(row, i, i);
				return;
			}
		}
		// No row matched, so the test fails and names the category instead of carrying on with
		// nothing picked.
		throw new AssertionError("no category " + name);
	}

	@Test
	public void topicsAreListedAndOneStartedWithItsCategoryTagsAndPrivacyShowsInTheListAndTheFeed() throws Exception {
		// One topic is posted before sign-in, so the list has a known first row.
		State.User me = TestApp.newUser();
		post(me, 5002, "Knee pain after long runs", "<p>Ice or heat?</p>");
		HomeActivity home = TestApp.signIn(me);
		TestApp.tapMenuItem(home, home.getString(R.string.forums));
		assertSame(ForumFragment.class, shown(home).getClass());
		View screen = shown(home).getView();
		ListView topics = (ListView) screen.findViewById(R.id.photos_blogs_article_fragment_list);
		// The progress bar turning GONE marks the first page as loaded, and counting rows before
		// that could see an empty adapter.
		TestApp.waitFor(() -> screen.findViewById(R.id.progressBar1).getVisibility() == View.GONE);
		// 1 + 1 is the one seeded topic plus the loading footer row.
		assertEquals(1 + 1, topics.getAdapter().getCount()); // and the loading footer
		assertTrue(text(topics.getAdapter().getView(0, null, topics)).startsWith("Knee pain after long runs\n"));

		// Toasts are cleared, so the waits below only see toasts raised by the post form.
		ShadowToast.reset();
		screen.findViewById(R.id.create_forum_layout).performClick();
		assertSame(ForumPostFragment.class, shown(home).getClass());
		View form = shown(home).getView();
		// The form loads its categories by itself, and picking before the success toast could find
		// an empty dialog.
		TestApp.waitFor(() -> " category loading success".equals(ShadowToast.getTextOfLatestToast()));
		// Refused as the screen checks: a category, then a sub-category of it.
		form.findViewById(R.id.btn_submit).performClick();
		assertEquals(home.getString(R.string.select_category), ShadowToast.getTextOfLatestToast());
		pick(form, R.id.txt_category, "Training");
		// Sub-categories load only after a category is picked, and this second toast marks them
		// ready for the next pick.
		TestApp.waitFor(() -> "sub category loading success".equals(ShadowToast.getTextOfLatestToast()));
		form.findViewById(R.id.btn_submit).performClick();
		assertEquals(home.getString(R.string.select_subcategory), ShadowToast.getTextOfLatestToast());
		pick(form, R.id.txt_sub_category, "Strength");
		assertEquals("Strength", ((TextView) form.findViewById(R.id.txt_sub_category)).getText().toString());
		type(home, (TextView) form.findViewById(R.id.edit_topic), "Deadlift form check");
		type(home, (TextView) form.findViewById(R.id.edit_details), "Is a rounded back ever fine?");

		// A tag, as the articles' screens take one; then "Only me" from the privacy picker.
		TagCompleteTextView tags = (TagCompleteTextView) form.findViewById(R.id.txt_tag);
		// The tag is typed as a prefix and then one last letter, and the stored Tags must later
		// read exactly Strength.
		TestApp.typeTag(home, tags, "Stren", "g");
		form.findViewById(R.id.txt_privacy).performClick();
		// The privacy picker takes over the shown fragment, so its list and OK button are looked
		// up through shown(home) rather than the form, which is still held for the check that
		// follows.
		ListView options = (ListView) shown(home).getView().findViewById(R.id.lstprivacy);
		pickerRow(options, "Only me").findViewById(R.id.txtprivacy).performClick();
		shown(home).getView().findViewById(R.id.btnok).performClick();
		assertEquals("Only me", ((TextView) form.findViewById(R.id.txt_privacy)).getText().toString());

		form.findViewById(R.id.btn_submit).performClick();
		// Submitting goes back to ForumFragment, and three rows means the new topic, the seeded
		// one and the footer.
		TestApp.waitFor(() -> shown(home).getClass() == ForumFragment.class && topics.getAdapter().getCount() == 3);
		// The new topic sits at row 1, with the seeded topic still at row 0.
		assertTrue(text(topics.getAdapter().getView(1, null, topics)).startsWith("Deadlift form check\n"));
		// The new topic is the second item stored for this user under the same number the seeded
		// topic was posted with.
		Item topic = stored(me, 5002).get(1);
		assertEquals("Deadlift form check", topic.text);
		// These checks pin what the form sent, namely the privacy, category id and tags, as the
		// server stored them.
		assertEquals(Arrays.asList(3), topic.privacy);
		assertEquals(91112, topic.fields.get("CategoryId"));
		assertEquals(Arrays.asList("Strength"), topic.fields.get("Tags"));

		// The feed is opened expecting two items, and its first row must be the topic just
		// started, showing the poster's full name and the title and details on consecutive lines.
		TestApp.showFeed(home, 2);
		String row = text(TestApp.row(home, 0));
		assertTrue(row, row.contains(me.firstName + " " + me.lastName + " posted a forum"));
		assertTrue(row.contains("Deadlift form check\nIs a rounded back ever fine?"));
	}

	@Test
	public void aTopicDatedWithoutMillisecondsIsListed() throws Exception {
		State.User me = TestApp.newUser();
		// Only the stored date is changed, to one without a fraction of a second or a zone, and
		// the row must still be listed first.
		Item topic = post(me, 5002, "Hill sprints", "<p>How many?</p>");
		synchronized (TestApp.server().getState()) {
			topic.date = "2015-03-01T10:20:30";
		}
		HomeActivity home = TestApp.signIn(me);
		TestApp.tapMenuItem(home, home.getString(R.string.forums));
		View screen = shown(home).getView();
		ListView topics = (ListView) screen.findViewById(R.id.photos_blogs_article_fragment_list);
		TestApp.waitFor(() -> screen.findViewById(R.id.progressBar1).getVisibility() == View.GONE);
		assertTrue(text(topics.getAdapter().getView(0, null, topics)).startsWith("Hill sprints\n"));
	}

	@Test
	public void elevenTopicsComeAsAPageOfTenAndThenTheLastOne() throws Exception {
		State.User me = TestApp.newUser();
		// Eleven topics are posted, so a page of ten leaves exactly one for a second request.
		for (int i = 1; i <= 11; i++) {
			post(me, 5002, "Topic " + i, "<p>Week " + i + "</p>");
		}
		HomeActivity home = TestApp.signIn(me);
		TestApp.tapMenuItem(home, home.getString(R.string.forums));
		ListView topics = (ListView) shown(home).getView().findViewById(R.id.photos_blogs_article_fragment_list);
		// ten topics and the footer, then the eleventh once the end shows (a page sent again
		// would add ten)
		TestApp.waitFor(() -> {
			// Each poll scrolls to the last row, which is what brings the next page, and the wait
			// ends at twelve rows: eleven topics and the footer.
			topics.setSelection(topics.getCount() - 1);
			return topics.getAdapter().getCount() == 12;
		});
		// Topic 1 at index 10 shows the list runs newest first, with the first-posted topic
		// arriving on the second page.
		assertTrue(text(topics.getAdapter().getView(10, null, topics)).startsWith("Topic 1\n"));
	}

	@Test
	public void aTopicOpensWithItsRepliesTakesAReplyAndLikesAndItsOwnersHearOfThem() throws Exception {
		// The signed-in user befriends the topic's poster, after which the feed is expected to
		// hold that single topic; a third user owns the reply and its comment, so each owner's
		// notifications can be told apart.
		State.User me = TestApp.newUser();
		State.User friend = TestApp.newUser();
		State.User coach = TestApp.newUser();
		TestApp.befriend(me, friend);
		Item topic = post(friend, 5002, "Best shoes for trails", "<p>Rocky and wet, mostly.</p>");
		Item theirs = reply(topic, coach, "Lugs of 5 mm at least.");
		Item comment = TestApp.comment(theirs, coach, "And a rock plate");
		HomeActivity home = TestApp.signIn(me);
		TestApp.waitFor(() -> TestApp.feed(home).adapter.getCount() == 1);
		assertTrue(text(TestApp.row(home, 0)).contains("1 Reply\n"));
		// Tapping the row's top box opens ForumDetailFragment, and nothing is read until its
		// replies list holds three rows.
		TestApp.row(home, 0).findViewById(R.id.statusTopbox).performClick();

		ForumDetailFragment detail = (ForumDetailFragment) shown(home);
		ListView replies = (ListView) detail.getView().findViewById(R.id.lstreplies);
		TestApp.waitFor(() -> replies.getAdapter() != null && replies.getAdapter().getCount() == 3);
		String shownText = TestApp.rows(replies);
		assertTrue(shownText, shownText.contains("Best shoes for trails\nRocky and wet, mostly."));
		assertTrue(shownText.contains("Re : Best shoes for trails\nLugs of 5 mm at least.\n"));

		// A reply from the topic's reply button.
		detail.getView().findViewById(R.id.tot_reply_lay).performClick();
		assertSame(ForumPostFragment.class, shown(home).getClass());
		View form = shown(home).getView();
		// A reply opened from the topic's reply button comes with the topic's title after the same
		// "Re : " prefix the reply helper uses.
		assertEquals("Re : Best shoes for trails", ((TextView) form.findViewById(R.id.edit_topic)).getText().toString());
		type(home, (TextView) form.findViewById(R.id.edit_details), "Grip beats cushioning.");
		form.findViewById(R.id.btn_submit).performClick();
		// Submitting returns to this same detail instance, whose count must read "2 Replies" once
		// the new reply is in.
		TestApp.waitFor(() -> shown(home) == detail && "2 Replies".equals(
				((TextView) detail.getView().findViewById(R.id.txtReplyCount)).getText().toString()));
		assertTrue(text(replies.getAdapter().getView(2, null, replies)).contains("Grip beats cushioning."));
		// The server must also hold two entries in topic.comments: the seeded reply and the new
		// one.
		assertTrue(stored(() -> topic.comments.size() == 2));

		// The topic and the coach's reply liked; the coach's comment on it liked, and one added.
		detail.getView().findViewById(R.id.tot_like_lay).performClick();
		// Row 1 of the replies list is the seeded reply, and its like button is separate from the
		// topic's own button at the top.
		replies.getAdapter().getView(1, null, replies).findViewById(R.id.tot_like_lay).performClick();
		TestApp.waitFor(() -> stored(() -> topic.likes.contains(me.id) && theirs.likes.contains(me.id)));
		// The topic counts only one like, because the second like went to the reply.
		assertEquals("1 Like", ((TextView) detail.getView().findViewById(R.id.txtLikeCount)).getText().toString());
		// The reply's comment button opens CommentFragment, where row 1 is the seeded comment, so
		// the wait checks that row's text before liking it.
		replies.getAdapter().getView(1, null, replies).findViewById(R.id.tot_cmt_lay).performClick();
		CommentFragment comments = (CommentFragment) shown(home);
		ListView list = TestApp.commentList(comments);
		TestApp.waitFor(() -> list.getAdapter().getCount() > 1 && text(list.getAdapter().getView(1, null, list)).contains("And a rock plate"));
		list.getAdapter().getView(1, null, list).findViewById(R.id.txtlike).performClick();
		TestApp.waitFor(() -> stored(() -> comment.likes.contains(me.id)));
		type(home, (TextView) comments.getView().findViewById(R.id.edtcomment), "Which ones?");
		comments.getView().findViewById(R.id.btnsend).performClick();
		// The reply now has two comments: the seeded one and the one just sent.
		TestApp.waitFor(() -> stored(() -> theirs.comments.size() == 2));

		// Back on the feed, the row counts the replies.
		home.onBackPressed();
		// The first back leaves the comments and the second leaves the detail, which ends on the
		// feed, where the row must now count two replies.
		home.onBackPressed();
		TestApp.waitFor(() -> text(TestApp.row(home, 0)).contains("2 Replies\n"));

		// The topic's owner hears of the reply, the coach of the like, the comment and its like;
		// each sentence opens the topic.
		assertTrue(stored(() -> {
			// Only the poster's first notification is read, and it must be the only one, of type
			// 8, pointing at the topic and led by the new reply, topic.comments.get(1).
			State.Notification replied = (State.Notification) friend.notifications.get(0).item;
			return friend.notifications.size() == 1 && replied.type == 8 && replied.parent == topic
					&& replied.lead.id == topic.comments.get(1);
		}));
		// The reply's owner signs in, and the expected sentences run newest first: the comment,
		// then the like on that comment, then the like on the reply, which is the reverse of the
		// order they were made in.
		HomeActivity coachs = TestApp.signOutAndIn(home, coach);
		coachs.findViewById(R.id.notification).performClick();
		String name = me.firstName + " " + me.lastName;
		List<String> expected = Arrays.asList(name + " commented on a reply in the forum topic Best shoes for trails. \"Which ones?\"",
				name + " likes your comment on the forum reply \"And a rock plate\"",
				name + " likes your reply in the forum topic Best shoes for trails.");
		ListView sentences = (ListView) shown(coachs).getView().findViewById(android.R.id.list);
		// Footer rows are left out, so exactly three sentences must show.
		TestApp.waitFor(() -> sentences.getCount() - sentences.getFooterViewsCount() == 3);
		for (int i = 0; i < 3; i++) {
			View row = sentences.getAdapter().getView(i, null, sentences);
			assertEquals(expected.get(i), ((TextView) row.findViewById(R.id.fontFontTextView1)).getText().toString());
			// Each sentence must open the topic with its text, and going back returns to the list
			// so the next row can be read.
			row.findViewById(R.id.notificationFrame).performClick();
			ListView opened = (ListView) shown(coachs).getView().findViewById(R.id.lstreplies);
			TestApp.waitFor(() -> opened.getAdapter() != null
					&& TestApp.rows(opened).contains("Best shoes for trails\nRocky and wet"));
			coachs.onBackPressed();
		}
	}
}
