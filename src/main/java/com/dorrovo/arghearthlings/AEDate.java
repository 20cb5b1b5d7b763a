package com.dorrovo.arghearthlings;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Handles date format in a more convenient way than original dato manipulation helpers.
 *
 */
class AEDate {
	/**
	 * 24 * 60 * 60 = 86400 seconds in one day.
	 */
	public static final long C_SECONDS_BY_DAY = 24*60*60;
	public static final String SIMPLE_DATE_TILE_FORMAT	= "yyyy-MM-dd HH:mm:ss";
	// @private
	private static final AELogger LOGGER = new AELogger(AEDate.class);
	// @private
	private Date date = new Date();

	/**
	 * Default constructor. Creates a date instance from the current date.
	 */
	public AEDate() {
	}
	/**
	 * Creates a date instance formatted from the given date.
	 */
	public AEDate(Date d) {
		// Cloned so that later changes to the caller's Date do not change this instance. A null
		// argument throws NullPointerException.
		date = (Date) d.clone();
	}

	// ------------------------------------------------------------------------
	// Date conversions.

	// Parses string representing the sql date  in format  "yyyy-MM-dd".
	public static Date dateFromSqliteString(String source) {
		return dateFromString(source, "yyyy-MM-dd");
	}

	/**
	 * Parses string representing the date in the given format.
	 * @param source The string date representation.
	 * @param format The format of the string.
	 */
	public static Date dateFromString(String source, String format) {
		// A new SimpleDateFormat on every call, because instances are not thread-safe. It uses the
		// default time zone and locale.
		SimpleDateFormat dateFormat = new SimpleDateFormat(format);
		try {
			// Parsing is lenient and reads only from the start of the string. Out-of-range fields
			// roll over, so month 13 becomes January of the next year.
			return dateFormat.parse(source);
		} catch (ParseException e) {
			LOGGER.error(AEUtils.format("Failed to parse date '{}' with format '{}'.", source, format));
			e.printStackTrace();
		}
		// Returns null when parsing fails, so callers must check for null.
		return null;
	}

	// Creates date from string  in format yyyyMMddHHmmss.
	public static Date datetimeFromNumericString(String source) {
		// Expects exactly 14 digits, with a 24-hour hour field.
		return dateFromString(source, "yyyyMMddHHmmss");
	}

	// Parses string representing the sql date-time in format  "yyyy-MM-dd HH:mm:ss".
	public static Date datetimeFromSqliteString(String dateString) {	
		// HH is the 24-hour clock, so this pairs with formatSqliteDatetime.
		return dateFromString(dateString, "yyyy-MM-dd HH:mm:ss");
	}
	
	/**
	 * Formats date time in the given format.
	 * @param format The format for the output string.
	 * @return Formatted date in the given format.
	 */
	public static String formatDatetimeWithPattern(String format, Date date) {
		// Formats in the default time zone.
		SimpleDateFormat dateFormat = new SimpleDateFormat(format);
		return dateFormat.format(date);
	}

	// Formats the current time in native format  for filenames "yyyyMMdd".
	public static String formatNumericDateFromNow() {
		return formatNumericDateSince(new Date());
	}

	// Formats a date in native format  for filenames "yyyyMMdd".
	public static String formatNumericDateSince(Date date) {
		return formatDatetimeWithPattern("yyyyMMdd", date);
	}

	// Formats the current time in native format  for filenames "yyyyMMddHHmmss".
	public static String formatNumericDatetimeFromNow() {
		return formatNumericDatetimeSince(new Date());
	}

	// Formats a date in native format  for filenames "yyyyMMddHHmmss".
	public static String formatNumericDatetimeSince(Date date) {
		// Goes through an AEDate instance, which clones the date. A null date throws here.
		return new AEDate(date).formatDatetimeWithPattern("yyyyMMddHHmmss");
	}
	
	// Formats a date in format suitable for sql dates "yyyy-MM-dd".
	public static String formatSqliteDate(Date date) {
		return new AEDate(date).formatDatetimeWithPattern("yyyy-MM-dd");
	}

	// Formats the current date in format suitable for sql dates "yyyy-MM-dd".
	public static String formatSqliteDateFromNow() {
		return formatSqliteDate(new Date());
	}

	// Formats a date in format suitable for sql dates "yyyy-MM-dd HH:mm:ss".
	public static String formatSqliteDatetime(Date date) {
		return new AEDate(date).formatDatetimeWithPattern("yyyy-MM-dd HH:mm:ss");
	}

	// @return Current datetime in format suitable for sql dates "yyyy-MM-dd HH:mm:ss".
	public static String formatSqliteDatetimeFromNow() {
		return AEDate.formatSqliteDatetime(new Date());
	}

	public static AEDate instance() {
		return new AEDate();
	}

	public static AEDate instance(Date d) {
		return new AEDate(d);
	}

	/**
	 * Creates formatted string representing date  with the given pattern.
	 *
	 * @param format formatting pattern.
	 */
	public String formatDatetimeWithPattern(String format) {
		return formatDatetimeWithPattern(format, date);
	}

	/**
	 * Creates date formatted as human readable datetime.
	 */
	public String formatLocaleDatetime() {
		// Uses the default time zone and locale.
		SimpleDateFormat dateFormat = new SimpleDateFormat(SIMPLE_DATE_TILE_FORMAT);
		return dateFormat.format(date);
	}

	/**
	 * @return  Date with cut time
	 */
	public Date truncTime() {
		// getYear returns the year minus 1900, and this constructor takes the same offset, so the
		// values round-trip. The result is local midnight of the same day.
		return new Date(date.getYear(), date.getMonth(), date.getDate());
	}

}
