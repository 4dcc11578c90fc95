/*
 * Tests check TimeUtils texts: the getTimeAgo interval bands, the date fallback for older times,
 * the just now text for future and zero times, timestamps given in seconds, server date parsing in
 * findDatesAgo, and the ddmmyyFormat and futureTime outputs. Ages are measured from
 * System.currentTimeMillis at call time, so each case keeps a margin inside its band.
 */
package in.ispg.utils;

import static org.junit.Assert.assertEquals;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TimeUtilsTest {
	private static final long MINUTE = 60000L, HOUR = 60 * MINUTE, DAY = 24 * HOUR;

	private static String ago(long millisAgo) {
		// Turns an age into an absolute time in milliseconds before now.
		return TimeUtils.getTimeAgo(System.currentTimeMillis() - millisAgo);
	}

	@Test
	public void agoTextsFollowTheIntervalBands() {
		// Each value lies inside one band: 89 minutes is still about an hour, 125 minutes is about
		// 2 hours, and 30 hours is yesterday.
		assertEquals("just now", ago(30 * 1000));
		assertEquals("about a minute ago", ago(MINUTE + 5000));
		assertEquals("about 12 minutes ago", ago(12 * MINUTE + 5000));
		assertEquals("about an hour ago", ago(89 * MINUTE));
		assertEquals("about 2 hours ago", ago(125 * MINUTE));
		assertEquals("yesterday", ago(30 * HOUR));
		assertEquals("about 5 days ago", ago(5 * DAY + HOUR));
		assertEquals("about 1 month ago", ago(30 * DAY + HOUR));
	}

	@Test
	public void olderTimesShowTheDateAndFutureTimesShowJustNow() {
		long then = System.currentTimeMillis() - 40 * DAY;
		// At 40 days the text becomes the date in dd MMM yyyy form, in the default locale and time
		// zone.
		assertEquals(new SimpleDateFormat("dd MMM yyyy").format(new Date(then)), TimeUtils.getTimeAgo(then));
		assertEquals("just now", TimeUtils.getTimeAgo(System.currentTimeMillis() + HOUR));
		assertEquals("just now", TimeUtils.getTimeAgo(0));
	}

	@Test
	public void timestampsInSecondsAreTakenAsSeconds() {
		// Now minus 3 days and 1 hour, divided by 1000, is a seconds value, which getTimeAgo must
		// still read as 3 days.
		long seconds = (System.currentTimeMillis() - 3 * DAY - HOUR) / 1000;
		assertEquals("about 3 days ago", TimeUtils.getTimeAgo(seconds));
	}

	@Test
	public void serverDatesAreReadAsUtcWithZAndLocalWithout() {
		SimpleDateFormat utc = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
		utc.setTimeZone(TimeZone.getTimeZone("UTC"));
		SimpleDateFormat local = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
		// The extra minute keeps the age above 3 hours while the test runs.
		Date threeHoursAgo = new Date(System.currentTimeMillis() - 3 * HOUR - MINUTE);
		// With a trailing Z the text is read as UTC, and the fractional seconds are accepted;
		// without Z it is read in the local zone.
		assertEquals("about 3 hours ago", TimeUtils.findDatesAgo(utc.format(threeHoursAgo) + ".25Z"));
		assertEquals("about 3 hours ago", TimeUtils.findDatesAgo(local.format(threeHoursAgo)));
		assertEquals("", TimeUtils.findDatesAgo(null));
		// Null and unparseable text both give an empty string rather than an exception.
		assertEquals("", TimeUtils.findDatesAgo("yesterday"));
	}

	@Test
	public void dayMonthYearFormatting() {
		SimpleDateFormat out = new SimpleDateFormat("dd-MMM-yyyy");
		SimpleDateFormat utc = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
		utc.setTimeZone(TimeZone.getTimeZone("UTC"));
		Date noon = new Date(1700049600000L);
		// The expected day is formatted in the default time zone, so this check compares the same
		// instant in the same zone.
		assertEquals(out.format(noon), TimeUtils.ddmmyyFormat(utc.format(noon) + "Z"));
		assertEquals("", TimeUtils.ddmmyyFormat("not a date"));
		assertEquals("Nov 15, 12:00 PM", TimeUtils.futureTime(1700049600000L));
	}
}
