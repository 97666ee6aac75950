/*
 * When the hardware requirement check fails, shows the capture fragment's requirements dialog. The
 * call goes through runOnUiThread, so the dialog is posted on the UI thread whichever thread
 * reports the failure.
 */
package com.talbetro.vddocumentcapture;

import com.zenratro.fragment.requirement.HardwareRequirementAdapter;

public final class HardwareRequirementFailureAdapter extends HardwareRequirementAdapter {

	public final DocumentCaptureFragment fragment;

	public HardwareRequirementFailureAdapter(final DocumentCaptureFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onHardwareRequirementsFailed(final Object source) {
		fragment.runOnUiThread(() -> fragment.postRequirementsDialog());
	}
}
