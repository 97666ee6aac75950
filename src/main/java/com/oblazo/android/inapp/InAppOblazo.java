package com.oblazo.android.inapp;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;

import com.oblazo.android.commons.models.Error;
import com.oblazo.android.commons.utils.Log;
import com.oblazo.android.inapp.Utils.InAppShowOnceUtils;
import com.oblazo.android.inapp.Utils.InAppTimesClickedUtils;
import com.oblazo.android.inapp.api.InAppClient;
import com.oblazo.android.inapp.api.request.CampaignInAppRequest;
import com.oblazo.android.inapp.callbacks.InAppCallback;
import com.oblazo.android.inapp.callbacks.ShowInAppCallback;
import com.oblazo.android.inapp.models.InApp;
import com.oblazo.android.inapp.models.InAppNotification;

import java.util.ArrayList;

/**
 * This class shows InApp messages
 *
 * @see InAppNotification
 * <p>
 */

public class InAppOblazo {
    private final static String TAG = "[IND]InAppOblazo";
    private static Log log;

    /**
     * This method create and loads an inApp if the tag is correct. And show
     * the inApp wherever the programmer wants it to show based on the WebView that
     * is entered as a parameter
     *
     * @param context  , context of the application
     * @param hueco    , WebView id in de XML where the programmer wants the inApp to show
     * @param InAppTag , tag of the inApp
     * @param show     , ShowInAppCallback that return the success or fail of the show functionality
     */

    public static void createInApp(final Context context, final WebView hueco, final String InAppTag, final ShowInAppCallback show) {
        // The shared static log is replaced on every entry point, so the latest call's context is
        // the one it holds.
        log = new Log(TAG, context);

        // Fetching is asynchronous; every outcome reaches the caller only through the show
        // callback, which may be null.
        inAppGet(context, InAppTag, new InAppCallback(context) {
            @Override
            public void onSuccess(InApp inApp) {
                // The show-once check runs before the click limit, so an expired or already-shown
                // inApp fails even when its click count would allow it.
                if (InAppShowOnceUtils.INSTANCE.isShowOnce(context, inApp)) {
                    if (show != null) {
                        show.onFail(inApp.getSchema().getCode(), hueco, "InApp was expired or was shown more than one time");
                    }
                } else if (inApp.getProperties().getNumberOfClicks() > 0) {
                    if (!InAppTimesClickedUtils.INSTANCE.isShouldBeShown(context, inApp)) {
                        if (show != null) {
                            // Unlike the show-once failure, this one reports a null WebView rather
                            // than the target view.
                            show.onFail(inApp.getSchema().getCode(), null, "InApp was clicked more than " + inApp.getProperties().getNumberOfClicks() + " times");
                        }
                    } else {
                        showInApp(context, hueco, inApp, show);
                    }
                } else {
                    showInApp(context, hueco, inApp, show);
                }
            }

            @Override
            public void onFail(Error error) {
                if (show != null) {
                    // On a fetch failure no schema is available, so the requested tag is reported
                    // in place of the schema code.
                    show.onFail(InAppTag, hueco, error.getErrorMessage());
                }
            }
        });
    }

    /**
     * This method create and loads an inApp if the tag is correct. And show
     * the inApp wherever the programmer wants it to show based on the WebView that
     * is entered as a parameter
     *
     * @param context    , context of the application
     * @param InAppTags  , tags of the inApp
     * @param holes      , WebViews id's in de XML where the programmer wants the inApp to show
     * @param show       , ShowInAppCallback that return the success or fail of the show functionality
     */

    public static void createInApp(final Context context, final ArrayList<String> InAppTags,
                                   final ArrayList<WebView> holes, final ShowInAppCallback show) {
        log = new Log(TAG, context);
        // Lists of different sizes, or empty lists, are ignored silently with no callback at all.
        if (InAppTags.size() == holes.size() && InAppTags.size() > 0) {
            // The lists are consumed in place: each round removes the first tag and first WebView,
            // so the caller's lists end up empty.
            thread(context, InAppTags, holes, show);

        }
    }

    /**
     * This method create and loads an inApp Pop up if the tag is correct. And show
     * the inApp wherever the programmer wants it to show based on the WebView that
     * is entered as a parameter
     *
     * @param view       , view of the context, example: inflater.inflate(...)
     * @param context    , context of the application
     * @param InApptag   , tag of the inApp
     * @param closeIcon  , closeIcon of you custum inApp
     * @param disableIcon,if true, disable the close icon from the inApp, otherwise it makes visiable the close
     *                   icon of the inApp
     * @param show       ,ShowInAppCallback that return the success or fail of the show functionality
     */

    public static void createPopUp(final View view, final Context context, final String InApptag, final ImageButton closeIcon, final boolean disableIcon, final ShowInAppCallback show) {
        log = new Log(TAG, context);

        inAppGet(context, InApptag, new InAppCallback(context) {
            @Override
            public void onSuccess(final InApp mInApp) {
                // Same gating order as the WebView variant: show-once first, then the click limit
                // when it is positive.
                if (InAppShowOnceUtils.INSTANCE.isShowOnce(context, mInApp)) {
                    if (show != null) {
                        show.onFail(mInApp.getSchema().getCode(), null, "InApp was expired or was shown more than one time");
                    }
                } else if (mInApp.getProperties().getNumberOfClicks() > 0) {
                    if (!InAppTimesClickedUtils.INSTANCE.isShouldBeShown(context, mInApp)) {
                        if (show != null) {
                            show.onFail(mInApp.getSchema().getCode(), null, "InApp was clicked more than " + mInApp.getProperties().getNumberOfClicks() + " times");
                        }
                    } else {
                        InAppNotification.showPopUp(context, view, mInApp, closeIcon, disableIcon, show);
                    }
                } else {
                    InAppNotification.showPopUp(context, view, mInApp, closeIcon, disableIcon, show);
                }
            }

            @Override
            public void onFail(Error error) {
                if (show != null) {
                    // Pop-up failures always report a null WebView because there is no target slot
                    // to give back.
                    show.onFail(InApptag, null, error.getErrorMessage());
                }
            }
        });
    }

    /**
     * This method get the corresponding json of the inApp if the tag is correct.
     *
     * @param context        , context of the application
     * @param InApptag       , tag of the inApp
     * @param InAppCallback2 , callback of the inApp
     */
    public static void inAppGet(Context context, String InApptag, InAppCallback InAppCallback2) {
        // The tag is sent as the inApp id of the campaign request, which fills the {tag} endpoint
        // placeholder.
        CampaignInAppRequest campaignInAppRequest = new CampaignInAppRequest(context);
        campaignInAppRequest.setInAppId(InApptag);
        InAppClient.getInAppCampaign(campaignInAppRequest, InAppCallback2);
    }

    /**
     * This method starts the functionality of the show of an inApp in the WebView
     *
     * @param context  , context of the application
     * @param hueco    , WebView id in de XML where the programmer wants the inApp to show
     * @param inApp    , InApp object
     * @param showApp, ShowInAppCallback that return the success or fail of the show functionality
     */
    private static void showInApp(Context context, WebView hueco, InApp inApp, ShowInAppCallback showApp) {
        InAppNotification.showInApp(context, hueco, inApp, showApp);
    }

    /**
     * This method starts the functionality of the show of the inApp in the WebView in a mutihilo execution
     *
     * @param context    , context of the application
     * @param inApp      , InApp object
     * @param hueco      , WebView id in de XML where the programmer wants the inApp to show
     * @param InAppTags  , ArrayList of the tags of the inApp
     * @param holes      , ArrayList of WebViews where the inApp has to be showed
     * @param show       , ShowInAppCallback that return the success or fail of the show functionality*
     */
    private static void showMultipleInApp(final Context context, final InApp inApp, WebView hueco, final ArrayList<String> InAppTags, final ArrayList<WebView> holes, final ShowInAppCallback show) {
        // Every outcome of this show, whether load, fail, timer end or success, starts the next
        // round, so the slots are filled one after another rather than in parallel.
        InAppNotification.showInApp(context, hueco, inApp, new ShowInAppCallback() {
            @Override
            public void onLoad(String string, WebView hueco) {
                if (show != null) {
                    show.onLoad(string, hueco);
                }
                thread(context, InAppTags, holes, show);
            }

            @Override
            public void onFail(String string, WebView hueco, String error) {
                if (show != null) {
                    // The schema code of the inApp being shown is reported instead of the string
                    // the inner callback passes.
                    show.onFail(inApp.getSchema().getCode(), hueco, error);
                }
                thread(context, InAppTags, holes, show);
            }

            @Override
            public void onShowTimeFinished(String tag, WebView hueco, int timeInSeconds) {
                if (show != null) {
                    show.onShowTimeFinished(inApp.getSchema().getCode(), hueco, timeInSeconds);
                }
                thread(context, InAppTags, holes, show);
            }

            @Override
            public void onSuccess(InApp inApp) {
                if (show != null) {
                    show.onSuccess(inApp);
                }
                thread(context, InAppTags, holes, show);
            }

        });
    }

    /**
     * This method create and start multiple threads of inApp showing (if there are enough objects on the XML for that)
     *
     * @param context   , context of the application
     * @param InAppTags , ArrayList of the tags of the inApp
     * @param holes     , ArrayList of WebViews where the inApp has to be showed
     * @param show      , ShowInAppCallback that return the success or fail of the show functionality
     */
    private static void thread(Context context, ArrayList<String> InAppTags, ArrayList<WebView> holes, ShowInAppCallback show) {
        // Final copies let the anonymous thread and its nested callback capture these values.
        final Context con = context;
        final ArrayList<String> tags = InAppTags;
        final ArrayList<WebView> views = holes;
        final ShowInAppCallback show2 = show;

        new Thread() {
            public void run() {
                // The chain stops when either list runs out; with equal sizes both empty together.
                if (tags.size() > 0 && views.size() > 0) {
                    // Tag and WebView are paired by position; removing index 0 from both keeps
                    // them aligned. The lists are not synchronized, so only one round must touch
                    // them at a time.
                    String InApptag = tags.remove(0);
                    final WebView view = views.remove(0);
                    final String tag = InApptag;
                    inAppGet(con, InApptag, new InAppCallback(con) {
                        @Override
                        public void onSuccess(InApp inApp) {
                            if (InAppShowOnceUtils.INSTANCE.isShowOnce(context, inApp)) {
                                if (show2 != null) {
                                    show2.onFail(inApp.getSchema().getCode(), view, "InApp was expired or was shown more than one time");
                                }
                                // Skipped inApps still advance the chain so later slots are
                                // served.
                                thread(context, tags, views, show2);
                            } else if (inApp.getProperties().getNumberOfClicks() > 0) {
                                if (!InAppTimesClickedUtils.INSTANCE.isShouldBeShown(context, inApp)) {
                                    if (show2 != null) {
                                        // As in the single-slot case, the click-limit failure
                                        // passes a null WebView rather than the slot's view.
                                        show2.onFail(inApp.getSchema().getCode(), null, "InApp was clicked more than " + inApp.getProperties().getNumberOfClicks() + " times");
                                    }
                                    thread(context, tags, views, show2);
                                } else {
                                    showMultipleInApp(context, inApp, view, tags, views, show2);
                                }
                            } else {
                                showMultipleInApp(context, inApp, view, tags, views, show2);
                            }
                        }

                        @Override
                        public void onFail(Error error) {
                            if (show2 != null) {
                                // The tag captured before the fetch is reported because no schema
                                // exists on failure.
                                show2.onFail(tag, view, error.getErrorMessage());
                            }
                            thread(context, tags, views, show2);
                        }

                    });

                }
            }

        }.start();


    }

}
