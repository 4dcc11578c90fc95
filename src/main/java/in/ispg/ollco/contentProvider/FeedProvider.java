/*
 * Content provider over a local SQLite cache of four tables: feed, sharedfeed, profilefeed and
 * profileshared. Each table is reached by a directory URI and by an item URI whose last path
 * segment is matched against _id. The static matcher turns both forms into route codes that every
 * CRUD method switches on. Writes go through the nested open helper's writable database and then
 * notify the resolver on the request URI. query registers that same URI on its cursor, so
 * observers reload after a write, and inserts are accepted only on directory URIs.
 */
package in.ispg.ollco.contentProvider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import in.ispg.ollco.Constants;
import in.ispg.utils.LogUtils;

import java.util.Arrays;
import java.util.HashSet;

public class FeedProvider extends ContentProvider {

	/**
	 * Set in onCreate. SQLiteOpenHelper only opens or creates feed.db on the first
	 * getWritableDatabase call made by a CRUD method.
	 */
	FeedDatabase mfeedDatabase;

	/**
	 * Odd codes are whole-table routes, and the even code after each is the single-row route of
	 * the same table.
	 */
	public static final int ROUTE_ENTRIES = 1;
	public static final int ROUTE_ENTRIES_ID = 2;
	public static final int ROUTE_ENTRIES_SHARED = 3;
	public static final int ROUTE_ENTRIES_SHARED_ID = 4;
	public static final int ROUTE_ENTRIES_PROFILE = 5;
	public static final int ROUTE_ENTRIES_PROFILE_ID = 6;
	public static final int ROUTE_ENTRIES_PROFILE_SHARED = 7;
	public static final int ROUTE_ENTRIES_PROFILE_SHARED_ID = 8;

	private static final String AUTHORITY = "com.fenrevo.app";

	/**
	 * With NO_MATCH, match returns -1 for any URI not added below, and each switch sends that to
	 * its default branch.
	 */
	private static final UriMatcher sUriMatcher = new UriMatcher(
			UriMatcher.NO_MATCH);

	static {
		sUriMatcher.addURI(AUTHORITY, "feeds", ROUTE_ENTRIES);
		// The * wildcard matches any single segment, so feeds/42 and feeds/abc both map to the
		// item route. The segment is never checked to be numeric.
		sUriMatcher.addURI(AUTHORITY, "feeds/*", ROUTE_ENTRIES_ID);
		sUriMatcher.addURI(AUTHORITY, "sharedfeeds", ROUTE_ENTRIES_SHARED);
		sUriMatcher
				.addURI(AUTHORITY, "sharedfeeds/*", ROUTE_ENTRIES_SHARED_ID);
		sUriMatcher.addURI(AUTHORITY, "profilefeeds", ROUTE_ENTRIES_PROFILE);
		sUriMatcher.addURI(AUTHORITY, "profilefeeds/*",
				ROUTE_ENTRIES_PROFILE_ID);

		sUriMatcher
				.addURI(AUTHORITY, "profileshared", ROUTE_ENTRIES_PROFILE_SHARED);
		sUriMatcher.addURI(AUTHORITY, "profileshared/*",
				ROUTE_ENTRIES_PROFILE_SHARED_ID);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		int uriType = sUriMatcher.match(uri);
		SQLiteDatabase sqlDB = mfeedDatabase.getWritableDatabase();
		int rowsDeleted = 0;
		switch (uriType) {
		case ROUTE_ENTRIES:
			// Directory routes pass the caller's selection through unchanged, so a null selection
			// deletes every row of the table.
			rowsDeleted = sqlDB.delete("feed", selection,
					selectionArgs);
			break;
		case ROUTE_ENTRIES_ID:
			// The path segment is quoted by sqlEscapeString and ANDed with any caller selection.
			// For example, feeds/42 with selection "userid=?" gives _id='42' and userid=?, and
			// selectionArgs then bind only the caller's placeholders.
			String id = uri.getLastPathSegment();
			rowsDeleted = sqlDB.delete("feed", "_id"
					+ "=" + DatabaseUtils.sqlEscapeString(id) + (selection != null ? " and " + selection : ""), selectionArgs);
			break;

		case ROUTE_ENTRIES_SHARED:
			rowsDeleted = sqlDB.delete("sharedfeed",
					selection, selectionArgs);
			break;
			
		case ROUTE_ENTRIES_SHARED_ID:
			String id1 = uri.getLastPathSegment();
			rowsDeleted = sqlDB.delete("sharedfeed", "_id"
					+ "=" + DatabaseUtils.sqlEscapeString(id1) + (selection != null ? " and " + selection : ""), selectionArgs);
			break;
		case ROUTE_ENTRIES_PROFILE:
			rowsDeleted = sqlDB.delete("profilefeed",
					selection, selectionArgs);
			break;

		case ROUTE_ENTRIES_PROFILE_ID:
			String id2 = uri.getLastPathSegment();
			rowsDeleted = sqlDB.delete("profilefeed", "_id" + "="
					+ DatabaseUtils.sqlEscapeString(id2) + (selection != null ? " and " + selection : ""), selectionArgs);
			break;

		case ROUTE_ENTRIES_PROFILE_SHARED:
			rowsDeleted = sqlDB.delete("profileshared",
					selection, selectionArgs);
			break;
			
		case ROUTE_ENTRIES_PROFILE_SHARED_ID:
			String id3 = uri.getLastPathSegment();
			rowsDeleted = sqlDB.delete("profileshared", "_id"
					+ "=" + DatabaseUtils.sqlEscapeString(id3) + (selection != null ? " and " + selection : ""), selectionArgs);
			break;

		default:
			// An unmatched URI throws before any notification is sent.
			throw new IllegalArgumentException("Unknown URI: " + uri);
		}

		// Observers of this URI are notified even when rowsDeleted is 0.
		getContext().getContentResolver().notifyChange(uri, null);

		return rowsDeleted;
	}

	@Override
	public String getType(Uri uri) {
		// Directory routes return a cursor.dir MIME type and item routes a cursor.item type, with
		// one subtype per table. Unknown URIs throw.
		switch (sUriMatcher.match(uri)) {
		case ROUTE_ENTRIES:
			return "vnd.android.cursor.dir/vnd.basicsyncadapter.feeds";
		case ROUTE_ENTRIES_ID:
			return "vnd.android.cursor.item/vnd.basicsyncadapter.feed";

		case ROUTE_ENTRIES_SHARED:
			return "vnd.android.cursor.dir/vnd.basicsyncadapter.sharedfeeds";

		case ROUTE_ENTRIES_SHARED_ID:
			return "vnd.android.cursor.item/vnd.basicsyncadapter.sharedfeed";

		case ROUTE_ENTRIES_PROFILE:
			return "vnd.android.cursor.dir/vnd.basicsyncadapter.profilefeeds";

		case ROUTE_ENTRIES_PROFILE_ID:
			return "vnd.android.cursor.item/vnd.basicsyncadapter.profilefeed";

		case ROUTE_ENTRIES_PROFILE_SHARED:
			return "vnd.android.cursor.dir/vnd.basicsyncadapter.profilesharedfeeds";

		case ROUTE_ENTRIES_PROFILE_SHARED_ID:
			return "vnd.android.cursor.item/vnd.basicsyncadapter.profilesharedfeed";

		default:
			throw new UnsupportedOperationException("Unknown uri: " + uri);
		}
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		Uri result = null;

		final SQLiteDatabase db = mfeedDatabase.getWritableDatabase();
		final int match = sUriMatcher.match(uri);
		long id;
		switch (match) {
		// Only the four directory routes are handled. Inserting through an item URI such as
		// feeds/42 reaches default and throws.
		case ROUTE_ENTRIES:
			id = db.insert("feed", null, values);
			// db.insert returns the new row id, or -1 on failure, and that number is appended to
			// the table's content URI. For example, row 7 gives CONTENT_URI/7.
			result = Uri.parse(Constants.Feed.CONTENT_URI + "/" + id);
			break;

		case ROUTE_ENTRIES_SHARED:
			id = db.insert("sharedfeed", null, values);
			result = Uri.parse(Constants.SharedFeed.CONTENT_URI + "/" + id);
			break;

		case ROUTE_ENTRIES_PROFILE:
			id = db.insert("profilefeed", null, values);
			result = Uri.parse(Constants.Profilefeeds.CONTENT_URI + "/" + id);
			break;

		case ROUTE_ENTRIES_PROFILE_SHARED:
			id = db.insert("profileshared", null, values);
			result = Uri.parse(Constants.ProfileShare.CONTENT_URI + "/" + id);
			break;

		default:
			throw new UnsupportedOperationException("Unknown uri: " + uri);
		}

		final Context ctx = getContext();
		assert ctx != null;
		// Passing false asks the resolver not to sync this change to the network. The notification
		// goes to the directory URI that was inserted into, not to the new item URI.
		ctx.getContentResolver().notifyChange(uri, null, false);
		return result;

	}

	@Override
	public boolean onCreate() {
		// Returning true reports that the provider loaded. Building the helper does not open the
		// database yet.
		mfeedDatabase = new FeedDatabase(getContext());
		LogUtils.LOGD("log", "on create called");
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {

		// A writable handle is used even for reads, so the first query may also create the
		// database file and its tables.
		SQLiteDatabase db = mfeedDatabase.getWritableDatabase();
		int uriType = sUriMatcher.match(uri);
		SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
		Cursor cursor;
		switch (uriType) {
		case ROUTE_ENTRIES_ID:

			queryBuilder.setTables("feed");
			// appendWhere adds _id='<segment>' to the WHERE clause, and the builder ANDs it with
			// the caller's selection when the query runs.
			queryBuilder.appendWhere("_id" + "="
					+ DatabaseUtils.sqlEscapeString(uri.getLastPathSegment()));

			cursor = queryBuilder.query(db, projection, selection,
					selectionArgs, null, null, sortOrder);
			break;

		case ROUTE_ENTRIES:

			queryBuilder.setTables("feed");
			cursor = queryBuilder.query(db, projection, selection,
					selectionArgs, null, null, sortOrder);
			break;

		case ROUTE_ENTRIES_SHARED:
			queryBuilder.setTables("sharedfeed");
			cursor = queryBuilder.query(db, projection, selection,
					selectionArgs, null, null, sortOrder);
			// Leaves the returned cursor on its last row rather than before the first. The logged
			// position is the row count minus one, or -1 when the table is empty.
			cursor.moveToLast();
			LogUtils.LOGD("blog", "feed provider  table  FEED  "
					+ cursor.getPosition());
			break;
			
		case ROUTE_ENTRIES_SHARED_ID:

			queryBuilder.setTables("sharedfeed");
			queryBuilder.appendWhere("_id" + "="
					+ DatabaseUtils.sqlEscapeString(uri.getLastPathSegment()));

			cursor = queryBuilder.query(db, projection, selection,
					selectionArgs, null, null, sortOrder);
			break;
			

		case ROUTE_ENTRIES_PROFILE:
			queryBuilder.setTables("profilefeed");
			cursor = queryBuilder.query(db, projection, selection,
					selectionArgs, null, null, sortOrder);
			break;

		case ROUTE_ENTRIES_PROFILE_ID:
			queryBuilder.setTables("profilefeed");
			queryBuilder.appendWhere("_id" + "="
					+ DatabaseUtils.sqlEscapeString(uri.getLastPathSegment()));
			cursor = queryBuilder.query(db, projection, selection,
					selectionArgs, null, null, sortOrder);
			break;

		case ROUTE_ENTRIES_PROFILE_SHARED:
			queryBuilder.setTables("profileshared");
			cursor = queryBuilder.query(db, projection, selection,
					selectionArgs, null, null, sortOrder);
			break;
			
		case ROUTE_ENTRIES_PROFILE_SHARED_ID:
			queryBuilder.setTables("profileshared");
			queryBuilder.appendWhere("_id" + "="
					+ DatabaseUtils.sqlEscapeString(uri.getLastPathSegment()));
			cursor = queryBuilder.query(db, projection, selection,
					selectionArgs, null, null, sortOrder);
			break;

		default:
			throw new UnsupportedOperationException("Unknown uri: " + uri);
		}

		// Registers the request URI on the cursor, so a later notifyChange on that URI from
		// insert, update or delete makes this cursor's observers reload.
		cursor.setNotificationUri(getContext().getContentResolver(), uri);

		return cursor;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		SQLiteDatabase db = mfeedDatabase.getWritableDatabase();
		int uriType = sUriMatcher.match(uri);
		int rowsUpdated = 0;
		LogUtils.LOGD("blog", "on update " + uriType + " selection "
				+ selection + "  values  = " + values);

		switch (uriType) {

		case ROUTE_ENTRIES:
			// Directory routes update every row matching the caller's selection, so a null
			// selection updates the whole table.
			rowsUpdated = db.update("feed", values,
					selection, selectionArgs);
			break;

		case ROUTE_ENTRIES_ID:
			String id1 = uri.getLastPathSegment();
			// Same id-plus-selection clause as in delete, e.g. feeds/42 gives _id='42' alone when
			// selection is null.
			rowsUpdated = db.update("feed", values,
					"_id" + "=" + DatabaseUtils.sqlEscapeString(id1) + (selection != null ? " and " + selection : ""),
					selectionArgs);
			break;

		case ROUTE_ENTRIES_SHARED:
			rowsUpdated = db.update("sharedfeed", values,
					selection, selectionArgs);;
			break;
			
		case ROUTE_ENTRIES_SHARED_ID:
			String id2 = uri.getLastPathSegment();
			rowsUpdated = db.update("sharedfeed", values,
					"_id" + "=" + DatabaseUtils.sqlEscapeString(id2) + (selection != null ? " and " + selection : ""),
					selectionArgs);
			break;
			

		case ROUTE_ENTRIES_PROFILE:
			rowsUpdated = db.update("profilefeed", values,
					selection, selectionArgs);
			break;
			
		case ROUTE_ENTRIES_PROFILE_ID:
			String id3 = uri.getLastPathSegment();
			rowsUpdated = db.update("profilefeed", values,
					"_id" + "=" + DatabaseUtils.sqlEscapeString(id3) + (selection != null ? " and " + selection : ""),
					selectionArgs);
			break;
			
		case ROUTE_ENTRIES_PROFILE_SHARED:
			rowsUpdated = db.update("profileshared", values,
					selection, selectionArgs);
			break;
			
		case ROUTE_ENTRIES_PROFILE_SHARED_ID:
			String id4 = uri.getLastPathSegment();
			rowsUpdated = db.update("profileshared", values,
					"_id" + "=" + DatabaseUtils.sqlEscapeString(id4) + (selection != null ? " and " + selection : ""),
					selectionArgs);
			break;

		// An unmatched URI is not rejected here, unlike in the other methods. Nothing is updated,
		// 0 is returned and the notification below still fires.
		default:
			break;

		}

		LogUtils.LOGD("blog", "on rowsUpdated " + rowsUpdated);

		getContext().getContentResolver().notifyChange(uri, null);
		return rowsUpdated;
	}

	/**
	 * Throws IllegalArgumentException when the projection names a column outside this list, while
	 * a null projection always passes. The list holds the columns of feed and profilefeed but none
	 * of the shared_ columns used by the two shared tables.
	 */
	private void checkColumns(String[] projection) {

		String[] available = { "_id", "attachment",
				"datatype", "description",
				"feedcode", "flags",
				"friendid", "leadcontent",
				"liketype", "location",
				"ID", "DisplayName",
				"FirstName",
				"Gender",
				"DisplayImage",
				"LastName", "parentid",
				"sharedfriends", "TotalShares",
				"TotalFriendShares",
				"sharetype",
				"titbitsdate",
				"titbitsid",
				"totalcomments",
				"totallikes",
				"typedescription",
				"userid",
				"isliked",
				"actualdate",
				"activityid"
		};

		if (projection != null) {
			HashSet<String> requestedColumns = new HashSet<String>(
					Arrays.asList(projection));
			HashSet<String> availableColumns = new HashSet<String>(
					Arrays.asList(available));
			// Set comparison ignores the order and any duplicates in the projection.
			if (!availableColumns.containsAll(requestedColumns)) {
				LogUtils.LOGD("jithish", "req colums " + requestedColumns);
				LogUtils.LOGD("jithish", " ava columns " + availableColumns);
				throw new IllegalArgumentException(
						"Unknown columns in projection");
			}
		}

	}

	/**
	 * Open helper for feed.db at version 1. The two feed tables share one column layout, and the
	 * two shared tables share another.
	 */
	static class FeedDatabase extends SQLiteOpenHelper {

		public static final int DATABASE_VERSION = 1;
		public static final String DATABASE_NAME = "feed.db";

		private static final String TYPE_TEXT = " TEXT";
		private static final String TYPE_INTEGER = " INTEGER";
		private static final String COMMA_SEP = ",";
		/**
		 * _id INTEGER PRIMARY KEY aliases SQLite's rowid, which is the id that insert returns and
		 * that the item routes match.
		 */
		private static final String SQL_CREATE_ENTRIES = "CREATE TABLE feed (_id INTEGER PRIMARY KEY,attachment TEXT,datatype INTEGER,description TEXT,feedcode INTEGER,flags TEXT,friendid INTEGER,leadcontent TEXT,liketype INTEGER,location TEXT,ID INTEGER,DisplayName TEXT,FirstName TEXT,Gender INTEGER,DisplayImage TEXT,LastName TEXT,parentid INTEGER,sharedfriends TEXT,TotalShares INTEGER,TotalFriendShares INTEGER,sharetype INTEGER,titbitsdate TEXT,titbitsid INTEGER,totalcomments INTEGER,totallikes INTEGER,typedescription TEXT,userid INTEGER,isliked TEXT,actualdate TEXT,activityid INTEGER)";

		private static final String SQL_DELETE_ENTRIES = "DROP TABLE IF EXISTS feed";

		private static final String SQL_CREATEPROFILE_ENTRIES = "CREATE TABLE profilefeed (_id INTEGER PRIMARY KEY,attachment TEXT,datatype INTEGER,description TEXT,feedcode INTEGER,flags TEXT,friendid INTEGER,leadcontent TEXT,liketype INTEGER,location TEXT,ID INTEGER,DisplayName TEXT,FirstName TEXT,Gender INTEGER,DisplayImage TEXT,LastName TEXT,parentid INTEGER,sharedfriends TEXT,TotalShares INTEGER,TotalFriendShares INTEGER,sharetype INTEGER,titbitsdate TEXT,titbitsid INTEGER,totalcomments INTEGER,totallikes INTEGER,typedescription TEXT,userid INTEGER,isliked TEXT,actualdate TEXT,activityid INTEGER)";
		
		private static final String SQL_DELETEPROFILE_ENTRIES = "DROP TABLE IF EXISTS profilefeed";
		// -----sharedfeed

		private static final String SQL_CREATE_SHAREDFEED_ENTRIES = "CREATE TABLE sharedfeed (_id INTEGER PRIMARY KEY,shared_titbitsid INTEGER,shared_id INTEGER,shared_DisplayName TEXT,shared_FirstName TEXT,shared_Gender INTEGER,shared_DisplayImage TEXT,shared_LastName TEXT,shared_UserType TEXT,shared_PostID INTEGER,shared_TotalLikes INTEGER,shared_TotalComments INTEGER,shared_IsLiked TEXT,shared_ShareMessage TEXT,shared_ShareType INTEGER,shared_Sharedate TEXT)";

		private static final String SQL_DELETE_SHAREDFEEDENTRIES = "DROP TABLE IF EXISTS sharedfeed";
		
		/**
		 * The profileshared table repeats the sharedfeed layout column for column.
		 */
		private static final String SQL_CREATE_PRFILE_SHARED_ENTRIES = "CREATE TABLE profileshared (_id INTEGER PRIMARY KEY,shared_titbitsid INTEGER,shared_id INTEGER,shared_DisplayName TEXT,shared_FirstName TEXT,shared_Gender INTEGER,shared_DisplayImage TEXT,shared_LastName TEXT,shared_UserType TEXT,shared_PostID INTEGER,shared_TotalLikes INTEGER,shared_TotalComments INTEGER,shared_IsLiked TEXT,shared_ShareMessage TEXT,shared_ShareType INTEGER,shared_Sharedate TEXT)";

		private static final String SQL_DELETE_PROFILESHAREDENTRIES = "DROP TABLE IF EXISTS profileshared";
		

		public FeedDatabase(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);

		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// Runs only when feed.db does not yet exist, creating all four tables in one pass.
			db.execSQL(SQL_CREATE_ENTRIES);
			db.execSQL(SQL_CREATE_SHAREDFEED_ENTRIES);
			db.execSQL(SQL_CREATEPROFILE_ENTRIES);
			db.execSQL(SQL_CREATE_PRFILE_SHARED_ENTRIES);
		}

		// handle database upgrades
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// Any version change drops all four tables and rebuilds them empty, so cached rows are
			// discarded rather than migrated.
			db.execSQL(SQL_DELETE_ENTRIES);
			db.execSQL(SQL_DELETE_SHAREDFEEDENTRIES);
			db.execSQL(SQL_DELETEPROFILE_ENTRIES);
			db.execSQL(SQL_DELETE_PROFILESHAREDENTRIES);
			onCreate(db);
		}

	}
}
