package com.oblazo.android.inapp.callbacks;

import android.webkit.WebView;

import com.oblazo.android.inapp.models.InApp;

/**
 * Display callbacks for an in-app; only onLoad, onShowTimeFinished and onFail must be implemented,
 * the rest do nothing by default.
 */
public abstract class ShowInAppCallback {

    /**
     * Success callback
     */

    public void onSuccess(InApp inApp) {
    }

    /***
     * loading libraries finished
     * @param code
     */
    public abstract void onLoad(String code, WebView hueco);


    /**
     * On show time finished.
     *
     * @param code the code
     */
    public abstract void onShowTimeFinished(String code, WebView hueco, int code_error);

    /**
     * Fail callback
     *
     */


    public abstract void onFail(String code, WebView hueco, String error);

    /***
     * pop up has been clicked
     */

    public void didClicked() {
    }

    /**
     * pop up has been closed
     */
    public void didClosed() {
    }

    /**
     * pop up has been dismissed
     */
    public void didDismissed() {
    }
}
