/*
 * Formats timestamps and server date strings for display, either as relative phrases such as
 * "about 3 hours ago" or as fixed date patterns. The string parsers treat text containing Z as UTC
 * and other text as device-local time, then pass the millisecond result to getTimeAgo or an output
 * format.
 */
package in.ispg.utils;

import static in.ispg.utils.LogUtils.LOGD;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class TimeUtils {
	/**
	 * Unit lengths in milliseconds, used to bucket the age difference.
	 */
	private final static int SECOND = 1000;
	private final static int MINUTE = 60000;
	private final static int HOUR = 3600000;
	private final static int DAY = 86400000;

	/**
	 * Converts timestamp to a short time interval between now and the time
	 * given.
	 * 
	 * @param time
	 *            -- timestamp in seconds or milliseconds to compare to now
	 * @return timeInterval - short interval text such as "just now", minutes,
	 *         hours or days ago, or the formatted date for older times.
	 */

	public static String getTimeAgo(long time) {
		// Values below 10^12 are read as seconds, so 1,400,000,000 becomes 1,400,000,000,000
		// milliseconds.
		if (time < 1000000000000L) {
			// if timestamp given in seconds, convert to millis
			time *= SECOND;
		}
		String timeAgo = "";
		long currentTime = System.currentTimeMillis();
		// Future or non-positive times are reported as "just now" instead of as a negative age.
		if (time > currentTime || time <= 0) {
			LOGD("table", " time > now  " + currentTime);
			return "just now";
		}

		// TODO: localize
		final long diff = currentTime - time;
		// Bands are checked in order: a 75-minute gap passes the 50-minute band and gives "about
		// an hour ago", 3 hours gives "about 3 hours ago", and 47 hours gives "yesterday".
		if (diff < MINUTE) {
			timeAgo = "just now";
		} else if (diff < 2 * MINUTE) {
			timeAgo = "about a minute ago";
		} else if (diff < 50 * MINUTE) {
			timeAgo = "about " + diff / MINUTE + " minutes ago";
		} else if (diff < 90 * MINUTE) {
			timeAgo = "about an hour ago";
		} else if (diff < 24 * HOUR) {
			timeAgo = "about " + diff / HOUR + " hours ago";
		} else if (diff < 48 * HOUR) {
			timeAgo = "yesterday";
		} else if (diff / DAY < 30) {
			timeAgo = "about " + diff / DAY + " days ago";
		} else if (diff / DAY == 30) {
			// Whole days are truncated, so only gaps from 30 days up to just under 31 read as a
			// month.
			timeAgo = "about 1 month ago";
		} else {
			// Older times are shown as day, short month name and four-digit year in the device
			// time zone.
			SimpleDateFormat dateformat = new SimpleDateFormat("dd MMM yyyy");
			Date posteddate = new Date(time);
			timeAgo = dateformat.format(posteddate);
		}

		return timeAgo;
	}

	/**
	 * Takes milliseconds and formats them in UTC rather than the device zone, as month, day and
	 * 12-hour time.
	 */
	public static String futureTime(long time) {
		SimpleDateFormat dateformat = new SimpleDateFormat("MMM dd, hh:mm a");
		dateformat.setTimeZone(TimeZone.getTimeZone("UTC"));
		Date posteddate = new Date(time);
		return dateformat.format(posteddate);
	}

	/**
	 * Null gives an empty string, and any exception during parsing is logged and also gives an
	 * empty string, so callers never see it thrown.
	 */
	public static String findDatesAgo(String posteddatestring) {
		if (posteddatestring == null) {
			return "";
		} else {
			posteddatestring.replaceAll("\\.\\d+Z", "Z");
			SimpleDateFormat dateformat = new SimpleDateFormat(
					"yyyy-MM-dd'T'HH:mm:ss");
			dateformat.setTimeZone(TimeZone.getTimeZone("UTC"));

			SimpleDateFormat localdateformat = new SimpleDateFormat(
					"yyyy-MM-dd'T'HH:mm:ss");

			Date posteddate;
			try {
				// Text containing Z is parsed as UTC and other text in the device zone; parse
				// reads only the leading pattern, so a trailing fraction or the Z itself is
				// ignored.
				posteddate = (posteddatestring.contains("Z")) ? dateformat
						.parse(posteddatestring) : localdateformat
						.parse(posteddatestring);
			}

			catch (ParseException e) {
				LOGD("time", " time ParseException " + e.toString() + "\n"
						+ posteddatestring);
				e.printStackTrace();
				return ("");
			} catch (Exception e) {
				LOGD("time", " time Exception " + e.toString() + "\n"
						+ posteddatestring);
				e.printStackTrace();
				return ("");
			}
			return (getTimeAgo(posteddate.getTime()));

		}

	}

	/**
	 * Uses the same parsing rules as findDatesAgo but outputs two-digit day, short month and year
	 * joined by hyphens; a null argument throws NullPointerException at the first line.
	 */
	public static String ddmmyyFormat(String posteddatestring) {
		posteddatestring.replaceAll("\\.\\d+Z", "Z");
		SimpleDateFormat dateformat = new SimpleDateFormat(
				"yyyy-MM-dd'T'HH:mm:ss");
		dateformat.setTimeZone(TimeZone.getTimeZone("UTC"));
		SimpleDateFormat localdateformat = new SimpleDateFormat(
				"yyyy-MM-dd'T'HH:mm:ss");
		SimpleDateFormat outputFormat = new SimpleDateFormat("dd-MMM-yyyy");
		dateformat.setTimeZone(TimeZone.getTimeZone("UTC"));
		outputFormat = new SimpleDateFormat("dd-MMM-yyyy");
		String posteddate;
		try {
			posteddate = (posteddatestring.contains("Z")) ? outputFormat
					.format(dateformat.parse(posteddatestring)) : outputFormat
					.format(localdateformat.parse(posteddatestring));
		}

		catch (ParseException e) {
			LOGD("time", " time ParseException " + e.toString());
			e.printStackTrace();
			return ("");
		} catch (Exception e) {
			LOGD("time", " time Exception " + e.toString());
			e.printStackTrace();
			return ("");
		}

		return "" + posteddate;

	}

}
