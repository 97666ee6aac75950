/*
 * Handles a manual press of the capture button. It logs that the capture was manual, hides both
 * this button and the shutter button, and moves the host fragment from a searching state to the
 * matching analyzing state. It then asks the detection controller for a capture. Instrumentation
 * enter and exit calls bracket all of the work.
 */
package com.talbetro.vddocumentcapture;

import android.view.View;
import android.widget.Button;

import com.dynatrace.android.callback.Callback;
import com.zenratro.logger.Logger;
import com.zenratro.logger.VDLogger;

public final class CaptureButtonListener implements View.OnClickListener {
    public final DocumentCaptureFragment host;
    public final Button button;

    public CaptureButtonListener(DocumentCaptureFragment host, Button button) {
        this.host = host;
        this.button = button;
    }

    @Override
    public final void onClick(View view) {
        Callback.onClick_enter(view);

        try {
            Logger.Tag tag = Logger.Tag.DOCUMENT_CAPTURED_WITH_BUTTON;
            VDLogger.log(tag, "true");
            CalculationState state;
            // The useAllDocuments and shutterLocked flags are set only when the press happens
            // while the obverse is still being searched.
            if (this.host.currentDocumentState() == CalculationState.SEARCHING_OBVERSE) {
                this.host.useAllDocuments = true;
                this.host.shutterLocked = true;
            }

            this.button.setVisibility(View.GONE);
            this.host.hideShutterButton();
            state = this.host.currentDocumentState();
            // A state that is not searching, or that is searching neither side, is left unchanged.
            // The capture request below is sent in every case.
            if (state.isSearching) {
                if (state.searchingObverse) {
                    this.host.setDocumentState(CalculationState.ANALYZING_OBVERSE);
                } else if (state.searchingReverse) {
                    this.host.setDocumentState(CalculationState.ANALYZING_REVERSE);
                }
            }

            this.host.detectionController.requestCapture();
        } finally {
            Callback.onClick_exit();
        }

    }
}
