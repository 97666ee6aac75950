/*
 * Shows an in-app campaign either inside a WebView given by the caller or as a popup window.
 * showInApp draws the content URL into the view, adds a tap handler that starts the campaign's
 * action intent, a statistics intent and click counting, schedules the show-time callback on the
 * main looper, and then reports success and load. showPopUp reads the content URL in an
 * AsyncTask's background step and builds an InAppPopUp in onPostExecute on the main thread. Both
 * methods replace the shared static log with a new one for the given context.
 */
package com.oblazo.android.inapp.models;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;

import com.oblazo.android.commons.utils.Log;
import com.oblazo.android.inapp.Utils.InAppSendStatistics;
import com.oblazo.android.inapp.Utils.InAppTimesClickedUtils;
import com.oblazo.android.inapp.Utils.InAppUtils;
import com.oblazo.android.inapp.callbacks.ShowInAppCallback;

/**
 * Class InAppNotification
 */
public class InAppNotification {

    /**
     * Constants
     */
    private static final String TAG = "[IND]InAppNotification";

    /**
     * Variables
     */
    private static Log log;


    /**
     * Show Inapp
     *
     * @param context
     * @param hueco
     * @param inApp
     */
    public static void showInApp(final Context context, WebView hueco, InApp inApp, final ShowInAppCallback showInApp) {
        //Init Log
        log = new Log(TAG, context);
        // Read before the try block, so a campaign without properties throws to the caller instead
        // of reaching onFail.
        final String contentUrl = inApp.getProperties().getContentUrl();
        try {
            InAppUtils.drawInApp(hueco, contentUrl, false);

            final InAppAction inAppAction = inApp.getProperties().getAction();
            final Intent intent = inApp.getProperties().getAction().getIntent(context);
            // Without an action intent no touch listener is set, so taps get the WebView's normal
            // handling.
            if (intent != null){
                final View.OnTouchListener ListenWeb = new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_UP:
                                float x = event.getX();
                                float y = event.getY();

                                boolean isClicked = true;
                                // Only a finger lifted inside the view's bounds counts as a click;
                                // e.g. ACTION_UP at x=-3 in a 300-wide view is ignored.
                                if (x < 0 || x > hueco.getWidth() || y < 0 || y > hueco.getHeight()) {
                                    isClicked = false;
                                }

                                if (isClicked) {
                                    try {
                                        // A failure to open the target is only logged; statistics,
                                        // click counting and didClicked still run.
                                        context.startActivity(intent);
                                    } catch (Exception e) {
                                        log.e("error deeplink no correcto: " + e.getLocalizedMessage()).writeLog();
                                    }
                                    try {
                                        Intent statisticsIntent = InAppSendStatistics.getIntent(inAppAction, "content", inApp, context);
                                        if (statisticsIntent != null && statisticsIntent != null) {
                                            statisticsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            context.startActivity(statisticsIntent);
                                        }
                                        // Clicks are recorded only for campaigns whose click count
                                        // setting is above 0.
                                        if (inApp.getProperties().getNumberOfClicks() > 0) {
                                            InAppTimesClickedUtils.INSTANCE.addInAppNewClick(context, inApp);
                                        }
                                        if (showInApp != null) {
                                            showInApp.didClicked();
                                        }
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                }
                                // Every ACTION_UP is consumed, even outside the bounds; down and
                                // move events return false so the WebView still receives them.
                                return true;
                            default:
                                return false;
                        }
                    }
                };
                hueco.setOnTouchListener(ListenWeb);
            }

            final int showTime = inApp.getProperties().getShowTime();

            // A showTime of 0 turns the timer off; otherwise the value is both the delay in
            // milliseconds and the code passed to onShowTimeFinished, e.g. 5000 fires after five
            // seconds with code_error 5000.
            if (showTime != 0 && showInApp != null) {
                Handler handler = new Handler(Looper.getMainLooper());
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showInApp.onShowTimeFinished(inApp.getSchema().getCode(), hueco, showTime);
                    }
                }, showTime);
            }

            // onSuccess and then onLoad fire right after drawInApp returns and the listener is
            // set.
            if (showInApp != null)
                showInApp.onSuccess(inApp);

            if (showInApp != null)
                showInApp.onLoad(inApp.getSchema().getCode(), hueco);

        } catch (Exception e) {
            // Any exception from drawing or action setup is reported with its message and the
            // schema code.
            if (showInApp != null)
                showInApp.onFail(inApp.getSchema().getCode(), hueco, e.getMessage());
        }
    }

    /**
     * Show InApp PopUP
     * @param context
     * @param anchorView
     * @param inApp
     * @param showInApp
     */
    public static void showPopUp(Context context, View anchorView, final InApp inApp, ImageButton closeIcon,
                                 boolean disableLibraries,ShowInAppCallback showInApp) {

        //Init Log
        log = new Log(TAG, context);

        // getContentUrl runs on the background step, and the popup is created in onPostExecute,
        // which runs on the main thread where window and view work must happen.
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... voids) {
                return inApp.getProperties().getContentUrl();
            }

            @Override
            protected void onPostExecute(String contentUrl) {
                super.onPostExecute(contentUrl);
                //Init popUp window
                new InAppPopUp(context, contentUrl, anchorView, inApp, closeIcon, disableLibraries, showInApp);
            }
        }.execute();
    }
}
