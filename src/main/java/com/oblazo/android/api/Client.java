package com.oblazo.android.api;

import android.content.Context;

import com.oblazo.android.api.requests.ApplicationRequest;
import com.oblazo.android.api.requests.DeviceRequest;
import com.oblazo.android.api.requests.EventRequest;
import com.oblazo.android.api.responses.ApplicationResponse;
import com.oblazo.android.api.responses.DeviceResponse;
import com.oblazo.android.api.responses.EventResponse;
import com.oblazo.android.commons.api.BaseClient;
import com.oblazo.android.commons.callbacks.BaseCallback;
import com.oblazo.android.commons.utils.PreferenceUtils;
import com.oblazo.android.models.Device;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Maps each request type to its endpoint under the API base URL and picks the HTTP verb; all
 * methods are static.
 */
public class Client extends BaseClient {
	private static final String TAG = "[IND]api.Client";
	/**
	 * Default base URL, used when no API URL is stored in preferences
	 */
	private static final String URL_BASE = es.milevik.carsharing.data.network.HostSetting.INSTANCE.url("https://device-api.example/v1");
	private static final String ENDPOINT_DEVICE = "/device";
	private static final String ENDPOINT_DEVICE_TOPICS = "/device/topics";
	private static final String ENDPOINT_EVENT = "/event";
	private static final String ENDPOINT_EVENT_PUSH = "/event/push";
	private static final String ENDPOINT_EVENT_CLICK = "/event/click";
	private static final String ENDPOINT_EVENT_VISIT = "/event/visit";
	private static final String ENDPOINT_EVENT_PERMISSION = "/event/permission";
	private static final String ENDPOINT_EVENT_LOCATION = "/event/location";
	private static final String ENDPOINT_EVENT_CUSTOM = "/event/custom";
	private static final String ENDPOINT_EVENT_NETWORK = "/event/network";
	private static final String ENDPOINT_APPLICATION = "/application";
	private static final String ENDPOINT_APPLICATION_ALL = "/application/all";
	private static final String ENDPOINT_PUSH = "/push";


	public static void deleteDeviceTopics(DeviceRequest request, BaseCallback callback) {
		delete(getApiURL(request.getContext()) + ENDPOINT_DEVICE_TOPICS, request.deleteDeviceTopics(),
				new DeviceResponse(request.getContext(), callback));
	}

	/**
	 * Build de final URL getting from preferences or setting the default URL
	 * @param context of the app
	 * @return String URL resolve
	 */
	private static String getApiURL(Context context) {
		String base_url = (PreferenceUtils.getApiURL(context) != null) ?
				PreferenceUtils.getApiURL(context) :
				URL_BASE;
		if ("/".equals(base_url.substring(base_url.length() -1))) {
			return base_url.substring(0, base_url.length() - 1);
		}
		return base_url;
	}

	public static void getApplicationAll(ApplicationRequest request, BaseCallback callback) {
		get(getApiURL(request.getContext()) + ENDPOINT_APPLICATION_ALL, request.getApplicationRequest(),
				new ApplicationResponse(request.getContext(), callback));
	}

	/**
	 * execute get service for the device request
	 *
	 * @param request DeviceRequest
	 * @param callback BaseCallback
	 */
	public static void getDevice(DeviceRequest request, BaseCallback callback) {
		get(getApiURL(request.getContext()) + ENDPOINT_DEVICE, request.getDeviceRequest(),
				new DeviceResponse(request.getContext(), callback));
	}

	public static void getDeviceTopics(DeviceRequest request, BaseCallback callback) {
		get(getApiURL(request.getContext()) + ENDPOINT_DEVICE_TOPICS, request.getDeviceTopics(),
				new DeviceResponse(request.getContext(), callback));
	}

	/**
	 * Execute post service
	 * @param request DeviceRequest
	 * @param callback BaseCallback
	 */
	public static void postDevice(DeviceRequest request, BaseCallback callback) {
		post(getApiURL(request.getContext()) + ENDPOINT_DEVICE, request.postDeviceRequest(),
				new DeviceResponse(request.getContext(), callback));
	}

	public static void postDeviceTopics(DeviceRequest request, BaseCallback callback) {
		post(getApiURL(request.getContext()) + ENDPOINT_DEVICE_TOPICS, request.postDeviceTopics(),
				new DeviceResponse(request.getContext(), callback));
	}

	/**
	 * Execute post service for the location request
	 * @param request EventRequest
	 */
	public static void postEventLocation(EventRequest request) {
		// Location, permission, visit and push events are sent without a response handler, so the
		// caller gets no result.
		post(getApiURL(request.getContext()) + ENDPOINT_EVENT_LOCATION, request.postEventLocationRequest(), null);
	}

	/**
	 * Execute post service for the permission request
	 * @param request EventRequest
	 */
	public static void postEventPermission(EventRequest request) {
		post(getApiURL(request.getContext()) + ENDPOINT_EVENT_PERMISSION, request.postEventPermissionRequest(), null);
	}

	/**
	 * Send information about opening push notification
	 * @param request EventRequest
	 */
	public static void postEventPush(EventRequest request) {
		String base_url = getApiURL(request.getContext());
		// journey events go to the v2 push click endpoint
		if (request.getJourneyStateId() != 0) {
			// The host is derived by text replacement: every "v1" in the base URL becomes "v2", so
			// ".../v1" turns into ".../v2/push/event/click". A stored URL containing "v1"
			// elsewhere is changed there too.
			post(
					base_url.replace("v1","v2") + ENDPOINT_PUSH + ENDPOINT_EVENT_CLICK,
					request.postEventPushRequest(),
					null
			);
		} else {
			post(base_url + ENDPOINT_EVENT_PUSH, request.postEventPushRequest(), null);
		}
	}

	/**
	 * Execute post service for the visit request
	 * @param request EventRequest
	 */
	public static void postEventVisit(EventRequest request) {
		post(getApiURL(request.getContext()) + ENDPOINT_EVENT_VISIT, request.postEventVisitRequest(), null);
	}

	/**
	 * Send a custom event
	 * @param request EventRequest
	 */
	public static void postSendCustomEvent(EventRequest request, BaseCallback callback) {
		post(getApiURL(request.getContext()) + ENDPOINT_EVENT_CUSTOM,
				request.sendEventCustomRequest(),
				new EventResponse(request.getContext(), callback));
	}

	/**
	 * Send a network event
	 * @param request EventRequest
	 */
	public static void postSendNetworkEvent(EventRequest request, BaseCallback callback) {
		post(getApiURL(request.getContext()) + ENDPOINT_EVENT_NETWORK,
				request.sendEventNetworkRequest(),
				new EventResponse(request.getContext(), callback));
	}

	/**
	 * Execute put service for the device, unless nothing changed since the stored device
	 * @param request DeviceRequest
	 * @param status int  -1 undefined, 1 enabled, 0 disabled
	 * @param callback BaseCallback
	 */
	public static void putDevice(DeviceRequest request, int status, BaseCallback callback) {
		try {
			//verify if the device is enabled or disabled
			boolean deviceEnabled = PreferenceUtils.getDeviceEnabled(request.getContext());
			// A status of -1 keeps the stored enabled flag; 1 means enabled, and any other value
			// means disabled.
			if (status != -1) {
				deviceEnabled = status == 1;
			}
			//verify if the device has no changes
			if (!PreferenceUtils.getSecuredDataEnabled(request.getContext()) &&
					PreferenceUtils.getDeviceJson(request.getContext()) != null &&
					deviceEnabled == PreferenceUtils.getDeviceEnabled(request.getContext()) &&
					new JSONObject(PreferenceUtils.getDeviceJson(request.getContext())).toString().equals(request.getDevice().toJson().toString())) {
				if (callback != null) {
					callback.onSuccess(Device.deviceCallback(request.getContext()));
				}
			} else {
				put(getApiURL(request.getContext()) + ENDPOINT_DEVICE, request.putDeviceRequest(status),
						new DeviceResponse(request.getContext(), callback));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
