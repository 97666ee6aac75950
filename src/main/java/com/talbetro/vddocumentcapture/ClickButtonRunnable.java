/*
 * Simulates a tap on the check fragment's information button. Any exception from the click is
 * swallowed, so the delayed post cannot fail.
 */
package com.talbetro.vddocumentcapture;

public final class ClickButtonRunnable implements Runnable {
    public final DocumentCheckFragment owner;

    public ClickButtonRunnable(DocumentCheckFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        try {
            this.owner.informationButton.performClick();
        } catch (Exception e) {
        }
    }
}
