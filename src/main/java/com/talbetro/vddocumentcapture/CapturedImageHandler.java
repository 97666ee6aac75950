/*
 * Saves captured JPEG bytes in private storage and broadcasts the saved path, along with its
 * metadata, through the owning capture fragment. It also sends the finish-fragment broadcast once
 * the document matches the template. Its settings are fixed when it is built.
 */
package com.talbetro.vddocumentcapture;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.talbetro.vddocumentcapture.other.VDEnums;
import com.zenratro.log.Log;
import com.zenratro.util.Util;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class CapturedImageHandler implements CaptureListener {
    final public VDEnums.VDCaptureType captureType;
    final public List documents;
    final public boolean hasBrights;
    final public boolean finishOnSuccess;
    final public DocumentCaptureFragment fragment;

    public CapturedImageHandler(DocumentCaptureFragment fragment, VDEnums.VDCaptureType captureType, List documents, boolean hasBrights, boolean finishOnSuccess) {
        this.fragment = fragment;
        this.captureType = captureType;
        this.documents = documents;
        this.hasBrights = hasBrights;
        this.finishOnSuccess = finishOnSuccess;
    }

    /**
     * Writes one image and broadcasts it. A save that yields no path, or a failure, sends no
     * broadcast.
     */
    public final void saveAndBroadcastImage(byte[] data, boolean crop) {
        try {
            // For a capture type named N, a crop is saved as "N_crop" and the full frame as "N".
            String captureName = crop ? captureType.name() + "_crop" : captureType.name();

            // requireActivity throws IllegalStateException when the fragment is detached, and the
            // catch below handles it, so a late capture is only logged.
            FragmentActivity activity = fragment.requireActivity();
            String path = Util.saveJpgInPrivateLocation(activity, data, captureName);

            // A null path ends the call with a warning, and no intent is sent.
            if (path == null) {
                Log.w(DocumentCaptureFragment.LOG_TAG, "The path argument is null.");
                return;
            }

            Intent intent = new Intent("com.zenratro.documentCapture.documentFragment.imageCaptured");
            intent.putExtra("com.zenratro.documentCapture.documentFragment.imageCaptured.path", path);
            intent.putExtra("com.zenratro.documentCapture.documentFragment.imageCaptured.type", captureType);

            // putStringArrayListExtra needs an ArrayList<String>, so the raw document list is
            // copied into one.
            ArrayList<String> array = new ArrayList<>(documents);
            intent.putStringArrayListExtra("com.zenratro.documentCapture.documentFragment.imageCaptured.documents", array);
            // The "blurry" extra tells whether the picture was taken out of focus.
            boolean val = fragment.outOfFocus.get();
            intent.putExtra("com.zenratro.documentCapture.documentFragment.imageCaptured.blurry", val);
            intent.putExtra("com.zenratro.documentCapture.documentFragment.imageCaptured.hasBrights", hasBrights);
            // The cut extra repeats the crop flag, so receivers can tell the cropped image from
            // the full frame.
            intent.putExtra("com.zenratro.documentCapture.documentFragment.imageCaptured.cut", crop);

            fragment.broadcastIntent(intent);
        } catch (IllegalStateException | IOException e) {
            Log.e(DocumentCaptureFragment.LOG_TAG, e);
        }
    }

    /**
     * Switches to the UI thread before broadcasting, so callers on background threads can invoke
     * it.
     */
    public final void documentMatchesTemplate() {
        fragment.runOnUiThread(() -> broadcastFinishFragment(finishOnSuccess));
    }

    public final void broadcastFinishFragment(boolean finishActivity) {
        // When false, nothing is sent.
        if (finishActivity) {
            Intent intent = new Intent("com.zenratro.documentCapture.documentFragment.finishFragment");
            intent.putExtra("com.zenratro.documentCapture.documentFragment.finishFragment", true);
            fragment.broadcastIntent(intent);
        }
    }
}
