package com.oblazo.android.api.requests;

import android.content.Context;

import com.oblazo.android.commons.api.requests.BaseRequest;
import com.oblazo.android.commons.models.KeyExchange;
import com.oblazo.android.commons.utils.Log;
import com.oblazo.android.commons.utils.PreferenceUtils;
import com.oblazo.android.commons.utils.SecretDataUtils;
import com.oblazo.android.models.Device;
import com.oblazo.android.utils.FirebaseUtils;

import java.security.KeyPair;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeviceRequest extends BaseRequest {
	private static final String TAG = "[IND]DeviceRequest";
	/**
	 * Device object
	 */
	Device device;
	/**
	 * Status: -1 undefined, 1 enabled, otherwise disabled
	 */
	private int status = -1;

	private String[] topics;

	/**
	 * DeviceRequest constructor
	 * @param context App context
	 */
	public DeviceRequest(Context context) {
		super(context);
		device  = new Device(context);
	}
	/**
	 * DeviceRequest constructor
	 * @param context App context
	 */
	public DeviceRequest(Context context, int status) {
		this(context);
		this.status = status;
	}

	public DeviceRequest(Context context, JSONObject bodyDataToUpdate){
		super(context);
		device = new Device(context, bodyDataToUpdate);
	}

	/**
	 * Build the JSON from device object
	 * @return JSONObject JSON with device data
	 */
	private JSONObject createDeviceJson() {
		JSONObject json = new JSONObject();
		// On failure an empty object is returned, so the request is still sent with an empty body.
		try {
			json = device.toJson();
		}
		catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	/**
	 * Build the JSON for the put request from the device compared with the stored one
	 * @return JSONObject JSON with device data
	 */
	private JSONObject createPUTDeviceJson(int status) {
		JSONObject json = new JSONObject();
		try {
			// The body holds the result of comparing against the stored device for the given
			// status, not the full device.
			json = Device.compareDevices(context, device, status).toJson();
		}
		catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	/**
	 * Build the secured key and the secured data if is necessary
	 * @return the secured key and the secured data
	 */
	private KeyExchange createQuerySecuredData() {
		String appKey = PreferenceUtils.getSecureSendingAppPublicKey(context);
		KeyPair userKey = new SecretDataUtils().getKeyPair(context);
		if (appKey == null || userKey == null) {
			return null;
		}
		return new SecretDataUtils().getDeviceSecuredKeys(userKey, appKey);
	}

	/**
	 * Build the query string with the device id
	 * @return String params
	 */
	private String createQueryString() {
		return "deviceId="+ device.getDeviceId();
	}

	private JSONObject createTopicsJson(){
		JSONObject json  = new JSONObject();
		JSONArray topicsArray = new JSONArray();
		try{
			// Throws if setTopics was never called, because topics is still null; it is not
			// covered by the JSONException catch.
			for (int i = 0; i < topics.length; i++){
				topicsArray.put(topics[i]);
			}
			json.put("topics", topicsArray);
		}
		catch (JSONException e){
			e.printStackTrace();
		}
		return json;
	}

	public BaseRequest deleteDeviceTopics(){
		params = createQueryString();
		body = createTopicsJson();
		return this;
	}

	/**
	 * Get the device
	 * @return Device
	 */
	public Device getDevice() {
		return device;
	}

	/**
	 * Set the params and body fot the device request
	 * @return BaseRequest device request
	 */
	public BaseRequest getDeviceRequest() {
		params = createQueryString();
		body = createDeviceJson();
		return this;
	}

	public BaseRequest getDeviceTopics(){
		params = createQueryString();
		return this;
	}

	/**
	 * Set the params and body for the post device request
	 * @return DeviceRequest post device request
	 */
	public DeviceRequest postDeviceRequest() {
		// The POST body never carries the push token, because it is cleared on the device object
		// before serializing; it is not restored afterwards.
		device.setPushToken(null);
		body = createDeviceJson();
		return this;
	}

	public BaseRequest postDeviceTopics(){
		params = createQueryString();
		body = createTopicsJson();
		return this;
	}

	/**
	 * Set the params and body for the put device request
	 * @return BaseRequest put device request
	 */
	public BaseRequest putDeviceRequest(int status) {
		Log logger = new Log(TAG, context);
		params = createQueryString();
        String tokenSP = FirebaseUtils.INSTANCE.getFirebaseSharedPreferencesToken(context);
        // A non-empty Firebase token that differs from the device token replaces it on the device
        // and in preferences before the body is built, so the comparison sees the new token.
        if (tokenSP != null && !tokenSP.equals("") && !tokenSP.equals(device.getPushToken())) {
			logger.w("token updated with FirebaseToken").writeLog();
			device.setPushToken(tokenSP);
			PreferenceUtils.setPushToken(context, tokenSP);
		}
		body = createPUTDeviceJson(status);
		// The field status from the constructor, not the method argument, decides the "enabled"
		// key, and it overrides whatever the comparison put there.
		if (this.status != -1) {
			try {
				body.put("enabled", this.status == 1);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// Secured fields are added only when both the app public key and a local key pair exist;
		// otherwise the body is sent without them.
		if (PreferenceUtils.getSecuredDataEnabled(context)) {
			KeyExchange keys = createQuerySecuredData();
			if (keys != null) {
				try {
					body.put("securedKey", keys.getSecuredKey());
					body.put("securedData", keys.getSecuredData());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return this;
	}

	/**
	 * Set device object
	 * @param device Device
	 */
	public void setDevice(Device device) {
		this.device = device;
	}

	/**
	 * Set status
	 * @param status int device status
	 */
	public void setStatus(int status) {
		this.status = status;
	}

	public void setTopics(String[] topics) {
		this.topics = topics;
	}
}
