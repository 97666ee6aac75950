/*
 * Receives the errors that a DasFragment passes to fireException, together with that fragment.
 */
package com.zenratro.fragment;

/**
 * Receives the errors a {@link DasFragment} can't handle itself.
 */
public interface FragmentExceptionListener {
    void onException(DasFragment<?, ?> fragment, Throwable exception);
}
