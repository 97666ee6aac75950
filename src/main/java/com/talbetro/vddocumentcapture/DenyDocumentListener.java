/*
 * Reports that the user rejected the shown document. It mirrors the confirm listener but puts
 * false in the validation extra, and it passes the same view-resetting runnable to
 * broadcastIntent.
 */
package com.talbetro.vddocumentcapture;

import android.content.Intent;
import android.view.View;

import com.dynatrace.android.callback.Callback;

public final class DenyDocumentListener implements View.OnClickListener {
    public final DocumentCheckFragment owner;

    public DenyDocumentListener(DocumentCheckFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        Callback.onClick_enter(view);

        try {
            DocumentCheckFragment fragment = this.owner;
            Intent intent = new Intent("com.zenratro.documentCapture.checkDocument.documentValidated");
            intent.putExtra("com.zenratro.documentCapture.checkDocument.documentValidated", false);
            fragment.broadcastIntent(intent, new ResetViewsRunnable(fragment));
        } finally {
            Callback.onClick_exit();
        }

    }
}
