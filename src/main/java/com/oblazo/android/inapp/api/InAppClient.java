/*
 * Resolves the base URL of the in-app API and sends requests through BaseClient. A campaign GET
 * passes its result to the caller's InAppCallback, wrapped in an InAppResponse. An event POST is
 * sent with no response handler.
 */
package com.oblazo.android.inapp.api;

import android.content.Context;

import com.oblazo.android.commons.api.BaseClient;
import com.oblazo.android.commons.utils.PreferenceUtils;
import com.oblazo.android.inapp.api.request.CampaignInAppRequest;
import com.oblazo.android.inapp.api.request.EventInAppRequest;
import com.oblazo.android.inapp.api.responses.InAppResponse;
import com.oblazo.android.inapp.callbacks.InAppCallback;

/**
 * InAppAndroid
 * <p>
 */
public class InAppClient extends BaseClient {

    private static final String TAG = "[IND]InAppApi.Client";

    private static final String URL_INAPP_BASE = "https://inapp-api.oblazo.com/v1";

    /**
     * The "{tag}" placeholder is appended as it is; nothing in this class replaces it.
     */
    private static final String ENDPOINT_CAMPAIGN_INAPP = "/campaign/{tag}";
    private static final String ENDPOINT_EVENT_INAPP = "/event/inApp";


    /**
     * A URL stored in preferences overrides the built-in default. One trailing slash is removed so
     * that the endpoint paths, which start with "/", join without "//". For example, "x/v1/"
     * becomes "x/v1". A stored value must be non-empty, because substring(length - 1) would throw
     * on an empty one.
     */
    private static String getApiURL(Context context) {
        String url;
        if (PreferenceUtils.getInAppApiURL(context) != null) {
            url = PreferenceUtils.getInAppApiURL(context);
        } else {
            url = URL_INAPP_BASE;
        }
        if ("/".equals(url.substring(url.length() - 1))) {
            url = url.substring(0, url.length() - 1);
        }
        return url;
    }

    /**
     * Send a request to the API:
     *
     * @param campaignInAppRequest
     */

    public static void getInAppCampaign(CampaignInAppRequest campaignInAppRequest, InAppCallback context) {
        String url = getApiURL(campaignInAppRequest.getContext()) + ENDPOINT_CAMPAIGN_INAPP;
        get(url, campaignInAppRequest.getCampaignInAppRequest(), new InAppResponse(campaignInAppRequest.getContext(), context));
    }

    /**
     * Send a request to the API:
     *
     * @param eventRequest
     */
    public static void postEventRequest(EventInAppRequest eventRequest) {
        String url = getApiURL(eventRequest.getContext()) + ENDPOINT_EVENT_INAPP;
        // Passing null as the handler means no caller is told the result of the event post.
        post(url, eventRequest.EventPostInAppRequest(), null);
    }
}
