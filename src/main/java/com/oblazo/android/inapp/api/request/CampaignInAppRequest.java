package com.oblazo.android.inapp.api.request;

import android.content.Context;

import com.oblazo.android.commons.api.requests.BaseRequest;
import com.oblazo.android.commons.utils.PreferenceUtils;

/**
 * Builds the in-app campaign request: the id goes into the path at the "{tag}" placeholder and the
 * device id goes into the query string.
 */
public class CampaignInAppRequest extends BaseRequest {

    /**
     * Variables
     */
    private String inAppId;

    private int resource;

    private String deviceId;

    private final String tag = "{tag}";

    /**
     * Constructor
     *
     * @param context
     */
    public CampaignInAppRequest(Context context) {
        super(context);
        // The device id is read once when the request is built, so a later change in preferences
        // does not reach this request.
        deviceId = PreferenceUtils.getDeviceId(context);
    }


    /**
     * Create the query params
     *
     * @return string
     */
    private String createQueryString() {
        //deviceId=4252425
        String params = "deviceId=" + deviceId;
        return params;
    }

    /**
     * Return the catch request builder
     *
     * @return BaseRequest
     */
    public BaseRequest getCampaignInAppRequest() {
        //add elements to path
        path.put(tag, inAppId);

        //add something to query
        params = createQueryString();
        // Returns itself so the configured request can be passed straight on; inAppId must be set
        // before this call or null goes into the path.
        return this;
    }


    public void setInAppId(String inAppId) {
        this.inAppId = inAppId;
    }

    public void setResource(int resource) {
        this.resource = resource;
    }
}
