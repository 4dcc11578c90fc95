/*
 * Checks the app's content provider through the ContentResolver on four table URIs, each paired in
 * keys with its id column. For each table it inserts two rows, checks that an inserted row's URI
 * is the table URI plus one path segment, reads one row by that URI, updates once by table URI and
 * once by row URI, each narrowed by a selection, then deletes by row URI and by table URI. Each
 * table ends empty, so the counts for every table start from zero.
 */
package in.ispg.ollco.contentProvider;

import static org.junit.Assert.assertEquals;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import in.ispg.ollco.Constants;

@RunWith(RobolectricTestRunner.class)
public class FeedProviderTest {
	private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

	/**
	 * The number of rows matching selection, or all rows when it is null; try-with-resources
	 * closes the cursor.
	 */
	private int count(Uri uri, String selection) {
		try (Cursor rows = resolver.query(uri, null, selection, null, null)) {
			return rows.getCount();
		}
	}

	@Test
	public void eachTableTakesInsertsAndAnswersUpdatesAndDeletesByItsUris() {
		Uri[] tables = { Constants.Feed.CONTENT_URI, Constants.SharedFeed.CONTENT_URI,
				Constants.Profilefeeds.CONTENT_URI, Constants.ProfileShare.CONTENT_URI };
		String[] keys = { "titbitsid", "shared_titbitsid", "titbitsid", "shared_titbitsid" };
		for (int t = 0; t < tables.length; t++) {
			String key = keys[t];
			ContentValues values = new ContentValues();
			values.put(key, 7);
			Uri first = resolver.insert(tables[t], values);
			values.put(key, 8);
			Uri second = resolver.insert(tables[t], values);
			// Cutting the last path segment off the returned row URI must give back the table URI.
			assertEquals(tables[t].toString(), first.toString().substring(0, first.toString().lastIndexOf('/')));
			assertEquals(2, count(tables[t], null));
			// Querying by the row URI must return just that one row, the one with key 8.
			try (Cursor row = resolver.query(second, null, null, null, null)) {
				row.moveToFirst();
				assertEquals(1, row.getCount());
				assertEquals(8, row.getInt(row.getColumnIndex(key)));
			}

			values.put(key, 9);
			// Changes the row with key 7 to 9 through the table URI; exactly one row must match.
			assertEquals(1, resolver.update(tables[t], values, key + "=7", null));
			values.put(key, 10);
			// The same update through the second row's URI, where key 8 becomes 10.
			assertEquals(1, resolver.update(second, values, key + "=8", null));
			assertEquals(1, count(tables[t], key + "=9"));
			assertEquals(1, count(tables[t], key + "=10"));

			// The first row now has key 9, so this selection matches it through its own URI.
			assertEquals(1, resolver.delete(first, key + "=9", null));
			// A null selection deletes whatever is left, here the one remaining row.
			assertEquals(1, resolver.delete(tables[t], null, null));
			assertEquals(0, count(tables[t], null));
		}
	}
}
