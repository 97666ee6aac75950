/*
 * Collects the data for one device event and turns it into the JSON body that Client sends.
 * Callers fill fields through the setters, then call one builder method, which builds a fresh JSON
 * object, replaces the body and returns the same request for chaining. Every builder writes the
 * device id read once at construction. Setters must run before the builder whose body they feed,
 * since later changes don't reach a body already built.
 */
package com.oblazo.android.api.requests;

import android.content.Context;

import com.oblazo.android.commons.api.requests.BaseRequest;
import com.oblazo.android.commons.utils.PreferenceUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class EventRequest extends BaseRequest {
	/**
	 * String deviceId
	 */
	private String deviceId;
	private String eventType;
	private String permissionType;
	private double latitude;
	private double longitude;
    private String pushId;
	private String sendingId;
	private int clickedButton = 0;	// 0 by default
	private JSONObject customData;
	private String networkSSID;
	private Boolean networkConnected;
    private int journeyStateId;


    public EventRequest(Context context) {
		super(context);
		// Read only here, so a device id stored in preferences afterwards is not picked up by this
		// request.
		deviceId = PreferenceUtils.getDeviceId(context);
	}

    public int getJourneyStateId() {
        return journeyStateId;
    }

    /**
     * Event type is always "update" here, whatever setEventType gave; latitude and longitude stay
     * 0.0 unless setLocation ran first.
     */
    public EventRequest postEventLocationRequest() {
		JSONObject json = new JSONObject();
		try {
			json.put("deviceId", this.deviceId);
			json.put("eventType", "update");
			json.put("latitude", this.latitude);
			json.put("longitude", this.longitude);
		}
		catch (JSONException e) {
			e.printStackTrace();
		}
		this.body = json;
		return this;
	}

	public EventRequest postEventPermissionRequest() {
		JSONObject json = new JSONObject();
		try {
			json.put("deviceId", this.deviceId);
			json.put("eventType", eventType);
			json.put("permissionType", permissionType);

		}
		catch (JSONException e) {
			e.printStackTrace();
		}
		this.body = json;
		return this;
	}

	public EventRequest postEventPushRequest() {
		JSONObject json = new JSONObject();
		try {
			json.put("deviceId", this.deviceId);
			// Uses the platform flag that ApplicationRequest.getApplicationRequest stores, so both
			// requests report the same platform.
			String platform = PreferenceUtils.getHarmonyEnabled(context) ? "harmony" : "android";
			json.put("platform", platform);
			json.put("eventType", this.eventType);
			json.put("externalCode", PreferenceUtils.getExternalId(context));
			json.put("sendingId", sendingId);
			json.put("pushId", pushId);
			json.put("clickedButton", this.clickedButton);
			// Zero, the default, means no journey and the key is omitted; Client.postEventPush
			// applies the same test to send journey clicks to the v2 endpoint.
			if (journeyStateId != 0) {
				json.put("journeyStateId", journeyStateId);
			}
		}
		catch (JSONException e) {
			e.printStackTrace();
		}
		this.body = json;
		return this;
	}

	/**
	 * Only the device id and a fixed "update" type are sent; no other field is used.
	 */
	public EventRequest postEventVisitRequest() {
		JSONObject json = new JSONObject();
		try {
			json.put("deviceId", this.deviceId);
			json.put("eventType", "update");
		}
		catch (JSONException e) {
			e.printStackTrace();
		}
		this.body = json;
		return this;
	}

	public EventRequest sendEventCustomRequest() {
		JSONObject json = new JSONObject();
		try {
			json.put("deviceId", this.deviceId);
			json.put("eventType", this.eventType);
			// An unset customData is null, and org.json's put with a null value removes the key,
			// so the field is simply absent from the body.
			json.put("customData", this.customData);
		}
		catch (JSONException e) {
			e.printStackTrace();
		}
		this.body = json;
		return this;
	}

	public EventRequest sendEventNetworkRequest() {
		JSONObject json = new JSONObject();
		try {

			json.put("deviceId", this.deviceId);
			json.put("eventType", this.eventType);
			// networkConnected is a Boolean so it can stay unset; a null value leaves the key out
			// in the same way.
			json.put("wifiConnected", this.networkConnected);
			json.put("wifiSSID", this.networkSSID);
		}
		catch (JSONException e) {
			e.printStackTrace();
		}
		this.body = json;
		return this;
	}

	public void setClickedButton(int clickedButton) {
		this.clickedButton = clickedButton;
	}

	/**
	 * Set customData
	 */
	public void setCustomData(JSONObject customData) {
		this.customData = customData;
	}

	/**
	 * Set eventType
	 */
	public void setEventType(String eventType) {
		this.eventType = eventType;
	}

	public void setJourneyStateId(int journeyStateId) {
		this.journeyStateId = journeyStateId;
	}

	/**
	 * Set location (lat long)
	 * @param {double} la
	 * @param {double} lo
	 */
	public void setLocation(double la, double lo) {
		this.latitude = la;
		this.longitude = lo;
	}

	/**
	 * Set networkConnected
	 */
	public void setNetworkConnected(Boolean networkConnected) {
		this.networkConnected = networkConnected;
	}


	/**
	 * Set networkSSID
	 */
	public void setNetworkSSID(String networkSSID) {
		this.networkSSID = networkSSID;
	}

	/**
	 * Set permissionType
	 */
	public void setPermissionType(String permissionType) {
		this.permissionType = permissionType;
	}

	public void setPushId(String notId) {
		this.pushId = notId;
	}

	public void setSendingId(String sendingId) {
		this.sendingId = sendingId;
	}
}
