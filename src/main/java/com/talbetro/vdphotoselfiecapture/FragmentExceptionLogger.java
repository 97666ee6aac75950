/*
 * Logs any exception a fragment reports through this listener as an error under the selfie capture
 * fragment's tag, without rethrowing it.
 */
package com.talbetro.vdphotoselfiecapture;

import com.zenratro.fragment.DasFragment;
import com.zenratro.fragment.FragmentExceptionListener;
import com.zenratro.log.Log;

public final class FragmentExceptionLogger implements FragmentExceptionListener
{
    @Override
    public void onException(DasFragment target, Throwable throwable)
    {
        Log.e(SelfieCaptureFragment.TAG, throwable);
    }
}
