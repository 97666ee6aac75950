package com.talbetro.vddocumentcapture;

/**
 * Starts one detection round: analysis is flagged as running, the retry task is armed and the
 * frame is refreshed.
 */
public final class StartCaptureTask implements Runnable {
    public final DocumentCaptureFragment fragment;

    public StartCaptureTask(DocumentCaptureFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        fragment.detectionController.analysisRunning.set(true);
        // Schedules the retry task delayMillis from now.
        // A retry task already pending is replaced, so only one polls at a time.
        fragment.timerHandler.removeCallbacks(fragment.captureRetryTask);
        fragment.timerHandler.postDelayed(fragment.captureRetryTask, fragment.timerResolution);
        fragment.resetAdvancedTimer();

        DocumentCaptureFragment.Refresh.INSTANCE.refreshFrame(fragment);
    }
}
