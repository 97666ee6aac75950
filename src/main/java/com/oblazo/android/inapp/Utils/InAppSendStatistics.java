/*
 * Builds the Intent that opens HiddenInAppActivity when an in-app action is triggered. The
 * activity gets the in-app id, its last version id, the clicked button and the action's own intent
 * as extras. The method returns null when the action yields no intent or when any step throws, in
 * which case it logs the error.
 */
package com.oblazo.android.inapp.Utils;

import android.content.Context;
import android.content.Intent;

import com.oblazo.android.commons.models.BaseAction;
import com.oblazo.android.commons.models.ErrorCode;
import com.oblazo.android.commons.utils.ErrorUtils;
import com.oblazo.android.commons.utils.Log;
import com.oblazo.android.inapp.HiddenInAppActivity;
import com.oblazo.android.inapp.models.InApp;
import com.oblazo.android.inapp.models.InAppAction;

/**
 * This class send the statistics of the inApp to oblazo SDK
 */
public class InAppSendStatistics {

    private static final String TAG = "[IND]InAppSendStatistics";

    private static Log log;

    /**
     * This method get the intent information for the statistics request
     * @param inAppAction
     * @param clickedButton
     * @param inApp
     * @param context
     * @return Intent
     */
    public static Intent getIntent(InAppAction inAppAction, String clickedButton, InApp inApp, Context context) {
        // The logger is created before the try block so that the catch block below can always
        // write to it.
        log = new Log(TAG, context);
        Intent intentToCall = null;
        try {
            // A null inAppAction or inApp makes a call throw here or below; the catch turns that
            // into a null result.
            intentToCall = inAppAction.getIntent(context);
            if (intentToCall != null) {
                // Only APP-type actions get the in-app's string form attached to their target
                // intent.
                if (inAppAction.getType() == BaseAction.Type.APP) {
                    intentToCall.putExtra("com.oblazo.android.EXTRA_INAPP", inApp.toString());
                }
                Intent requestIntent = new Intent(context, HiddenInAppActivity.class);
                requestIntent.putExtra("StatisticInAppService.EXTRA_INAPP_ID",
                        inApp.getInAppId());
                requestIntent.putExtra("StatisticInAppService.EXTRA_LAST_VERSION_ID",
                        inApp.getLastVersionId());
                requestIntent.putExtra("StatisticInAppService.EXTRA_CLICKED_BUTTON",
                        clickedButton);
                // The action intent is carried whole as an extra, and it holds the APP extra added
                // above when that was set.
                requestIntent.putExtra("StatisticInAppService.EXTRA_INTENT_ACTION", intentToCall);
                return requestIntent;
            }
        } catch (Exception e) {
            log.e(ErrorUtils.INSTANCE.inappError(ErrorCode.GENERAL_ERROR.getErrorId(), e.getLocalizedMessage())).writeLog();
        }

        // This is reached when the action produced no intent or when an exception was caught.
        return null;
    }

}
