/*
 * Turns a statistics intent into an in-app event request and posts it through InAppClient. As an
 * IntentService, each intent is handled in turn on a background worker thread, so the network call
 * does not run on the main thread. Only the in-app id extra is required; the other extras fall
 * back to fixed defaults.
 */
package com.oblazo.android.inapp.services;

import android.app.IntentService;
import android.content.Intent;

import com.oblazo.android.inapp.api.InAppClient;
import com.oblazo.android.inapp.api.request.EventInAppRequest;

/**
 * Servicio encargado de la estadística del InApp.
 */
public class StatisticInAppService extends IntentService {
    /**
     * TAG.
     */
    private static final String TAG = "StatisticInAppService";

    /**
     * Constante: ID del InApp.
     */
    public static final String EXTRA_INAPP_ID = "StatisticInAppService.EXTRA_INAPP_ID";
    /**
     * Constante: Id de última versión.
     */
    public static final String EXTRA_LAST_VERSION_ID = "StatisticInAppService.EXTRA_LAST_VERSION_ID";
    /**
     * Constante: Tipo de evento.
     */
    public static final String EXTRA_EVENT_TYPE = "StatisticInAppService.EXTRA_EVENT_TYPE";
    /**
     * Constante: Botón de click.
     */
    public static final String EXTRA_CLICKED_BUTTON = "StatisticInAppService.EXTRA_CLICKED_BUTTON";
    /**
     * Constante: Acción del intent.
     */
    public static final String EXTRA_INTENT_ACTION = "StatisticInAppService.EXTRA_INTENT_ACTION";

    /**
     * Constructor.
     */
    public StatisticInAppService() {
        // The TAG names the IntentService worker thread.
        super(TAG);
    }

    @Override
    protected void onHandleIntent(final Intent intent) {
        if (intent == null) {
            return;
        }
        // Without the id extra nothing is posted, rather than letting getIntExtra quietly report
        // the event for id 0.
        if (!intent.hasExtra(EXTRA_INAPP_ID)) {
            return;
        }
        final int inAppId = intent.getIntExtra(EXTRA_INAPP_ID, 0);
        // Worked case: an intent carrying only EXTRA_INAPP_ID posts eventType "click",
        // lastVersionId 0 and clickedButton "content".
        final String eventType = intent.hasExtra(EXTRA_EVENT_TYPE) ? intent.getStringExtra(EXTRA_EVENT_TYPE) : "click";
        int lastVersionId = intent.hasExtra(EXTRA_LAST_VERSION_ID) ? intent.getIntExtra(EXTRA_LAST_VERSION_ID, 0) : 0;
        final String clickedButton = intent.hasExtra(EXTRA_CLICKED_BUTTON) ? intent.getStringExtra(EXTRA_CLICKED_BUTTON) : "content";
        // The application context is passed, so the request does not hold on to this short-lived
        // service.
        final EventInAppRequest eventInAppRequest = new EventInAppRequest(getApplicationContext());
        eventInAppRequest.setInAppId(inAppId);
        eventInAppRequest.setLastVersionId(lastVersionId);
        eventInAppRequest.setEventType(eventType);
        eventInAppRequest.setClickedButton(clickedButton);

        InAppClient.postEventRequest(eventInAppRequest);

    }


}
