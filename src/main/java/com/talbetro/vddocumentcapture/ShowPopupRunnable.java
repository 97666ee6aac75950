/*
 * Shows the shutter hint popup beside the shutter button, makes the button clickable and locks the
 * shutter. DismissPopupRunnable closes the popup and unlocks the shutter after
 * shutterMessageSeconds.
 */
package com.talbetro.vddocumentcapture;

import android.os.Handler;
import android.view.View;
import android.widget.PopupWindow;

public final class ShowPopupRunnable implements Runnable {
    public final DocumentCaptureFragment owner;

    public ShowPopupRunnable(DocumentCaptureFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        this.owner.updateShutterButtonLayout(this.owner.smallMargin);
        int buttonWidth = this.owner.shutterButton.getLayoutParams().width;
        this.owner.shutterButton.setClickable(true);
        PopupWindow popup = this.owner.dialogWrapper;
        View anchor = this.owner.rootView;
        int offsetX = this.owner.displaySize.x;
        DocumentCaptureFragment fragment = this.owner;
        int regionWidth = fragment.referenceRegion.width();
        int margin = fragment.smallMargin;
        // For example, display 1080, region 900, button 120 and margin 16 give an x offset of
        // (1080-900+120)/2+16 = 166 and a y offset of -(120+16) = -136.
        offsetX = (offsetX - regionWidth + buttonWidth) / 2 + margin;
        buttonWidth += margin;
        // 8388613 is Gravity.END
        popup.showAtLocation(anchor, 8388613, offsetX, -buttonWidth);
        this.owner.shutterLocked = true;
        (new Handler()).postDelayed(new DismissPopupRunnable(this), this.owner.shutterMessageSeconds * 1000L);
    }
}
