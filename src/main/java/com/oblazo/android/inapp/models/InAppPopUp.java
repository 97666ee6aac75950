/*
 * Builds and shows a popup window holding a campaign's HTML, sized from the campaign schema, and
 * closed by a close button, an outside touch, a tap on the content or a show-time countdown. The
 * constructor calls draw, which inflates the layout, wires the close button, scales the window,
 * fetches the page on a separate thread and loads it into the WebView, attaches touch handlers,
 * and then shows the window over a dimmed background. The popupWindow field is created inside draw
 * and shared by every handler and the countdown, so draw must run before the timer starts.
 */
package com.oblazo.android.inapp.models;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;

import com.oblazo.android.R;
import com.oblazo.android.commons.utils.Log;
import com.oblazo.android.inapp.Utils.InAppSendStatistics;
import com.oblazo.android.inapp.Utils.InAppTimesClickedUtils;
import com.oblazo.android.inapp.Utils.InAppUtils;
import com.oblazo.android.inapp.Utils.PopUpUtils;
import com.oblazo.android.inapp.callbacks.ShowInAppCallback;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;

public class InAppPopUp {
    /**
     * Constants
     */
    private static final String TAG = "[IND]InAppPopUp";

    /**
     * Variables
     */
    private static Log log;
    /**
     * Created in draw and used by all listeners and the countdown to dismiss the same window.
     */
    PopupWindow popupWindow;


    public InAppPopUp(final Context context, final String contentUrl, View anchorView, final InApp inApp, ImageButton closeIcon,
                      boolean disableLibraries,final ShowInAppCallback showInApp) {

        // Read before draw, so a campaign without properties throws from the constructor.
        final int showTime = inApp.getProperties().getShowTime();

        //draw pop up
        draw(context, contentUrl, anchorView, inApp, closeIcon, disableLibraries, showInApp);

        if (showTime != 0) {
            // Ticks every second but only onFinish acts; e.g. showTime 8000 dismisses after about
            // eight seconds, passing 8000 as the error code and null as the view.
            new CountDownTimer(showTime, 1000) {

                public void onTick(long millisUntilFinished) {
                    //nothing to do
                }

                public void onFinish() {
                    if (showInApp != null)
                        showInApp.onShowTimeFinished(inApp.getSchema().getCode(), null, showTime);
                    // Runs after the callback; if a click or touch has already closed the window,
                    // dismissing again does nothing.
                    popupWindow.dismiss();
                }
            }.start();
        }
    }

    /**
     * Draw the popUp in the screen
     * @param context
     * @param anchorView
     */

    private void darkBackground(Context context, View anchorView) {
        // The window's container parent exists only once the window is shown, so the dim is
        // applied after showAtLocation.
        popupWindow.showAtLocation(anchorView, Gravity.CENTER, 0, 0);
        if (anchorView != null && popupWindow.getContentView().getParent() != null) {
            View container = (View) popupWindow.getContentView().getParent();
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            WindowManager.LayoutParams layoutParams = (WindowManager.LayoutParams) container.getLayoutParams();
            // Adds dim-behind to the existing flags instead of replacing them, and
            // updateViewLayout applies half-strength dimming to the screen behind.
            layoutParams.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            layoutParams.dimAmount = 0.5f;
            windowManager.updateViewLayout(container, layoutParams);
        }
    }




    /**
     * Draw the popUp
     * @param context
     * @param htmlCode
     * @param anchorView
     * @param inApp
     */
    public void draw(final Context context, final String htmlCode, View anchorView, final InApp inApp, ImageButton closeIcon,
                     boolean disableLibraries, final ShowInAppCallback showInApp) {

        //Init Log
        log = new Log(TAG, context);

        //inflate the custom pop up layout
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no root, so the layout's own root params are dropped; the window size is
        // set further down.
        View popUpView = inflater.inflate(R.layout.webview_popup, null, false);

        //init custom pop up objects
        final WebView popUp = popUpView.findViewById(R.id.inAppPopUp);
        ImageButton closeButton = new ImageButton(context);

        // The layout's own close button is used unless the caller passes an icon.
        closeButton = popUpView.findViewById(R.id.imageView);
        final CardView cardView = popUpView.findViewById(R.id.layoutWebView);
        RelativeLayout layoutWeb = popUpView.findViewById(R.id.webViewLayout);

        //Init relative layout
        RelativeLayout.LayoutParams params =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Used only when the caller's icon has no params, pinning it to the end edge of the web
        // layout.
        params.addRule(RelativeLayout.ALIGN_PARENT_END);

        //get popUp params of schema
        final int width = inApp.getSchema().getWidth();
        // Raw schema sizes; they go through PopUpUtils.changeToDP and scalePopUp below.
        int height = inApp.getSchema().getHeight();

        //initialize the pop up
        popupWindow = new PopupWindow(cardView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        // The radius is parsed as an integer string and multiplied by screen density; e.g. "8" at
        // density 2.0 gives 8*2+0.5 = 16.5. A non-numeric value throws here, before the try block.
        if (inApp.getProperties().getLayout().getBorderRadius() != null) {
            int radius = Integer.parseInt(inApp.getProperties().getLayout().getBorderRadius());
            float scale = context.getResources().getDisplayMetrics().density;
            cardView.setRadius(radius * scale + 0.5f);
        }

        try {

            // With libraries disabled no close control gets a click listener; the popup still
            // closes by outside touch, content tap or timer.
            if (!disableLibraries){

                if (closeIcon != null) {
                    closeButton.setVisibility(View.GONE);
                    if(closeIcon.getLayoutParams() == null){
                        closeIcon.setLayoutParams(params);
                    }
                    // A view can have only one parent, so the caller's icon is detached from its
                    // old layout first; addView would throw IllegalStateException otherwise.
                    if (closeIcon.getParent() != null) {
                        ((ViewGroup) closeIcon.getParent()).removeView(closeIcon);
                    }
                    layoutWeb.addView(closeIcon);
                } else {
                    closeButton.setVisibility(View.VISIBLE);
                    // From here closeIcon is whichever button is visible, so one listener setup
                    // serves both cases.
                    closeIcon = closeButton;
                }

                closeIcon.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        popupWindow.dismiss();
                        if (showInApp != null)
                            showInApp.didClosed();
                    }
                });

            }


            // onSuccess fires before the page is fetched or the window is shown.
            if (showInApp != null)
                showInApp.onSuccess(inApp);

            float density = context.getResources().getDisplayMetrics().density;

            //Get Scale to resized popUp
            float newWidth = PopUpUtils.changeToDP(context, width);
            float newHeight = PopUpUtils.changeToDP(context, height);

            // The same factor multiplies both sides, so the schema's aspect ratio is kept.
            double scale = PopUpUtils.scalePopUp(newWidth, newHeight);

            //resizing pop up
            popupWindow.setWidth((int) (newWidth * scale));
            popupWindow.setHeight((int) (newHeight * scale));

            //Loading webView
            Thread socketThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    BufferedReader in = null;

                    // Runs off the main thread because Android forbids network reads there; lines
                    // are joined with no separator, so line breaks in the page are lost.
                    try {
                        // htmlCode holds the content URL passed in, which is opened as a stream.
                        URL urlToRequest = new URL(
                                htmlCode);
                        in = new BufferedReader(
                                new InputStreamReader(
                                        urlToRequest.openStream()));
                        String line = "";
                        String data = "";
                        while ((line = in.readLine()) != null) {

                            data = data.concat(line);

                        }
                        in.close();

                        // Swaps the schema's fixed pixel size for 100% so the page fills the
                        // scaled window; e.g. "width:300px;height:250px" becomes
                        // "width:100%;height:100%". The match is exact text, so other spacing is
                        // left unchanged.
                        data = data.replace("width:" + inApp.getSchema().getWidth() + "px;height:" + inApp.getSchema().getHeight() + "px", "width:100%;height:100%");
                        data = data.replace("<!DOCTYPE html>", "");
                        InAppUtils.drawInApp(popUp, data, true);
                    } catch (Exception e) {
                        // Fetch or draw failures are only printed; onFail is not called for them,
                        // since draw has already returned by then.
                        e.printStackTrace();
                    }

                }
            });
            socketThread.start();

            // Switches the content to the whole inflated layout in place of the card given to the
            // constructor.
            popupWindow.setContentView(popUpView);

            //set focusable and touchable outside
            popupWindow.setFocusable(true);
            // Focusable plus outside-touchable lets touches outside the window reach the
            // interceptor below.
            popupWindow.setOutsideTouchable(true);

            popupWindow.setTouchInterceptor(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        float x = event.getX();
                        float y = event.getY();

                        boolean isClicked = true;
                        // Coordinates are relative to the window, so anything below 0 or beyond
                        // the width or height is outside; e.g. x=-10 dismisses.
                        if (x < 0 || x > popupWindow.getWidth() || y < 0 || y > popupWindow.getHeight())
                            isClicked = false;

                        //touch outside the pop up dismisses it
                        if (!isClicked) {
                            if (showInApp != null)
                                showInApp.didDismissed();
                            popupWindow.dismiss();
                            return true;
                        }
                    }
                    // Touches inside return false so the WebView gets them as usual.
                    return false;
                }
            });

            final InAppAction inAppAction = inApp.getProperties().getAction();
            final Intent intent = inApp.getProperties().getAction().getIntent(context);

            if (intent != null) {
                final View.OnTouchListener listener = new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        switch (event.getAction()) {
                            // Moves pass through so the page can scroll without counting as a tap.
                            case MotionEvent.ACTION_MOVE:
                                return false;
                            case MotionEvent.ACTION_UP:
                                //web is clicked
                                try {
                                    // A failure to open the target is only logged; statistics,
                                    // click counting and didClicked still run.
                                    context.startActivity(intent);
                                } catch (Exception e) {
                                    log.e("error deeplink no correcto: " + e.getLocalizedMessage()).writeLog();
                                }
                                try {
                                    Intent statisticsIntent = InAppSendStatistics.getIntent(inAppAction, "content", inApp, context);
                                    if (statisticsIntent != null) {
                                        statisticsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        context.startActivity(statisticsIntent);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                // Clicks are recorded only for campaigns whose click count setting
                                // is above 0.
                                if (inApp.getProperties().getNumberOfClicks() > 0) {
                                    InAppTimesClickedUtils.INSTANCE.addInAppNewClick(context, inApp);
                                }

                                if (showInApp != null)
                                    showInApp.didClicked();
                                break;
                            // An outside touch counts as a dismissal, not a click.
                            case MotionEvent.ACTION_OUTSIDE:
                                //Dismiss-onTouchOutside
                                if (showInApp != null)
                                    showInApp.didDismissed();
                                break;
                            default:
                                // All other events are not interesting for us
                                return false;
                        }
                        // Both the up and the outside cases end here, closing the window and
                        // consuming the event.
                        popupWindow.dismiss();
                        return true;
                    }
                };
                //Click on WebView POP UP
                popUp.setOnTouchListener(listener);
            }

            //show pop up with dimmed background
            darkBackground(context, anchorView);

            // onLoad fires once the window is shown, while the page may still be loading on its
            // thread.
            if (showInApp != null)
                showInApp.onLoad(inApp.getSchema().getCode(), popUp);

        } catch (Exception e) {
            // Any exception in setup is reported with its message, the schema code and the content
            // WebView.
            if (showInApp != null)
                showInApp.onFail(inApp.getSchema().getCode(), popUp, e.getMessage());
        }

    }
}
