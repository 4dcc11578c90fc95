/*
 * Builds server URLs for photos, profile, group, event, page and video images by appending folder
 * paths and file names to Constants.IMAGESURL. Some album methods choose a thumbnail folder from
 * the screen density, which the constructor reads into a static field shared by all the static
 * methods. Until a PathUtils has been constructed that field is 0 and the default folder is used.
 * Several builders swap in a placeholder file name for null, blank or "null" names.
 */
package in.ispg.utils;

import android.content.Context;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import in.ispg.ollco.Constants;

public class PathUtils {
	/**
	 * Screen densityDpi, or 0 before any instance exists; each later construction overwrites it.
	 */
	public static int density = 0;

	public PathUtils(Context ctx) {
		displaymetrix(ctx);
	}

	private void displaymetrix(Context ctx) {
		WindowManager wm = (WindowManager) ctx
				.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		DisplayMetrics metrics = new DisplayMetrics();
		display.getMetrics(metrics);
		density = metrics.densityDpi;
	}

	public static String albumsThumb1(String itemname) {
		return Constants.IMAGESURL + "uploads/Photo/"
				+ getAlbumspath("thumb1") + "/" + itemname;
	}

	/**
	 * With density set, high and above map to thumb1 and low or medium map to thumb4; an unlisted
	 * value such as tvdpi keeps the passed default, as does density 0.
	 */
	public static String getAlbumspath(String defaultpath) {
		String thumbfile = defaultpath;
		if (density != 0) {
			switch (density) {

			case DisplayMetrics.DENSITY_HIGH:
				thumbfile = "thumb1";
				break;
			case DisplayMetrics.DENSITY_LOW:
				thumbfile = "thumb4";
				break;
			case DisplayMetrics.DENSITY_XXXHIGH:
				thumbfile = "thumb1";
				break;
			case DisplayMetrics.DENSITY_XHIGH:
				thumbfile = "thumb1";
				break;
			case DisplayMetrics.DENSITY_MEDIUM:
				thumbfile = "thumb4";
				break;
			case DisplayMetrics.DENSITY_XXHIGH:
				thumbfile = "thumb1";
				break;
			default:
				break;
			}
		}
		return thumbfile;
	}

	/**
	 * Only the literal text "null", in any case, is replaced by the placeholder; a real null
	 * throws NullPointerException.
	 */
	public static String albumsThumb2(String itemname) {
		return Constants.IMAGESURL
				+ "uploads/Photo/thumb2/"
				+ (itemname.equalsIgnoreCase("null") ? "no-img.jpg" : itemname);
	}

	public static String albumsThumb3(String itemname) {
		return Constants.IMAGESURL + "/uploads/Photo/"
				+ getAlbumspath3("Thumb3") + "/" + itemname;
	}

	/**
	 * An unlisted density here ignores the argument and returns Thumb3, so the argument is
	 * returned only while density is 0; for example, DENSITY_XXHIGH gives Thumb5 and
	 * DENSITY_XXXHIGH gives Large.
	 */
	public static String getAlbumspath3(String defaultpath) {
		String thumbfile = defaultpath;
		if (density != 0) {
			switch (density) {
			case DisplayMetrics.DENSITY_LOW:
				thumbfile = "Thumb2";
				break;
			case DisplayMetrics.DENSITY_HIGH:
				thumbfile = "Thumb7";
				break;
			case DisplayMetrics.DENSITY_MEDIUM:
				thumbfile = "Thumb6";
				break;
			case DisplayMetrics.DENSITY_XHIGH:
				thumbfile = "thumb7";
				break;
			case DisplayMetrics.DENSITY_XXHIGH:
				thumbfile = "Thumb5";
				break;
			case DisplayMetrics.DENSITY_XXXHIGH:
				thumbfile = "Large";
				break;
			default:
				thumbfile = "Thumb3";
				break;
			}
		}
		return thumbfile;
	}

	public static String albumsThumb4(String itemname) {
		return Constants.IMAGESURL + "uploads/Photo/thumb4/" + itemname;
	}

	public static String albumslarge(String itemname) {
		return Constants.IMAGESURL + "uploads/Photo/large/" + itemname;
	}

	/**
	 * Null, "null" or whitespace-only names become a placeholder chosen by gender, with 1 meaning
	 * male and any other value female.
	 */
	public static String profileImage(String imageName, int gender) {
		if (imageName == null || imageName.equalsIgnoreCase("null")
				|| imageName.trim().equals("")) {
			imageName = gender == 1 ? "no-img-male.jpg" : "no-img-female.jpg";
		}

		return Constants.IMAGESURL + "/Uploads/ProfileImage/Thumb8/" + imageName;
	}

	public static String groupImage(String imageName) {
		if (imageName == null || imageName.equalsIgnoreCase("null")
				|| imageName.trim().equals(""))
			imageName = "no-img.jpg";

		return Constants.IMAGESURL + "Uploads/Group/Medium/" + imageName;

	}

	public static String groupPhoto(String itemname) {
		return Constants.IMAGESURL + "/uploads/GroupAlbum/Thumb/" + itemname;
	}

	/**
	 * Blank or null names point to the placeholder in the Thumb folder, while real names are
	 * looked up in Thumb2.
	 */
	public static String eventImage(String itemname) {
		return (itemname == null || itemname.trim().equals("")) ? Constants.IMAGESURL
				+ "Uploads/Event/Thumb/no-img.jpg"
				: Constants.IMAGESURL + "Uploads/Event/Thumb2/" + itemname;

	}

	public static String eventImageThumb3(String itemname) {

		return (itemname == null || itemname.trim().equals("")) ? Constants.IMAGESURL
				+ "Uploads/Event/Thumb/no-img.jpg"
				: Constants.IMAGESURL + "Uploads/Event/Thumb3/" + itemname;

	}

	/**
	 * Shares the event placeholder but reads real names from the event album folder.
	 */
	public static String eventPhoto(String itemname) {
		return (itemname == null || itemname.trim().equals("")) ? Constants.IMAGESURL
				+ "Uploads/Event/Thumb/no-img.jpg"
				: Constants.IMAGESURL + "uploads/EventAlbum/Thumb/" + itemname;

	}

	public static String eventVideo(String itemname) {
		return Constants.IMAGESURL + "uploads/EventVideo/Thumb/" + itemname;
	}

	public static String pagePhoto(String itemname) {
		return Constants.IMAGESURL + "uploads/PageAlbumImages/Thumb/" + itemname;
	}

	public static String pagesPhoto(String itemname) {
		return Constants.IMAGESURL + "Uploads/PageProfileImages/thumb9/"
				+ itemname;
	}

	/**
	 * Any name containing "http" anywhere is taken as a full URL and returned unchanged; a null
	 * name throws NullPointerException.
	 */
	public static String videoImage(String itemname) {
		return (!itemname.contains("http")) ? Constants.IMAGESURL
				+ "uploads/videos/large/" + itemname : itemname;
	}

	public static String videoPath(String itemname) {
		return Constants.IMAGESURL + "uploads/videos/" + itemname;
	}

	/**
	 * The file name is placed into the filename query parameter as given, and the joined string is
	 * parsed into a Uri.
	 */
	public static Uri downloadUri(String fileName) {
		String urlString = Constants.IMAGESURL
				+ "Messages/FileDownload?filename=" + fileName;
		return Uri.parse(urlString);
	}
}
