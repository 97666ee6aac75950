/*
 * Builds the JSON body for reporting an in-app event to the API. Callers set the in-app id,
 * version id, event type and clicked button through the setters, then call EventPostInAppRequest,
 * which copies those fields and the stored device id into a JSONObject and assigns it to the
 * inherited body. The setters must run first, because the body is a snapshot of the fields at that
 * moment. Building the body also stores in preferences whether the Harmony service is present, and
 * sends the platform as "harmony" or "android" to match.
 */
package com.oblazo.android.inapp.api.request;

import android.content.Context;

import com.oblazo.android.commons.api.requests.BaseRequest;
import com.oblazo.android.commons.utils.PreferenceUtils;
import com.oblazo.android.commons.utils.ServiceUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class EventInAppRequest extends BaseRequest {

    /**
     * Variables
     */
    private int inAppId;
    private int lastVersionId;
    private String eventType;
    private String clickedButton;

    private String deviceId;

    /**
     * Constructor
     *
     * @param context
     */
    public EventInAppRequest(Context context) {
        super(context);
        // Read once here, so a device id stored after construction is not seen by this instance.
        deviceId = PreferenceUtils.getDeviceId(context);
    }


    public EventInAppRequest EventPostInAppRequest() {
        JSONObject addBody = new JSONObject();
        String plataform = "android";
        try {
            addBody.put("inAppId", inAppId);
            addBody.put("lastVersionId", lastVersionId);
            addBody.put("deviceId", deviceId);
            addBody.put("eventType", eventType);

            if (ServiceUtils.isHarmonyEnabled(context)) {
                plataform = "harmony";
                PreferenceUtils.setHarmonyEnabled(context, true);
            } else {
                PreferenceUtils.setHarmonyEnabled(context, false);
            }

            addBody.put("platform", plataform);

            addBody.put("clickedButton", clickedButton);


        } catch (JSONException e) {
            // A JSONException stops the remaining puts, leaving the body with only the keys added
            // before it.
            e.printStackTrace();
        }
        //add json to body
        body = addBody;
        return this;
    }

    public void setClickedButton(String clickedButton) {
        this.clickedButton = clickedButton;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public void setInAppId(int inAppId) {
        this.inAppId = inAppId;
    }

    public void setLastVersionId(int lastVersionId) {
        this.lastVersionId = lastVersionId;
    }
}
