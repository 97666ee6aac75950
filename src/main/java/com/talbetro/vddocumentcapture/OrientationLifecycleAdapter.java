/*
 * Reapplies the activity's display orientation before creation and on every resume, so the
 * orientation the subclass reports takes effect again each time the activity returns to the
 * foreground.
 */
package com.talbetro.vddocumentcapture;

import android.os.Bundle;

import com.zenratro.activity.ActivityLifecycleAdapter;
import com.zenratro.activity.DasActivity;

public final class OrientationLifecycleAdapter extends ActivityLifecycleAdapter {

	public final BaseDocumentActivity activity;

	public OrientationLifecycleAdapter(final BaseDocumentActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onBeforeCreated(final DasActivity source, final Bundle savedInstanceState) {
		activity.updateOrientation();
	}

	@Override
	public final void onResumed(final DasActivity source) {
		activity.updateOrientation();
	}
}
