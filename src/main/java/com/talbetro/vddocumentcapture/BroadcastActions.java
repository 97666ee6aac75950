/*
 * Holds the six broadcast action strings that capture components send, in one shared list.
 */
package com.talbetro.vddocumentcapture;

import java.util.List;

import kotlin.collections.CollectionsKt;

public abstract class BroadcastActions {
	/**
	 * Six entries, each a distinct action name. The list is raw, so callers see its elements as
	 * Object.
	 */
	public static final List broadcastActions = CollectionsKt.listOf(new String[]{
			"com.zenratro.documentCapture.stopSdk",
			"com.zenratro.documentCapture.checkDocument.documentValidated",
			"com.zenratro.documentCapture.documentFragment.finishFragment",
			"com.zenratro.documentCapture.documentFragment.timeWithoutCapture",
			"com.zenratro.documentCapture.documentFragment.imageCaptured",
			"com.zenratro.documentCapture.documentFragment.cameraFailure"
	});
}
