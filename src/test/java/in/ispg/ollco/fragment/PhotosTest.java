/*
 * Tests albums and photos through the app's screens: listing own and a friend's albums, and making
 * an album with a cover, tags and privacy. Further tests add a photo with a looked-up place, use
 * the full-screen viewer's likes and comments, like and comment an album's row, change the profile
 * picture, and open a photo post from the feed. The album() helper seeds albums straight into the
 * server state. It creates an album item and photo items that point at it, and writes XML listing
 * those photos as the album's text. Uploads run only when Start.runStartedServices is called, so
 * tests call it before waiting for uploaded results.
 */
package in.ispg.ollco.fragment;

import static in.ispg.ollco.TestApp.deviceIsAt;
import static in.ispg.ollco.TestApp.idle;
import static in.ispg.ollco.TestApp.pickerRow;
import static in.ispg.ollco.TestApp.row;
import static in.ispg.ollco.TestApp.state;
import static in.ispg.ollco.TestApp.stored;
import static in.ispg.ollco.TestApp.tapItem;
import static in.ispg.ollco.TestApp.text;
import static in.ispg.ollco.TestApp.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrevo.app.R;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowListPopupWindow;

import in.ispg.chipview.TagCompleteTextView;
import in.ispg.models.Album;
import in.ispg.models.Comment;
import in.ispg.models.autoCompleteItem;
import in.ispg.ollco.Start;
import in.ispg.ollco.TestApp;
import in.ispg.ollco.activity.HomeActivity;
import in.ispg.ollco.activity.PhotosViewActivity;
import standin.State;
import standin.State.Item;

@RunWith(RobolectricTestRunner.class)
public class PhotosTest {

	private static void tap(HomeActivity home, int id) {
		// idle() runs the fragment transactions and posted work the tap started, so the next
		// lookup sees the new screen.
		view(home, id).performClick();
		idle();
	}

	/** Taps the field and types into it; the activity reports the focus a device would give it. */
	private static void type(HomeActivity home, int id, String text) {
		EditText field = (EditText) view(home, id);
		field.requestFocus();
		shadowOf(home).setCurrentFocus(field);
		field.setText(text);
	}

	/** The album list's rows as they show: "name (photos)". */
	private static List<String> albums(HomeActivity home) {
		List<String> names = new ArrayList<String>();
		// When another screen is shown, this gives an empty list. A polling caller then keeps
		// waiting instead of failing on a cast.
		ListView list = TestApp.shown(home) instanceof PhotosFragment ? (ListView) view(home, R.id.lstalbumlist) : null;
		for (int i = 0; list != null && i < list.getCount() - list.getFooterViewsCount(); i++) {
			names.add(((TextView) row(home, R.id.lstalbumlist, i).findViewById(R.id.txtalbumname)).getText().toString());
		}
		return names;
	}

	private static int photosInGrid(HomeActivity home) {
		// Gives -1 while the grid is not shown. A wait for a photo count therefore cannot pass on
		// another screen.
		return TestApp.shown(home) instanceof PhotosGridFragment ? ((GridView) view(home, R.id.grdvimages)).getCount() : -1;
	}

	/** An album of the owner's as the album calls leave it, with photos of the given captions. */
	private static Item album(State.User owner, String name, String... captions) throws Exception {
		synchronized (state()) {
			// Albums use feed code 2005. The text starts null and is replaced by the XML built
			// below.
			Item album = state().addItem(Item.POST, 2005, owner.id, null);
			album.description = name;
			// For captions "A" and "B" the text becomes <Album> with one Photos element per photo,
			// each giving its ID and file, then </Album>.
			album.text = "<Album>";
			for (String caption : captions) {
				Item photo = state().addItem(Item.POST, 2001, owner.id, caption);
				// Each photo points at the album through wall type "album" and the album's ID.
				// photosOf finds photos by these two fields.
				photo.wallType = "album";
				photo.wall = album.id;
				photo.attachment = photo.id + ".png";
				album.text += "<Photos PhotoID=\"" + photo.id + "\" PhotoFile=\"" + photo.attachment + "\"/>";
			}
			album.text += "</Album>";
			return album;
		}
	}

	private static List<Item> photosOf(Item album) throws Exception {
		List<Item> photos = new ArrayList<Item>();
		synchronized (state()) {
			for (Item item : state().items.values()) {
				// Photos come back in the order the state's items map yields them. The tests take
				// index 1 as the second photo seeded.
				if (item.wallType.equals("album") && item.wall == album.id) {
					photos.add(item);
				}
			}
		}
		return photos;
	}

	/** Taps the album row and waits for its grid to show the number of photos. */
	private static void openAlbum(HomeActivity home, int row, int photos) throws Exception {
		// The tap goes to the row's inner layout, which carries the click handler, not to the list
		// item itself.
		row(home, R.id.lstalbumlist, row).findViewById(R.id.photos_fragment_list_item_layout).performClick();
		idle();
		TestApp.waitFor(() -> photosInGrid(home) == photos);
	}

	/** Picks a new PNG picture of the size in the gallery the app opened; returns its file. */
	private static File pick(HomeActivity home, int width, int height) throws Exception {
		File picture = File.createTempFile("picture", ".png");
		ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", picture);
		// The picked file is returned as the result of the gallery the app opened, so a tap that
		// opens the gallery must come first.
		Start.pick(home, picture);
		idle();
		return picture;
	}

	/** The size of the picture the view shows, "width x height", or "" while it shows none. */
	private static String shownSize(ImageView view) {
		Drawable picture = view.getDrawable();
		// A null or non-bitmap drawable gives "", which never equals a size being waited for.
		return picture instanceof BitmapDrawable ? ((BitmapDrawable) picture).getBitmap().getWidth() + " x "
				+ ((BitmapDrawable) picture).getBitmap().getHeight() : "";
	}

	/** The page of the photo viewer for the photo at position, once its details have loaded. */
	private static View photoPage(HomeActivity home, int position) throws Exception {
		PhotosViewActivity viewer = (PhotosViewActivity) TestApp.shown(home);
		// The array lets the lambda hand the found view back, because a local variable it captures
		// cannot be reassigned.
		View[] page = new View[1];
		TestApp.waitFor(() -> {
			for (Fragment f : viewer.getChildFragmentManager().getFragments()) {
				// The pager keeps more than one page fragment. The one wanted has a "page"
				// argument equal to position, and a visible like label marks its details as
				// loaded.
				if (f.getArguments().getInt("page") == position && f.getView() != null
						&& f.getView().findViewById(R.id.txtlike).getVisibility() == View.VISIBLE) {
					page[0] = f.getView();
					return true;
				}
			}
			return false;
		});
		return page[0];
	}

	/** Types a comment on the comment screen, sends it and waits for the screen to list it. */
	private static void comment(HomeActivity home, String comment) throws Exception {
		assertTrue(TestApp.shown(home) instanceof CommentFragment);
		type(home, R.id.edtcomment, comment);
		tap(home, R.id.btnsend);
		ListView comments = (ListView) view(home, R.id.lstcomments);
		TestApp.waitFor(() -> {
			for (int i = 0; i < comments.getAdapter().getCount(); i++) {
				Object row = comments.getAdapter().getItem(i);
				// Rows that are not comments are skipped. The wait ends once a comment with
				// exactly this text is listed.
				if (row instanceof Comment && comment.equals(((Comment) row).getComment())) {
					return true;
				}
			}
			return false;
		});
	}

	/** The names the like screen lists, once it has loaded. */
	private static List<String> likers(HomeActivity home) throws Exception {
		assertTrue(TestApp.shown(home) instanceof LikeFragment);
		ListView list = (ListView) view(home, R.id.lstlike);
		// An adapter is set only once the likers have loaded, so its presence is the signal to
		// read them.
		TestApp.waitFor(() -> list.getAdapter() != null);
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			names.add(text(list.getAdapter().getView(i, null, list), R.id.txtprofilename));
		}
		return names;
	}

	@Test
	public void theMenuListsOwnAlbumsAndAFriendsProfileAndFeedTheirs() throws Exception {
		State.User me = TestApp.newUser();
		State.User friend = TestApp.newUser();
		TestApp.befriend(me, friend);
		album(me, "Coast", "Dawn", "Dusk");
		album(me, "Hills", "Summit");
		album(friend, "Track days", "Lap one");
		// The friend's second album is given privacy 3. It is the album left out of the friend's
		// list at the end of the test.
		album(friend, "Private", "Mine only").privacy.add(3);
		HomeActivity home = TestApp.signIn(me);
		TestApp.waitFor(() -> TestApp.feed(home).adapter.getCount() == 3);
		row(home, 0).findViewById(R.id.album_cont_lay).performClick();
		idle();
		TestApp.waitFor(() -> photosInGrid(home) == 1);
		// The grid opened from the feed has its add-photo control hidden.
		assertEquals(View.GONE, view(home, R.id.add_photo_layout).getVisibility());

		TestApp.tapMenuItem(home, home.getString(R.string.photos));
		// Rows read "name (count)" with the newest album first.
		TestApp.waitFor(() -> albums(home).equals(Arrays.asList("Hills (1)", "Coast (2)")));
		// The control for creating an album shows on one's own list and stays hidden on a
		// friend's, as checked at the end of the test.
		assertEquals(View.VISIBLE, view(home, R.id.create_forum_layout).getVisibility());

		// The menu item under R.string.bunnies lists friends, here the one friend.
		TestApp.tapMenuItem(home, home.getString(R.string.bunnies));
		ListView friends = (ListView) view(home, R.id.photos_blogs_article_fragment_list);
		TestApp.waitFor(() -> friends.getCount() - friends.getFooterViewsCount() == 1);
		tapItem(friends, 0);
		// The wait covers the profile screen, its albums link and the friend's name in the header,
		// because these load in turn.
		TestApp.waitFor(() -> TestApp.shown(home) instanceof UserProfileFragment && view(home, R.id.txtAlbums) != null
				&& ((TextView) view(home, R.id.txtHeaderUsername)).getText().toString().startsWith(friend.firstName));
		tap(home, R.id.txtAlbums);
		// Only the album without privacy 3 is listed for the friend.
		TestApp.waitFor(() -> albums(home).equals(Arrays.asList("Track days (1)")));
		assertEquals(View.GONE, view(home, R.id.create_forum_layout).getVisibility());
	}

	@Test
	public void anAlbumMadeWithCoverTagsAndPrivacyShowsInTheListOnceUploaded() throws Exception {
		State.User me = TestApp.newUser();
		HomeActivity home = TestApp.signIn(me);
		TestApp.tapMenuItem(home, home.getString(R.string.photos));
		// Before any album exists, the list shows the no-photo text in its empty view.
		TestApp.waitFor(() -> ((TextView) view(home, android.R.id.empty)).getText().toString()
				.equals(home.getString(R.string.no_photo_found)));
		tap(home, R.id.create_forum_layout);
		assertTrue(TestApp.shown(home) instanceof AlbumAddFragment);

		type(home, R.id.edtalbumname, "Coast run");
		type(home, R.id.edtcaption, "Harbour at dawn");
		type(home, R.id.edtlocation, "Fort Kochi");
		TagCompleteTextView tags = (TagCompleteTextView) view(home, R.id.txt_tag);
		tags.requestFocus();
		// Suggestions show from two letters on; each change asks for the data file's tags that hold
		// the text typed so far: 2, then 1.
		tags.append("ra");
		TestApp.waitFor(() -> tags.getAdapter().getCount() == 2);
		tags.append("c");
		TestApp.waitFor(() -> tags.getAdapter().getCount() == 1);
		tags.append("e");
		TestApp.waitFor(() -> tags.getAdapter().getCount() == 1);
		assertEquals("Race day", ((autoCompleteItem) tags.getAdapter().getItem(0)).getName());
		// The drop-down is shown, then the list item matching the name is clicked through the
		// popup, as a user's tap would.
		tags.showDropDown();
		idle();
		for (int i = 0; i < tags.getAdapter().getCount(); i++) {
			if (((autoCompleteItem) tags.getAdapter().getItem(i)).getName().equals("Race day")) {
				ShadowListPopupWindow.getLatestListPopupWindow().performItemClick(i);
				break;
			}
		}
		// Choosing the suggestion adds exactly one tag to the field.
		assertEquals(1, tags.getObjects().size());

		tap(home, R.id.txt_privacy);
		((CheckBox) pickerRow((ListView) view(home, R.id.lstprivacy), "Friends").findViewById(R.id.chkbxprivacy)).performClick();
		tap(home, R.id.btnok);
		assertEquals("Friends", ((TextView) view(home, R.id.txt_privacy)).getText().toString());

		tap(home, R.id.btnselectphoto);
		File cover = pick(home, 40, 30);
		assertTrue(view(home, R.id.imgphotothumbnail).isShown());
		// Submitting returns to the album list at once. The upload waits for the started services
		// to run.
		tap(home, R.id.btn_submit);
		assertTrue(TestApp.shown(home) instanceof PhotosFragment);

		Start.runStartedServices();
		TestApp.waitFor(() -> albums(home).equals(Arrays.asList("Coast run (1)")));
		// The list item's ID is the album's item ID in the state.
		Item album = state().items.get(((Album) ((ListView) view(home, R.id.lstalbumlist))
				.getAdapter().getItem(0)).getID());
		assertEquals("Coast run", album.description);
		assertEquals("Fort Kochi", album.location);
		assertEquals(Arrays.asList(2), album.privacy);
		assertEquals(Arrays.asList("Race day"), album.fields.get("Tags"));
		Item photo = photosOf(album).get(0);
		assertEquals("Harbour at dawn", photo.text);
		// The stored file, under the lowercased upload path, must match the picked cover byte for
		// byte.
		assertTrue(Arrays.equals(Files.readAllBytes(cover.toPath()), state().files.get("/uploads/photo/" + photo.attachment.toLowerCase())));
	}

	@Test
	public void aPhotoAddedToAnAlbumWithItsPlaceShowsInTheGridAndTheFeed() throws Exception {
		State.User me = TestApp.newUser();
		Item album = album(me, "Coast run", "Harbour at dawn");
		HomeActivity home = TestApp.signIn(me);
		TestApp.tapMenuItem(home, home.getString(R.string.photos));
		TestApp.waitFor(() -> albums(home).size() == 1);
		openAlbum(home, 0, 1);
		tap(home, R.id.add_photo_layout);
		assertTrue(TestApp.shown(home) instanceof PhotoAddFragment);

		type(home, R.id.edttitbit, "Lighthouse steps");
		tap(home, R.id.imageaddphoto);
		pick(home, 48, 36);
		// With no position known the lookup finds no place, and the photo would go without one.
		TextView place = (TextView) view(home, R.id.txtlocation);
		tap(home, R.id.imageButtonLocation);
		// The place lookup runs on AsyncTask's pool. Waiting until every task handed to it has
		// completed means the lookup without a position has finished before the label is checked.
		ThreadPoolExecutor lookups = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		TestApp.waitFor(() -> lookups.getCompletedTaskCount() == lookups.getTaskCount());
		idle();
		assertEquals(View.GONE, place.getVisibility());
		// With a position set, the lookup finds the place. The label shows it with a leading " at
		// ", and the photo stores the bare name.
		deviceIsAt(9.93, 76.26);
		tap(home, R.id.imageButtonLocation);
		TestApp.waitFor(() -> place.getVisibility() == View.VISIBLE);
		assertEquals(" at Kochi", place.getText().toString());

		tap(home, R.id.imgshare);
		// Sharing returns to the album's grid before the upload has run.
		assertTrue(TestApp.shown(home) instanceof PhotosGridFragment);
		Start.runStartedServices();
		TestApp.waitFor(() -> photosInGrid(home) == 2);
		// Index 1 is the new photo, after the one seeded with the album.
		Item photo = photosOf(album).get(1);
		assertEquals("Lighthouse steps", photo.text);
		assertEquals("Kochi", photo.location);
		// The photo is stored with privacy 1, although the test chooses none on this screen.
		assertEquals(Arrays.asList(1), photo.privacy);

		// Runs the syncs the app requested, which the feed's album row below waits on.
		Start.runRequestedSyncs();
		TestApp.tapMenuItem(home, home.getString(R.string.news_feed));
		TitbitsMainFragment feed = (TitbitsMainFragment) TestApp.shown(home);
		ListView rows = (ListView) home.findViewById(R.id.feedListView1);
		// The album's row, from the sign-in's sync with one picture, then from this one's with two.
		TestApp.waitFor(() -> feed.adapter.getCount() == 1
				&& feed.adapter.getView(0, null, rows).findViewById(R.id.imgalbum2).getVisibility() == View.VISIBLE);
		String title = ((TextView) feed.adapter.getView(0, null, rows).findViewById(R.id.post_header_layout)
				.findViewById(R.id.shared_txtTitle)).getText().toString();
		// The title goes into the assertion's message, so a failure shows what the row said.
		assertTrue(title, title.contains("added images to"));
	}

	@Test
	public void photosAreSwipedFullScreenLikedCommentedAndTheirLikersListed() throws Exception {
		State.User me = TestApp.newUser();
		Item album = album(me, "Coast run", "Harbour at dawn", "Lighthouse steps");
		// The second seeded photo, whose likes and comments are checked on the viewer's second
		// page.
		Item second = photosOf(album).get(1);
		HomeActivity home = TestApp.signIn(me);
		TestApp.tapMenuItem(home, home.getString(R.string.photos));
		TestApp.waitFor(() -> albums(home).size() == 1);
		openAlbum(home, 0, 2);
		tapItem((GridView) view(home, R.id.grdvimages), 0);
		assertTrue(TestApp.shown(home) instanceof PhotosViewActivity);
		assertEquals("Harbour at dawn", text(photoPage(home, 0), R.id.txtcaption));

		((ViewPager) view(home, R.id.photopager)).setCurrentItem(1, true);
		idle();
		View page = photoPage(home, 1);
		assertEquals("Lighthouse steps", text(page, R.id.txtcaption));
		page.findViewById(R.id.txtlike).performClick();
		// The like label turns to "Unlike" once the like is done, and the count then reads "1
		// Likes".
		TestApp.waitFor(() -> text(page, R.id.txtlike).equals(home.getString(R.string.Unlike)));
		assertEquals("1 Likes", text(page, R.id.txtnooflikes));
		assertTrue(stored(() -> second.likes.contains(me.id)));

		// Tapping the likes count opens the like screen. Going back returns to the same viewer
		// page, so page stays usable.
		page.findViewById(R.id.txtnooflikes).performClick();
		idle();
		assertEquals(Arrays.asList(me.firstName + " " + me.lastName), likers(home));
		home.onBackPressed();
		idle();
		page.findViewById(R.id.txtnoofcomments).performClick();
		idle();
		comment(home, "Worth every step");
		TestApp.waitFor(() -> stored(() -> second.comments.size() == 1));
		assertEquals("Worth every step", state().items.get(second.comments.get(0)).text);
		home.onBackPressed();
		idle();
		// After returning, only the commented photo's page shows one comment. The first page still
		// shows none.
		TestApp.waitFor(() -> text(page, R.id.txtnoofcomments).equals("1 Comments"));
		assertEquals("0 Comments", text(photoPage(home, 0), R.id.txtnoofcomments));
	}

	@Test
	public void anAlbumIsLikedCommentedAndItsLikersListedFromItsRow() throws Exception {
		State.User me = TestApp.newUser();
		Item album = album(me, "Coast run", "Harbour at dawn");
		HomeActivity home = TestApp.signIn(me);
		TestApp.tapMenuItem(home, home.getString(R.string.photos));
		TestApp.waitFor(() -> albums(home).size() == 1);
		View row = row(home, R.id.lstalbumlist, 0);

		row.findViewById(R.id.tot_like_lay).performClick();
		// The count is checked before waiting for the stored like, so the row must update on the
		// tap itself.
		assertEquals("1 " + home.getString(R.string.like), text(row, R.id.txtnooflikes));
		TestApp.waitFor(() -> stored(() -> album.likes.contains(me.id)));
		row.findViewById(R.id.txtnooflikes).performClick();
		idle();
		assertEquals(Arrays.asList(me.firstName + " " + me.lastName), likers(home));
		home.onBackPressed();
		idle();

		row.findViewById(R.id.tot_cmt_lay).performClick();
		idle();
		comment(home, "Great light");
		TestApp.waitFor(() -> stored(() -> album.comments.size() == 1));
		home.onBackPressed();
		idle();
		// The row is read again here rather than reused, and its comment count must read one.
		TestApp.waitFor(() -> text(row(home, R.id.lstalbumlist, 0), R.id.txtnoofcomments).equals("1 " + home.getString(R.string.comment)));
	}

	@Test
	public void aNewProfilePictureFromTheProfileHeaderShowsThereAndInTheMenu() throws Exception {
		State.User me = TestApp.newUser();
		HomeActivity home = TestApp.signIn(me);
		TestApp.openOwnProfile(home);
		tap(home, R.id.imgHeaderUserpic);
		assertTrue(TestApp.shown(home) instanceof ProfilePhotoFragment);

		// The new picture is 40 x 30, so its size tells it apart from the server's placeholders.
		tap(home, R.id.btnchangephoto);
		// The placeholder pictures the server has are 64 x 64.
		File picture = pick(home, 40, 30);
		assertEquals("40 x 30", shownSize((ImageView) view(home, R.id.imgprofilephoto)));
		// Uploading returns to the profile at once. The picture is sent when the started services
		// run.
		tap(home, R.id.btnupload);
		assertTrue(TestApp.shown(home) instanceof UserProfileFragment);
		Start.runStartedServices();

		ImageView header = (ImageView) view(home, R.id.imgHeaderUserpic);
		TestApp.waitFor(() -> shownSize(header).equals("40 x 30"));
		// The uploaded bytes are stored under the lowercased profile-image path for the user's new
		// display image name.
		assertTrue(Arrays.equals(Files.readAllBytes(picture.toPath()),
				state().files.get("/uploads/profileimage/" + me.displayImage.toLowerCase())));
		// After the tap on button1, the menu's user picture must also become the new 40 x 30 one.
		home.findViewById(R.id.button1).performClick();
		ImageView menuPicture = (ImageView) home.findViewById(R.id.imageViewUserImage);
		TestApp.waitFor(() -> shownSize(menuPicture).equals("40 x 30"));
	}

	@Test
	public void aPhotoPostOpensFromTheFeedFullScreenWithItsDetails() throws Exception {
		State.User me = TestApp.newUser();
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(new BufferedImage(48, 36, BufferedImage.TYPE_INT_RGB), "png", png);
		synchronized (state()) {
			Item post = state().addItem(Item.POST, 2001, me.id, "Sunrise at the pier");
			post.attachment = post.id + ".png";
			// The picture file is stored where photo attachments are read from, so the viewer can
			// load its 48 x 36 image.
			state().putFile("uploads/Photo/" + post.attachment, png.toByteArray());
		}
		HomeActivity home = TestApp.signIn(me);
		TitbitsMainFragment feed = (TitbitsMainFragment) TestApp.shown(home);
		ListView rows = (ListView) home.findViewById(R.id.feedListView1);
		TestApp.waitFor(() -> feed.adapter.getCount() == 1);

		// Tapping the row's picture opens the full-screen viewer at position 0.
		feed.adapter.getView(0, null, rows).findViewById(R.id.imgStatus).performClick();
		idle();
		// A photo in no album: its details still give the caption, the likes and the picture.
		View page = photoPage(home, 0);
		assertEquals("Sunrise at the pier", text(page, R.id.txtcaption));
		assertEquals("0 Likes", text(page, R.id.txtnooflikes));
		TestApp.waitFor(() -> shownSize((ImageView) page.findViewById(R.id.imgphoto)).equals("48 x 36"));
	}
}
