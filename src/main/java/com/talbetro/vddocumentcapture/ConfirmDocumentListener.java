/*
 * Reports that the user accepted the shown document. It broadcasts the validation action with a
 * true extra under that same key, and passes broadcastIntent a ResetViewsRunnable that hides and
 * clears the check screen's views.
 */
package com.talbetro.vddocumentcapture;

import android.content.Intent;
import android.view.View;

import com.dynatrace.android.callback.Callback;

public final class ConfirmDocumentListener implements View.OnClickListener {
    public final DocumentCheckFragment owner;

    public ConfirmDocumentListener(DocumentCheckFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        Callback.onClick_enter(view);

        try {
            DocumentCheckFragment fragment = this.owner;
            Intent intent = new Intent("com.zenratro.documentCapture.checkDocument.documentValidated");
            intent.putExtra("com.zenratro.documentCapture.checkDocument.documentValidated", true);
            fragment.broadcastIntent(intent, new ResetViewsRunnable(fragment));
        } finally {
            Callback.onClick_exit();
        }

    }
}
