/*
 * Draws random decimal numbers with bitSize digits from one shared SecureRandom.
 */
package com.iqiyi.statistics.util;

import java.security.SecureRandom;

public final class RandomIds {
	private static final SecureRandom RANDOM = new SecureRandom();

	public static long generateRandomId(int bitSize) {
		// The leading digit is 1 to 9 so the number keeps its full length, and each loop step
		// appends one digit, e.g. bitSize 3 gives 100 to 999; bitSize 0 or less still gives one
		// digit, and from 19 digits on the long can overflow.
		long r = RANDOM.nextInt(9) + 1; /* [1, 9] */
		for (int i = 0; i < bitSize - 1; ++i) {
			r = (r * 10L) + RANDOM.nextInt(10);
		}

		return r;
	}
}
