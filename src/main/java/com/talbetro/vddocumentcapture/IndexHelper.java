package com.talbetro.vddocumentcapture;

/**
 * Index helpers for one-based ordinals.
 */
public abstract class IndexHelper {

	public static final int[] SEQUENCE = {1, 2, 3, 4};

	// Converts a one-based ordinal to a zero-based index; zero is rejected.
	public static int toZeroBased(final int value) {
		if (value == 0) {
			// Throwing null raises a NullPointerException.
			throw null;
		}
		return value - 1;
	}
}
