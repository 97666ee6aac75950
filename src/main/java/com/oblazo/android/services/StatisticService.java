/*
 * Records how users interact with push notifications. onHandleIntent accepts only intents whose
 * EXTRA_APP_KEY equals the stored app key and that carry EXTRA_PUSH_ID. It posts a push event
 * built from the extras and, when given a JSON array string of topics, posts a topic subscription.
 * For click events it also cancels the notification and, below API 31, closes the system dialogs.
 * Exceptions are caught and printed.
 */
package com.oblazo.android.services;

import android.app.IntentService;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.oblazo.android.api.Client;
import com.oblazo.android.api.requests.DeviceRequest;
import com.oblazo.android.api.requests.EventRequest;
import com.oblazo.android.callbacks.TopicsCallback;
import com.oblazo.android.commons.utils.Log;
import com.oblazo.android.commons.utils.PreferenceUtils;
import com.oblazo.android.models.Topic;

import org.json.JSONArray;
import org.json.JSONException;

public class StatisticService extends IntentService {

    /**
     * These extra keys are public so that code building intents for this service can use them; an
     * extra under any other key is ignored.
     */
    public static final String EXTRA_APP_KEY = "StatisticService.EXTRA_APP_KEY";
    public static final String EXTRA_EVENT_TYPE = "StatisticService.EXTRA_EVENT_TYPE";
    public static final String EXTRA_PUSH_ID = "StatisticService.EXTRA_PUSH_ID";
    public static final String EXTRA_CLICKED_BUTTON = "StatisticService.EXTRA_CLICKED_BUTTON";
    public static final String EXTRA_SENDING_ID = "StatisticService.EXTRA_SENDING_ID";
    public static final String EXTRA_JOURNEY_STATE_ID = "StatisticService.EXTRA_JOURNEY_STATE_ID";

    public static final String EXTRA_ACTION_TOPICS = "StatisticService.EXTRA_ACTION_TOPICS";
    public static final String EXTRA_INTENT_ACTION = "StatisticService.EXTRA_INTENT_ACTION";

    private static final String TAG = "StatisticService";

    public StatisticService() {
        super(TAG);
    }
    @Override
    protected void onHandleIntent(Intent intent) {
        try {

            final Log log = new Log(TAG, this);

            // The app key extra must be present, non-null and equal to the stored key; any other
            // intent is ignored.
            if (intent != null && intent.hasExtra(EXTRA_APP_KEY) && intent.getStringExtra(EXTRA_APP_KEY) != null && intent.getStringExtra(EXTRA_APP_KEY).equals(PreferenceUtils.getAppKey(getApplicationContext()))) {
                // An intent without a push ID triggers nothing, not even the topic subscription.
                if (intent.hasExtra(EXTRA_PUSH_ID) ) {
                    int idPush = intent.getIntExtra(EXTRA_PUSH_ID, 0);

                    // Missing extras default to event type "click", button 0, no sending ID and
                    // journey state 0, so a bare push ID is treated as a plain click.
                    String eventType = intent.hasExtra(EXTRA_EVENT_TYPE) ? intent.getStringExtra(EXTRA_EVENT_TYPE) : "click";
                    int clickedButton = intent.hasExtra(EXTRA_CLICKED_BUTTON) ? intent.getIntExtra(EXTRA_CLICKED_BUTTON, 0) : 0;
                    String sendingId = intent.hasExtra(EXTRA_SENDING_ID) ? intent.getStringExtra(EXTRA_SENDING_ID) : null;
                    int journeyStateId = intent.hasExtra(EXTRA_JOURNEY_STATE_ID) ? intent.getIntExtra(EXTRA_JOURNEY_STATE_ID, 0) : 0;


                    EventRequest eventRequest = new EventRequest(getApplicationContext());
                    eventRequest.setEventType(eventType);
                    eventRequest.setPushId(String.valueOf(idPush));
                    eventRequest.setClickedButton(clickedButton);
                    eventRequest.setSendingId(sendingId);
                    // Journey state 0 means absent, so a real state of 0 is never sent.
                    if(journeyStateId != 0) {
                        eventRequest.setJourneyStateId(journeyStateId);
                    }
                    Client.postEventPush(eventRequest);

                    if (intent.hasExtra(EXTRA_ACTION_TOPICS)) {
                        String rawTopics = intent.getStringExtra(EXTRA_ACTION_TOPICS);
                        if (rawTopics != null) {
                            // Starts empty so that a string that is not a JSON array still leads
                            // to a subscription request, sent with no topics.
                            String[] topics = new String[0];
                            try {
                                JSONArray topicsArray = new JSONArray(rawTopics);
                                topics = new String[topicsArray.length()];
                                for (int i = 0; i < topicsArray.length(); i++) {
                                    topics[i] = topicsArray.getString(i);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            DeviceRequest deviceRequest = new DeviceRequest(this);
                            deviceRequest.setTopics(topics);
                            // Results are only logged; the subscription outcome does not affect
                            // the click handling below.
                            Client.postDeviceTopics(deviceRequest, new TopicsCallback() {
                                @Override
                                public void onSuccess(Topic[] topics) {
                                    log.i("Topics Subscribe Success").writeLog();
                                }

                                @Override
                                public void onFail(com.oblazo.android.commons.models.Error error) {
                                    log.e(error).writeLog();
                                }
                            });
                        }
                    }

                    // Only click events dismiss the notification; other event types leave it
                    // showing.
                    if (eventType.equals("click")) {
                        NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
                        if (notificationManager != null) {
                            // Cancels using the push ID as the notification ID, so this removes
                            // the notification only if it was posted under that same ID.
                            notificationManager.cancel(idPush);
                            // Apps may no longer send ACTION_CLOSE_SYSTEM_DIALOGS from API 31
                            // (Android 12), so the shade is closed this way only on older
                            // versions.
                            if (Build.VERSION.SDK_INT < 31 ) {
                                final Intent intent2 = new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
                                getApplicationContext().sendBroadcast(intent2);
                            }
                        }
                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
