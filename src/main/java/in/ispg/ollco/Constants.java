/*
 * Collects the app's shared constants: argument and preference keys, server addresses, feed-code
 * phrases, and the column names, table names, content URIs and MIME types of the local feed
 * tables. The table classes inherit their column names: Feed and Profilefeeds share the
 * commonfeeds columns, while SharedFeed and ProfileShare share the prefixed Shared columns. Each
 * table class adds only its own table name, URI and MIME types. Every content URI is built from
 * BASE_CONTENT_URI, which comes from CONTENT_AUTHORITY, so changing the authority moves all four
 * tables at once.
 */
package in.ispg.ollco;

import android.content.ContentResolver;
import android.net.Uri;
import android.provider.BaseColumns;

public class Constants {

	/**
	 * Keys for passing the account name, account type, auth type, an add-account flag, an error
	 * message and a password; only the key strings are defined here.
	 */
	public final static String ARG_ACCOUNT_NAME = "ACCOUNT_NAME";
	public final static String ARG_IS_ADDING_NEW_ACCOUNT = "IS_ADDING_ACCOUNT";
	public final static String ARG_ACCOUNT_TYPE = "ACCOUNT_TYPE";
	public final static String ARG_AUTH_TYPE = "AUTH_TYPE";
	public final static String KEY_ERROR_MESSAGE = "ERR_MSG";
	public final static String PARAM_USER_PASS = "USER_PASS";
	
	public final static String TOKEN_TYPE_NAME = "OLLCO_ACCESS_TOKEN";
	/**
	 * Content provider authority; BASE_CONTENT_URI and every table CONTENT_URI derive from it, so
	 * it must match the authority the provider registers.
	 */
	public final static String CONTENT_AUTHORITY = "com.fenrevo.app";
	public final static Uri BASE_CONTENT_URI = Uri.parse("content://"
			+ CONTENT_AUTHORITY);
	public final static String feed_id = "feed_id";
	public final static String EVENT_ID = "EventId";
	public final static String image_list = "imagelist";
	public final static String image_details = "imagedetails";
	public final static String position = "position";
	public final static String OWNERID = "ownerid";
	public final static String USERID = "userid";
	public final static String KEYWORD = "keyword";

	/**
	 * Path segments appended to BASE_CONTENT_URI; they are private, so other classes reach them
	 * only through each table's CONTENT_URI.
	 */
	private static final String PATH_ENTRIES = "feeds";
	private static final String PATH_ENTRIES_PROFILE = "profilefeeds";
	private static final String PATH_ENTRIES_SHARED = "sharedfeeds";
	private static final String PATH_ENTRIES_PROFILE_SHARE = "profileshared";

	public static String BASEURL = "http://192.168.2.101";
	/**
	 * System.getProperty returns the named property when it is set and the second argument
	 * otherwise, so these addresses can be changed without editing this class.
	 */
	public static String URL = System.getProperty("ollco.url", "http://mobile.fitness-app.example/api/");
	public static String IMAGESURL = System.getProperty("ollco.imagesurl", "http://fitness-app.example/");
	/** The place lookup PhotoAddFragment makes, given "<lat>,<lon>" after it. */
	public static String GEOCODEURL = System.getProperty("ollco.geocodeurl", "http://maps.google.com/maps/api/geocode/json?sensor=true&latlng=");
	/**
	 * Ends with a dot, so appending a simple class name gives a qualified name such as
	 * in.ispg.ollco.Constants.
	 */
	public static String PACKAGE_NAME = "in.ispg.ollco.";
	public static String GCM_SENDER_ID = "YOUR_GCM_SENDER_ID";
	/**
	 * These keys are plain strings; a value stored under one can be read back only with the same
	 * string, so write and read sites must share the constant.
	 */
	public static String SHARED_PREF = "ispg.fenrevo.sharedpref";
	public static String AUTH_TOKEN = "accesstoken";
	public static String FULL_NAME = "fullname";
	public static String IMAGE_USER = "userimage";
	public static String PRIVACY_SHARE_PREFERENCE = "privacylist";
	public static String ACTIVITY_LIST = "activitylist";
	public static String TITBITS_SHARE_PREFERENCE = "titbitscategorylist";
	public static String EMAIL = "Username";
	public static String PASSWORD = "Password";
	public static String USER_PROFILE_URL = "userprofileurl";
	public static String INTRO_SHOWNED = "intro_showned";
	/**
	 * The profile keys equal the commonfeeds names FirstName, LastName, Gender and DisplayName,
	 * but PROFILE_DISPLAY_IMAGE is Image, not DisplayImage.
	 */
	public static String PROFILE_ID = "ProfileId";
	public static String PROFILE_DISPLAY_NAME = "DisplayName";
	public static String PROFILE_FIRST_NAME = "FirstName";
	public static String PROFILE_LAST_NAME = "LastName";
	public static String PROFILE_DISPLAY_IMAGE = "Image";
	public static String PROFILE_GENDER = "Gender";
	public static String PROFILE_ISTRAINER = "IsTrainer";
	
	public static String OPENED_FROM = "openedfrom";
	public static String STATUS_TARGET_ID = "statusTargetId";
	/**
	 * Static final primitives and literal strings are compile-time constants, so Java inlines them
	 * into the classes that use them, and a change needs those classes rebuilt.
	 */
	public final static int shared_liketype = 40;
	public final static int shared_feedcode = 99999;
	public final static int shared_delete_feedcode = 88888;

	// FEED CODE FOR THE FEED TYPE
	public final static String feed_1000 = " updated status ";
	/**
	 * Each phrase's feed code appears only in its field name, so mapping a number to a phrase
	 * needs a switch elsewhere. Most phrases begin and end with a space; feed_2004_end,
	 * feed_2005_end, feed_5005, feed_5006 and feed_5007 have no trailing space.
	 */
	public final static String feed_1001 = " posted an update ";
	public final static String feed_1003 = " page update ";
	public final static String feed_1004 = " event update ";
	public final static String feed_1005 = " posted a tip ";

	// photo
	public final static String feed_2001 = " posted an image ";
	public final static String feed_2002 = " posted a video ";
	public final static String feed_2003 = " media-Photo-Tags ";
	/**
	 * The start and end halves form one phrase when joined around other text.
	 */
	public final static String feed_2004_start = " changed ";
	public final static String feed_2004_end = " profile image";
	public final static String feed_2005_start = " added images to ";
	public final static String feed_2005_end = " album";
	public final static String feed_2006 = " posted a event video ";
	public final static String feed_2007 = " Page-Wall-Photos  ";
	public final static String feed_2008 = " Group-Wall-Photos ";

	public final static String feed_5001 = " posted a poll ";
	public final static String feed_5002 = " posted a forum ";
	public final static String feed_5003 = " posted a quiz ";
	public final static String feed_5004 = " posted a group ";
	public final static String feed_5005 = " posted an event";
	public final static String feed_5006 = " posted a blog";
	public final static String feed_5007 = " posted an article";
	public final static String feed_5008 = " forum-reply ";
	public final static String feed_5009 = " music ";
	public final static String feed_5010 = " music-playList ";
	public final static String feed_5011 = " ECard ";
	public final static String feed_5012 = " event-albums ";
	public final static String feed_5014 = " event-image ";
	public final static String feed_5020 = " posted a job ";
	/**
	 * feed_5006, feed_5007 and feed_5021 repeat the builders' posted strings with a leading space,
	 * and bulletin is lower-case here; BlogsDelegateAdapter's headers use the builder strings.
	 */
	public final static String feed_5021 = " posted a bulletin ";

	/**
	 * Main feed table; its column names come from commonfeeds, and _ID and _COUNT come from
	 * BaseColumns.
	 */
	public static class Feed extends commonfeeds implements BaseColumns {

		/**
		 * The directory MIME type is vnd.android.cursor.dir/vnd.basicsyncadapter.feeds; the
		 * single-row type uses vnd.android.cursor.item with the singular feed.
		 */
		public final static String TABLE_NAME = "feed";

		/** The content:// style URL for this table */
		public final static Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon()
				.appendPath(PATH_ENTRIES).build();

		/** The MIME type of {@link #CONTENT_URI} providing a directory of feeds. */
		public final static String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE
				+ "/vnd.basicsyncadapter.feeds";

		/** The MIME type of a {@link #CONTENT_URI} sub-directory of a single feed. */
		public final static String CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE
				+ "/vnd.basicsyncadapter.feed";

	}

	/**
	 * Column names shared by Feed and Profilefeeds through inheritance; this class has no table or
	 * URI of its own.
	 */
	public static class commonfeeds {

		public final static String COLUMN_NAME_ID = "ID";
		public final static String COLUMN_NAME_FRIENDID = "friendid";
		public final static String COLUMN_NAME_FLAGS = "flags";
		/**
		 * BlogsDelegateAdapter reads this to choose a builder: 5006, 5007 and 5021 map to
		 * BlogBuilder, ArticleBulider and BullitinBulider.
		 */
		public final static String COLUMN_NAME_FEEDCODE = "feedcode";

		public final static String COLUMN_NAME_USERID = "userid";
		public final static String COLUMN_NAME_DISPLAYIMAGE = "DisplayImage";
		public final static String COLUMN_NAME_FIRSTNAME = "FirstName";
		public final static String COLUMN_NAME_LASTNAME = "LastName";
		public final static String COLUMN_NAME_PARENTID = "parentid";
		public final static String COLUMN_NAME_GENDER = "Gender";

		/**
		 * BlogsDelegateAdapter reads this as a string for likes and sharing, and as an int for
		 * comments and the detail screen.
		 */
		public final static String COLUMN_NAME_TITBITSID = "titbitsid";
		public final static String COLUMN_NAME_TYPEDESCRIPTION = "typedescription";
		public final static String COLUMN_NAME_LEADCONTENT = "leadcontent";
		public final static String COLUMN_NAME_DESCRIPTION = "description";
		public final static String COLUMN_NAME_ATTACHMENT = "attachment";
		public final static String COLUMN_NAME_DISPLAYNAME = "DisplayName";
		public final static String COLUMN_NAME_TITBITSDATE = "titbitsdate";
		public final static String COLUMN_NAME_ACTUALDATE = "actualdate";

		public final static String COLUMN_NAME_TOTALFRIENDSHARES = "TotalFriendShares";
		public final static String COLUMN_NAME_TOTALSHARES = "TotalShares";
		public final static String COLUMN_NAME_TOTALLIKES = "totallikes";
		public final static String COLUMN_NAME_TOTALCOMMENTS = "totalcomments";

		public final static String COLUMN_NAME_ACTIVITYID = "activityid";
		public final static String COLUMN_NAME_LOCATION = "location";

		public final static String COLUMN_NAME_ISLIKED = "isliked";
		/**
		 * Read as a string for LikeRequest and as an int for CommentRequest.
		 */
		public final static String COLUMN_NAME_LIKETYPE = "liketype";
		public final static String COLUMN_NAME_SHARETYPE = "sharetype";
		public final static String COLUMN_NAME_SHAREDFRIENDS = "sharedfriends";
		public final static String COLUMN_NAME_DATATYPE = "datatype";

	}

	/**
	 * Profile feed table: the same commonfeeds columns as Feed, so code reading columns by these
	 * names works against either table; only the name, path and MIME types differ.
	 */
	public static class Profilefeeds extends commonfeeds implements BaseColumns {

		public final static String TABLE_NAME = "profilefeed";

		/** The content:// style URL for this table */
		public final static Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon()
				.appendPath(PATH_ENTRIES_PROFILE).build();

		/** The MIME type of {@link #CONTENT_URI} providing a directory of feeds. */
		public final static String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE
				+ "/vnd.basicsyncadapter.profilefeeds";

		/** The MIME type of a {@link #CONTENT_URI} sub-directory of a single feed. */
		public final static String CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE
				+ "/vnd.basicsyncadapter.profilefeed";

	}

	/**
	 * Shared feed table; its columns come from Shared, not commonfeeds, so the Feed column
	 * constants do not apply to it.
	 */
	public static class SharedFeed extends Shared implements BaseColumns {

		public final static String TABLE_NAME = "sharedfeed";

		/** The content:// style URL for this table */
		public final static Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon()
				.appendPath(PATH_ENTRIES_SHARED).build();

		/** The MIME type of {@link #CONTENT_URI} providing a directory of feeds. */
		public final static String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE
				+ "/vnd.basicsyncadapter.sharedfeeds";

		/** The MIME type of a {@link #CONTENT_URI} sub-directory of a single feed. */
		public final static String CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE
				+ "/vnd.basicsyncadapter.sharedfeed";

	}

	/**
	 * Same Shared columns as SharedFeed; here the table name and the path segment are both
	 * profileshared.
	 */
	public static class ProfileShare extends Shared implements BaseColumns {

		public final static String TABLE_NAME = "profileshared";

		/** The content:// style URL for this table */
		public final static Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon()
				.appendPath(PATH_ENTRIES_PROFILE_SHARE).build();

		/** The MIME type of {@link #CONTENT_URI} providing a directory of feeds. */
		public final static String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE
				+ "/vnd.basicsyncadapter.profilesharedfeeds";

		/** The MIME type of a {@link #CONTENT_URI} sub-directory of a single feed. */
		public final static String CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE
				+ "/vnd.basicsyncadapter.profilesharedfeed";

	}

	/**
	 * Every value starts with shared_, so none equals a commonfeeds column name.
	 */
	public static class Shared {

		public final static String COLUMN_NAME_ID = "shared_id";

		public final static String COLUMN_NAME_POSTID = "shared_PostID";
		public final static String COLUMN_NAME_DISPLAYIMAGE = "shared_DisplayImage";
		public final static String COLUMN_NAME_DISPLAYNAME = "shared_DisplayName";
		public final static String COLUMN_NAME_FIRSTNAME = "shared_FirstName";
		public final static String COLUMN_NAME_LASTNAME = "shared_LastName";
		public final static String COLUMN_NAME_GENDER = "shared_Gender";
		public final static String COLUMN_NAME_USERTYPE = "shared_UserType";

		public final static String COLUMN_NAME_SHAREMESSAGE = "shared_ShareMessage";
		public final static String COLUMN_NAME_SHARETYPE = "shared_ShareType";
		public final static String COLUMN_NAME_TOTALLIKES = "shared_TotalLikes";
		public final static String COLUMN_NAME_TOTALCOMMENTS = "shared_TotalComments";

		public final static String COLUMN_NAME_ISLIKED = "shared_IsLiked";
		public final static String COLUMN_NAME_SHAREDATE = "shared_Sharedate";

		public final static String COLUMN_NAME_SHAREDTITBITSID = "shared_titbitsid";

	}
}
