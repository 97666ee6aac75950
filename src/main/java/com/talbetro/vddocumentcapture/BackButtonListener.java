/*
 * Closes the help screen when its back button is clicked. The finish call is wrapped in enter and
 * exit instrumentation callbacks, so the exit callback fires even if finishing throws.
 */
package com.talbetro.vddocumentcapture;

import android.view.View;

import com.dynatrace.android.callback.Callback;

public final class BackButtonListener implements View.OnClickListener {
    public final HelpActivity activity;

    public BackButtonListener(HelpActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Callback.onClick_enter(view);

        try {
            this.activity.finish();
        } finally {
            Callback.onClick_exit();
        }

    }
}
