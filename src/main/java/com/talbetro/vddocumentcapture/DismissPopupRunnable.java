/*
 * Closes the shutter popup held by the capture fragment, reached through the show-popup runnable.
 * It then unlocks the shutter, which showing the popup had locked.
 */
package com.talbetro.vddocumentcapture;

import com.zenratro.util.AppUtil;

public final class DismissPopupRunnable implements Runnable {
    public final ShowPopupRunnable owner;

    public DismissPopupRunnable(ShowPopupRunnable owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        AppUtil.dismiss(this.owner.owner.dialogWrapper);
        this.owner.owner.shutterLocked = false;
    }
}
