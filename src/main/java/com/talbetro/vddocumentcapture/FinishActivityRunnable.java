/*
 * Runnable that finishes the given tutorial activity. The back-press handler hands it to
 * broadcastIntent with the tutorial-finished broadcast.
 */
package com.talbetro.vddocumentcapture;

public final class FinishActivityRunnable implements Runnable {

	public final BaseDocumentTutorialActivity activity;

	public FinishActivityRunnable(final BaseDocumentTutorialActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.finish();
	}
}
