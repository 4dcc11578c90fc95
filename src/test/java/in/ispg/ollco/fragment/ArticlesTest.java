/*
 * Robolectric tests of the articles, blogs and bulletins opened from the "more" tiles of the own
 * profile. KINDS drives the first two tests over all three kinds, so a new kind is covered by
 * adding a row, and openList and detail wait for loading before returning. Content is seeded
 * straight into the server's State through post and addItem, and each result is checked both on
 * screen and in that state under its lock. The other tests cover the detail screen's image, likes,
 * comments and sharing, and opening a detail from a feed row.
 */
package in.ispg.ollco.fragment;

import static in.ispg.ollco.TestApp.pickerRow;
import static in.ispg.ollco.TestApp.post;
import static in.ispg.ollco.TestApp.row;
import static in.ispg.ollco.TestApp.shown;
import static in.ispg.ollco.TestApp.shownRow;
import static in.ispg.ollco.TestApp.stored;
import static in.ispg.ollco.TestApp.text;
import static in.ispg.ollco.TestApp.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.support.v4.app.Fragment;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrevo.app.R;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.Arrays;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import in.ispg.chipview.TagCompleteTextView;
import in.ispg.ollco.Constants;
import in.ispg.ollco.TestApp;
import in.ispg.ollco.activity.HomeActivity;
import standin.State;
import standin.State.Item;

@RunWith(RobolectricTestRunner.class)
public class ArticlesTest {

	/** Each kind: its profile tile, list screen, add screen, feed code, second category (ID, name). */
	static final Object[][] KINDS = {
			{ R.id.txtArticles, ArticlesFragment.class, ArticleAddFragment.class, 5007, 93002, "Nutrition" },
			{ R.id.txtBlog, BlogsFragment.class, BlogAddFragment.class, 5006, 95002, "Gear" },
			{ R.id.txtBulletin, BulletinFragment.class, BulletinAddFragment.class, 5021, 94002, "Races and results" } };

	/** On the own profile, "more" and then the kind's tile; its list shows once loaded. */
	static ListView openList(HomeActivity home, int tile) throws Exception {
		View profile = TestApp.openOwnProfile(home).getView();
		// The kind tiles show only after "more" is tapped.
		profile.findViewById(R.id.txtmore).performClick();
		profile.findViewById(tile).performClick();
		View list = shown(home).getView();
		// The list is read only after its progress bar is gone, so its rows are final.
		TestApp.waitFor(() -> list.findViewById(R.id.progressBar1).getVisibility() == View.GONE);
		return (ListView) list.findViewById(R.id.photos_blogs_article_fragment_list);
	}

	/** The detail screen shown, once its item and comments have loaded. */
	static ArticleBlogsDetailFragment detail(HomeActivity home) throws Exception {
		ArticleBlogsDetailFragment detail = (ArticleBlogsDetailFragment) shown(home);
		// The comment box shows once the item and its comments have loaded, and marks the screen
		// as ready.
		TestApp.waitFor(() -> detail.getView().findViewById(R.id.comment_add).getVisibility() == View.VISIBLE);
		return detail;
	}

	@Test
	public void theProfileListsItsArticlesBlogsAndBulletinsEachApart() throws Exception {
		State.User me = TestApp.newUser();
		State.User other = TestApp.newUser();
		for (Object[] kind : KINDS) {
			post(me, (Integer) kind[3], "Older " + kind[3], "<p>First</p>");
			post(me, (Integer) kind[3], "Newer " + kind[3], "<p>Second</p>");
			// Another user's item of the same kind, which must not appear in the own list.
			post(other, (Integer) kind[3], "Not mine " + kind[3], "<p>Theirs</p>");
		}
		HomeActivity home = TestApp.signIn(me);

		for (Object[] kind : KINDS) {
			// Each kind is opened again from the own profile, after the back press at the end of
			// the previous round.
			ListView list = openList(home, (Integer) kind[0]);
			assertSame(kind[1], shown(home).getClass());
			assertEquals(2 + 1, list.getAdapter().getCount()); // and the loading footer
			// Rows are newest first, with the title on the first line of the row's text.
			assertTrue(text(row(list, 0)).startsWith("Newer " + kind[3] + "\n"));
			assertTrue(text(row(list, 1)).startsWith("Older " + kind[3] + "\n"));
			// The add button shows on the own list.
			assertEquals(View.VISIBLE, shown(home).getView().findViewById(R.id.create_forum_layout).getVisibility());
			home.onBackPressed();
		}
	}

	@Test
	public void eachKindIsWrittenWithCategoryTagsAndPrivacyAndListedAfterTheRefresh() throws Exception {
		State.User me = TestApp.newUser();
		HomeActivity home = TestApp.signIn(me);

		for (Object[] kind : KINDS) {
			int code = (Integer) kind[3];
			ListView list = openList(home, (Integer) kind[0]);
			assertEquals(1, list.getAdapter().getCount()); // the loading footer alone
			// Clears earlier toasts so the wait below sees this screen's category toast, not the
			// one left from a previous kind.
			ShadowToast.reset();
			shown(home).getView().findViewById(R.id.create_forum_layout).performClick();
			Fragment add = shown(home);
			assertSame(kind[2], add.getClass());
			View form = add.getView();
			// The category list loads from the server, and its success toast signals that the
			// picker can be opened.
			TestApp.waitFor(() -> " category loading success".equals(ShadowToast.getTextOfLatestToast()));

			form.findViewById(R.id.txt_category).performClick();
			ListView categories = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.category_lv);
			// Index 1 is the kind's second category, whose ID and name are the last two KINDS
			// columns.
			categories.performItemClick(categories.getAdapter().getView(1, null, categories), 1, 1);
			assertEquals(kind[5], ((TextView) form.findViewById(R.id.txt_category)).getText().toString());

			// Refused as the screen checks: a title first, then a body.
			form.findViewById(R.id.btn_submit).performClick();
			assertEquals(home.getString(R.string.title_required), ShadowToast.getTextOfLatestToast());
			type(home, (TextView) form.findViewById(R.id.edit_title), "Fuel for the long run " + code);
			form.findViewById(R.id.btn_submit).performClick();
			assertEquals(home.getString(R.string.description_required), ShadowToast.getTextOfLatestToast());
			type(home, (TextView) form.findViewById(R.id.edit_description), "Eat a banana an hour before.");

			// A tag: each edit asks the server for the tags holding the text after it; once
			// "Trai" brings the one suggestion, a comma takes it.
			TagCompleteTextView tags = (TagCompleteTextView) form.findViewById(R.id.txt_tag);
			TestApp.typeTag(home, tags, "Trai", "l");
			assertEquals(1, tags.getObjects().size());

			// Privacy: the picker, "Only me", OK; the add screen shows the choice.
			form.findViewById(R.id.txt_privacy).performClick();
			assertSame(CustomPrivacyFragment.class, shown(home).getClass());
			ListView options = (ListView) shown(home).getView().findViewById(R.id.lstprivacy);
			pickerRow(options, "Only me").findViewById(R.id.txtprivacy).performClick();
			shown(home).getView().findViewById(R.id.btnok).performClick();
			assertSame(add, shown(home));
			// Nothing reaches the server until submit, as the check after this one confirms.
			assertEquals("Only me", ((TextView) form.findViewById(R.id.txt_privacy)).getText().toString());
			assertTrue(stored(me, code).isEmpty());

			form.findViewById(R.id.btn_submit).performClick();
			// After submit the screen returns to the list, which refreshes to one row plus the
			// loading footer.
			TestApp.waitFor(() -> shown(home).getClass() == kind[1] && list.getAdapter().getCount() == 2);
			assertTrue(text(row(list, 0)).startsWith("Fuel for the long run " + code + "\n"));
			Item item = stored(me, code).get(0);
			assertEquals("Eat a banana an hour before.", item.description);
			// The "Only me" choice is expected in the stored item as the privacy list [3].
			assertEquals(Arrays.asList(3), item.privacy);
			assertEquals(kind[4], item.fields.get("CategoryId"));
			assertEquals(Arrays.asList("Trail running"), item.fields.get("Tags"));
			// Goes back to the profile so the next kind starts from there.
			home.onBackPressed();
		}
	}

	@Test
	public void theDetailShowsTheItemWithItsImageAndTakesCommentsLikesAndAShare() throws Exception {
		State state = TestApp.server().getState();
		State.User me = TestApp.newUser();
		State.User friend = TestApp.newUser();
		TestApp.befriend(me, friend);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		// A real 40 by 20 PNG, so the body's image can be decoded and given a size.
		ImageIO.write(new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB), "png", png);
		Item article = post(me, 5007, "Hill repeats", "<p>Six hills, walk down.</p><img src=\""
				+ Constants.IMAGESURL + "uploads/Photo/hill.png\">");
		Item theirs;
		synchronized (state) {
			// Stores the bytes under the path the body's img tag points to, so the image request
			// finds them.
			state.putFile("uploads/Photo/hill.png", png.toByteArray());
			theirs = state.addItem(Item.COMMENT, 5007, friend.id, "Great session!");
			// The comment is linked both ways, by its parent and in the article's comment list,
			// before sign-in.
			theirs.parent = article.id;
			article.comments.add(theirs.id);
		}
		HomeActivity home = TestApp.signIn(me);
		ListView articles = openList(home, R.id.txtArticles);

		// From the list's row: liked, its comments shown, then the row opens the detail.
		shownRow(articles, 0).findViewById(R.id.tot_like_lay).performClick();
		// The row's count updates on screen first; the server's like list is checked after it.
		TestApp.waitFor(() -> text(shownRow(articles, 0)).contains("1 Like\n"));
		TestApp.waitFor(() -> {
			synchronized (state) {
				return article.likes.contains(me.id);
			}
		});
		shownRow(articles, 0).findViewById(R.id.tot_cmt_lay).performClick();
		assertSame(CommentFragment.class, shown(home).getClass());
		TestApp.waitFor(() -> text(shown(home).getView()).contains("Great session!"));
		home.onBackPressed();
		// The row's main layout opens the detail screen.
		shownRow(articles, 0).findViewById(R.id.photos_fragment_list_item_layout).performClick();

		View detail = detail(home).getView();
		assertTrue(text(detail), text(detail).contains("Hill repeats\nSix hills, walk down."));
		// Below the item (its picture may have come in already), scrolled to as a user does.
		ListView list = (ListView) detail.findViewById(R.id.lstcomments);
		// Row 0 of the comment list is the item itself and row 1 the friend's comment.
		assertTrue(text(shownRow(list, 1)).contains("Great session!"));
		shownRow(list, 0);
		TextView body = (TextView) detail.findViewById(R.id.txtdescription);
		// The image has loaded once its span's drawable has a height above zero.
		TestApp.waitFor(() -> ((Spanned) body.getText()).getSpans(0, body.length(), ImageSpan.class)[0]
				.getDrawable().getBounds().height() > 0);

		// The item unliked and liked again, the friend's comment liked.
		TextView like = (TextView) detail.findViewById(R.id.txtflaglikes);
		// It reads "Unlike" because the item was liked from the list row.
		assertEquals(home.getString(R.string.Unlike), like.getText().toString());
		like.performClick();
		// The label flips at once, before the server confirms.
		assertEquals(home.getString(R.string.like), like.getText().toString());
		TestApp.waitFor(() -> {
			synchronized (state) {
				return article.likes.isEmpty();
			}
		});
		like.performClick();
		ListView comments = (ListView) detail.findViewById(R.id.lstcomments);
		// Likes the friend's comment on its row, while the item's like goes back on through the
		// tap above.
		shownRow(comments, 1).findViewById(R.id.txtlike).performClick();
		TestApp.waitFor(() -> {
			synchronized (state) {
				return article.likes.contains(me.id) && theirs.likes.contains(me.id);
			}
		});

		// A comment added shows below the friend's; deleted through its long-press menu.
		type(home, (TextView) detail.findViewById(R.id.edtcomment), "Thanks, same time next week?");
		detail.findViewById(R.id.btnpost).performClick();
		// Three rows: the item, the friend's comment and the new one.
		TestApp.waitFor(() -> comments.getAdapter().getCount() == 3);
		assertTrue(text(shownRow(comments, 2)).contains("Thanks, same time next week?"));
		synchronized (state) {
			assertEquals(2, article.comments.size());
			assertEquals("Thanks, same time next week?", state.items.get(article.comments.get(1)).text);
		}
		shownRow(comments, 2).showContextMenu(); // as a long press on the row does
		ListView menu = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
		// The first item of the long-press menu deletes the comment.
		menu.performItemClick(menu.getAdapter().getView(0, null, menu), 0, 0);
		// The row goes from the list at once; the server's copy is awaited after.
		assertEquals(2, comments.getAdapter().getCount());
		TestApp.waitFor(() -> {
			synchronized (state) {
				return article.comments.size() == 1;
			}
		});

		// Shared on the own wall.
		detail.findViewById(R.id.txtshare).performClick();
		assertSame(ShareFragment.class, shown(home).getClass());
		shown(home).getView().findViewById(R.id.shareButton).performClick();
		// Sharing returns to the detail screen, so this waits for it before checking the share.
		TestApp.waitFor(() -> shown(home) instanceof ArticleBlogsDetailFragment);
		synchronized (state) {
			assertEquals(1, article.shares.size());
			// The share is its own item, placed on the user's own wall.
			assertEquals(me.id, state.items.get(article.shares.get(0)).wall);
		}
	}

	@Test
	public void aFeedRowOpensItsItemsDetail() throws Exception {
		State.User me = TestApp.newUser();
		State.User friend = TestApp.newUser();
		TestApp.befriend(me, friend);
		// A long body, so the test can check that its later text shows on the detail screen.
		String body = "<p>Ten weeks of base miles, one long run a week and a rest day after it. "
				+ "The plan that took me from my first 10k to the half marathon without a single injury, "
				+ "with the easy pace, the long run and the strides written out week by week.</p>";
		post(friend, 5007, "From 10k to the half", body);
		HomeActivity home = TestApp.signIn(me);

		TitbitsMainFragment feed = (TitbitsMainFragment) shown(home);
		// The feed loads from the server, so this waits for its one row.
		TestApp.waitFor(() -> feed.adapter.getCount() == 1);
		View row = TestApp.row(home, 0);
		assertTrue(text(row), text(row).contains(friend.firstName + " " + friend.lastName + " posted an article"));
		assertTrue(text(row).contains("From 10k to the half"));
		// "Read more" on the feed row opens the item's detail.
		row.findViewById(R.id.txt_readmore).performClick();

		View shownDetail = detail(home).getView();
		assertTrue(text(shownDetail), text(shownDetail).contains("From 10k to the half\n"));
		// The detail must show text from late in the body, not just its start.
		assertTrue(text(shownDetail).contains("without a single injury"));
	}
}
