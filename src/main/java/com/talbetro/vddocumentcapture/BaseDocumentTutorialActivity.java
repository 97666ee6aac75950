package com.talbetro.vddocumentcapture;

import android.app.Activity;
import android.content.Intent;

/**
 * Base document tutorial activity that listens for the stop broadcast.
 */
public abstract class BaseDocumentTutorialActivity extends BaseDocumentActivity {

	/**
	 * RESULT_CANCELED is the result code used when nothing else sets one.
	 */
	public static final int DEFAULT_CODE = Activity.RESULT_CANCELED;

	public TutorialPagerAdapter receiver;

	/**
	 * Default constructor.
	 */
	public BaseDocumentTutorialActivity() {
		addActivityLifecycleListener(new TutorialLifecycleListener(this));
	}

	/**
	 * Unregisters the stop broadcast receiver.
	 */
	public final void unregisterStopReceiver() {
		// Must pair with registerStopReceiver using the same receiver instance.
		unregisterBroadcastReceiver(receiver);
	}

	/**
	 * Registers the stop broadcast receiver for the stop action.
	 */
	public final void registerStopReceiver() {
		// The receiver listens for the SDK stop action.
		registerBroadcastReceiver(receiver, "com.zenratro.documentCapture.stopSdk");
	}

	@Override
	public final void onBackPressed() {
		// The broadcast reports the tutorial as not finished; the activity finishes only once the
		// broadcast has been sent.
		super.onBackPressed();
		final Intent intent = new Intent("com.zenratro.documentCapture.documentTutorialFragment.tutorialFinished");
		intent.putExtra("com.zenratro.documentCapture.documentTutorialFragment.tutorialFinished", false);
		broadcastIntent(intent, new FinishActivityRunnable(this));
	}
}
