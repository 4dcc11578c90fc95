package in.ispg.ollco.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.fenrevo.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import in.ispg.ollco.TestApp;
import in.ispg.ollco.Videos.ViedoListingFragment;
import in.ispg.ollco.activity.HomeActivity;

@RunWith(RobolectricTestRunner.class)
public class UserProfileFragmentTest {

	@Test
	public void eachHeaderTileOpensItsScreen() throws Exception {
		HomeActivity home = TestApp.signIn(TestApp.newUser());
		UserProfileFragment profile = TestApp.openOwnProfile(home);
		View header = profile.getView();
		header.findViewById(R.id.txtmore).performClick();
		assertEquals(View.VISIBLE, header.findViewById(R.id.llmorescrolls).getVisibility());
		Object[][] tiles = { { R.id.txtaboutme, AboutMeFragment.class }, { R.id.txtfriends, FriendsListing.class },
				{ R.id.txtAlbums, PhotosFragment.class }, { R.id.txtEvents, UserEventsFragment.class },
				{ R.id.txtBlog, BlogsFragment.class }, { R.id.txtBulletin, BulletinFragment.class },
				{ R.id.txtArticles, ArticlesFragment.class }, { R.id.txtVideos, ViedoListingFragment.class },
				{ R.id.txtPolls, PollFragment.class } };
		for (Object[] tile : tiles) {
			header.findViewById((Integer) tile[0]).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			assertSame(tile[1], home.getSupportFragmentManager().findFragmentById(R.id.content_frame).getClass());
			home.onBackPressed();
			shadowOf(Looper.getMainLooper()).idle();
			assertSame(profile, home.getSupportFragmentManager().findFragmentById(R.id.content_frame));
		}
	}
}
