package com.talrarex.easyfacebook.download;

import java.util.Locale;

public class TimeUtils {

	/**
	 * Formats a duration in milliseconds as "mm:ss", or as "hh:mm:ss" from one hour on.
	 */
	public static String toFormattedTime(int millis) {
		// Integer division drops leftover milliseconds, so 3725999 becomes "01:02:05". Locale.US
		// keeps the digits ASCII.
		int seconds = millis / 1000;
		int hours = seconds / 3600;
		int minutes = (seconds % 3600) / 60;
		seconds = seconds % 60;
		if (hours > 0)
			return String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds);
		return String.format(Locale.US, "%02d:%02d", minutes, seconds);
	}
}
