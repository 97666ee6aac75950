/*
 * Hooks into the check fragment's lifecycle. Configuration is loaded when the fragment is created.
 * On each resume the content margins are updated, and if the picture was flagged as blurry or as
 * having brights, a click on the information button is scheduled 300 ms later.
 */
package com.talbetro.vddocumentcapture;

import android.os.Bundle;
import android.os.Handler;

import com.zenratro.fragment.DasFragment;
import com.zenratro.fragment.FragmentLifecycleAdapter;

public final class CaptureLifecycleAdapter2 extends FragmentLifecycleAdapter {
    public final DocumentCheckFragment owner;

    public CaptureLifecycleAdapter2(DocumentCheckFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onCreated(DasFragment fragment, Bundle bundle) {
        this.owner.loadConfiguration();
    }

    @Override
    public final void onResumed(DasFragment fragment) {
        DocumentCheckFragment checkFragment = this.owner;
        if (checkFragment.isBlurry || checkFragment.hasBrights) {
            (new Handler()).postDelayed(new ClickButtonRunnable(checkFragment), 300L);
        }

        checkFragment.updateContentMargins();
    }
}
