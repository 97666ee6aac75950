/*
 * On click, builds a broadcast intent whose action and boolean extra use the same key, with the
 * extra set to true. It passes the intent to the tutorial fragment's broadcastIntent together with
 * a task that finishes the fragment's activity. If the fragment has no activity, that task does
 * nothing.
 */
package com.talbetro.vddocumentcapture;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

public final class TutorialFinishListener implements View.OnClickListener {
    public final DocumentTutorialFragment tutorialFragment;

    public TutorialFinishListener(DocumentTutorialFragment tutorialFragment) {
        this.tutorialFragment = tutorialFragment;
    }

    @Override
    public final void onClick(View v) {
        FragmentActivity captureActivity = tutorialFragment.getActivity();
        Intent intent = new Intent("com.zenratro.documentCapture.documentTutorialFragment.tutorialFinished");
        intent.putExtra("com.zenratro.documentCapture.documentTutorialFragment.tutorialFinished", true);
        tutorialFragment.broadcastIntent(intent, new FinishActivityTask(captureActivity));
  }
}
