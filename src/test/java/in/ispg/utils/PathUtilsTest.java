/*
 * Tests check how PathUtils builds image and download addresses on Constants.IMAGESURL, with album
 * folders chosen by the static density field. Because density is static, its value would otherwise
 * carry from one test into the next.
 */
package in.ispg.utils;

import static org.junit.Assert.assertEquals;

import android.util.DisplayMetrics;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import in.ispg.ollco.Constants;

@RunWith(RobolectricTestRunner.class)
public class PathUtilsTest {

	@After
	public void resetDensity() {
		// Puts density back to 0 after every test; at 0, getAlbumspath returns its argument
		// unchanged.
		PathUtils.density = 0;
	}

	@Test
	@Config(qualifiers = "hdpi")
	public void densityIsReadFromTheDisplay() {
		new PathUtils(RuntimeEnvironment.getApplication());
		assertEquals(DisplayMetrics.DENSITY_HIGH, PathUtils.density);
		assertEquals(Constants.IMAGESURL + "uploads/Photo/thumb1/a.jpg", PathUtils.albumsThumb1("a.jpg"));
	}

	@Test
	public void albumFoldersFollowTheDensity() {
		assertEquals("thumb1", PathUtils.getAlbumspath("thumb1"));
		assertEquals("Thumb3", PathUtils.getAlbumspath3("Thumb3"));
		PathUtils.density = DisplayMetrics.DENSITY_MEDIUM;
		assertEquals(Constants.IMAGESURL + "uploads/Photo/thumb4/a.jpg", PathUtils.albumsThumb1("a.jpg"));
		assertEquals(Constants.IMAGESURL + "/uploads/Photo/Thumb6/a.jpg", PathUtils.albumsThumb3("a.jpg"));
		PathUtils.density = DisplayMetrics.DENSITY_XHIGH;
		assertEquals("thumb7", PathUtils.getAlbumspath3("x"));
		PathUtils.density = DisplayMetrics.DENSITY_XXXHIGH;
		assertEquals("Large", PathUtils.getAlbumspath3("x"));
		PathUtils.density = DisplayMetrics.DENSITY_TV;
		assertEquals("thumb2", PathUtils.getAlbumspath("thumb2"));
		assertEquals("Thumb3", PathUtils.getAlbumspath3("x"));
	}

	@Test
	public void missingNamesFallBackToPlaceholders() {
		String profiles = Constants.IMAGESURL + "/Uploads/ProfileImage/Thumb8/";
		assertEquals(profiles + "no-img-male.jpg", PathUtils.profileImage(null, 1));
		assertEquals(profiles + "no-img-female.jpg", PathUtils.profileImage("NULL", 2));
		assertEquals(profiles + "no-img-female.jpg", PathUtils.profileImage("  ", 0));
		assertEquals(profiles + "me.jpg", PathUtils.profileImage("me.jpg", 1));
		assertEquals(Constants.IMAGESURL + "uploads/Photo/thumb2/no-img.jpg", PathUtils.albumsThumb2("null"));
		assertEquals(Constants.IMAGESURL + "Uploads/Group/Medium/no-img.jpg", PathUtils.groupImage(""));
		assertEquals(Constants.IMAGESURL + "Uploads/Event/Thumb/no-img.jpg", PathUtils.eventImage(null));
		assertEquals(Constants.IMAGESURL + "Uploads/Event/Thumb2/e.jpg", PathUtils.eventImage("e.jpg"));
	}

	@Test
	public void videoPostersKeepFullUrls() {
		assertEquals("http://cdn.test/v.jpg", PathUtils.videoImage("http://cdn.test/v.jpg"));
		assertEquals(Constants.IMAGESURL + "uploads/videos/large/v.jpg", PathUtils.videoImage("v.jpg"));
		assertEquals(Constants.IMAGESURL + "Messages/FileDownload?filename=f.pdf", PathUtils.downloadUri("f.pdf").toString());
	}
}
