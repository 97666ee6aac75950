/*
 * Builds the platform query parameter for the application-list request and stores the choice in
 * preferences, where EventRequest.postEventPushRequest reads it back.
 */
package com.oblazo.android.api.requests;

import android.content.Context;

import com.oblazo.android.commons.api.requests.BaseRequest;
import com.oblazo.android.commons.utils.PreferenceUtils;
import com.oblazo.android.utils.ServiceUtils;

public class ApplicationRequest extends BaseRequest {
	public ApplicationRequest(Context context) {
		super(context);
	}



	public ApplicationRequest getApplicationRequest() {
		// Harmony is chosen only when Google services are missing and Harmony is present.
		if (!ServiceUtils.isGoogleServicesEnabled(context) && ServiceUtils.isHarmonyEnabled(context)) {
			PreferenceUtils.setHarmonyEnabled(context, true);
			this.params = "platform=harmony";
		} else {
			PreferenceUtils.setHarmonyEnabled(context, false);
			this.params = "platform=android";
		}
		return this;
	}
}
