package com.oblazo.android;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;

import com.oblazo.android.api.Client;
import com.oblazo.android.api.requests.ApplicationRequest;
import com.oblazo.android.api.requests.DeviceRequest;
import com.oblazo.android.api.requests.EventRequest;
import com.oblazo.android.callbacks.DeviceCallback;
import com.oblazo.android.callbacks.EventCallback;
import com.oblazo.android.callbacks.InitCallBack;
import com.oblazo.android.callbacks.PushTokenCallback;
import com.oblazo.android.callbacks.TopicsCallback;
import com.oblazo.android.commons.Constants;
import com.oblazo.android.commons.callbacks.BaseCallback;
import com.oblazo.android.commons.models.Channel;
import com.oblazo.android.commons.models.Error;
import com.oblazo.android.commons.models.ErrorCode;
import com.oblazo.android.commons.models.ExecutorType;
import com.oblazo.android.commons.utils.ErrorUtils;
import com.oblazo.android.commons.utils.PreferenceUtils;
import com.oblazo.android.commons.utils.Utils;
import com.oblazo.android.customer.CustomerOblazo;
import com.oblazo.android.customer.callbacks.CustomerCallback;
import com.oblazo.android.customer.callbacks.CustomerFieldCallback;
import com.oblazo.android.inapp.InAppOblazo;
import com.oblazo.android.inapp.Utils.InAppShowOnceUtils;
import com.oblazo.android.inapp.callbacks.ShowInAppCallback;
import com.oblazo.android.models.Device;
import com.oblazo.android.models.ExternalApp;
import com.oblazo.android.models.Permission;
import com.oblazo.android.models.Topic;
import com.oblazo.android.utils.ServiceUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class to manage everything inside Oblazo Push Notification
 */
public class Oblazo {

	/**
	 * Tag for log
	 */
	private static final String TAG = "[IND]oblazo";

	/**
	 * Method to initialize Oblazo Push
	 * @param context The Context of the Activity
	 * @param oblazoConfiguration Configuration to use oblazo Push
	 */
	public static void init(Context context, Configuration oblazoConfiguration) {
		init(context, oblazoConfiguration, null);
	}

	/**
	 * Method to initialize Oblazo Push
	 * @param context The Context of the Activity
	 * @param oblazoConfiguration Configuration to use oblazo Push
	 * @param initCallBack callback that returns if there's an error initializing oblazo or
	 *                     if it is successfully initialized
	 */
	public static void init(final Context context, Configuration oblazoConfiguration,
							final InitCallBack initCallBack){
		try {
			// When either the app key or the sender id is null, init returns without any callback,
			// so a caller waiting on initCallBack gets neither success nor error.
			if(oblazoConfiguration.getAppKey() != null && oblazoConfiguration.getSenderId() != null){
				// A configured default activity wins; otherwise a previously stored one is reused,
				// and only when neither exists is the calling Activity stored as the default.
				if(oblazoConfiguration.getDefaultActivity() == null &&
						PreferenceUtils.getDefaultActivity(context) == null &&
						context instanceof Activity) {
					// This only applies when init is called with an Activity; an application
					// context leaves the default activity unset.
					setDefaultActivity(context, (Activity) context);
				}else if(PreferenceUtils.getDefaultActivity(context) != null
						&& oblazoConfiguration.getDefaultActivity() == null){
					// Copies the stored default into the configuration before it is saved, so the
					// save below does not drop it.
					oblazoConfiguration.setDefaultActivity(PreferenceUtils
                            .getDefaultActivity(context));
				}
				//Save Configuration
				oblazoConfiguration.updateConfiguration(context);

				// Everything after this runs asynchronously; init itself returns before any
				// callback fires.
				Client.getApplicationAll(new ApplicationRequest(context), new BaseCallback() {
					@Override
					public void onSuccess(JSONObject json) {
						try {
							// The configuration from the server is kept separate from the caller's
							// one, and both are handed to the service registration below.
							final Configuration configFromServer = new Configuration(json);
							//Save configuration received from server
							configFromServer.updateConfiguration(context, true);

							if (configFromServer.isInAppEnabled()) {
								// Expired show-once in-app state is cleared only when in-app is
								// enabled on the server side.
								InAppShowOnceUtils.INSTANCE.updateInAppExpired(context);
							}

							// The same server JSON is used for the device request, so both the
							// update and the create paths carry the server values.
							final DeviceRequest deviceRequest = new DeviceRequest(context, json);
							//Check if device is already registered
							if(configFromServer.isPlatformEnabled()
									&& PreferenceUtils.getDeviceId(context) != null
									&& !PreferenceUtils.getDeviceId(context).equals("null")){
								//Update device
								Client.putDevice(deviceRequest,
										-1, new DeviceCallback(context) {
											@Override
											public void onSuccess(Device json) {
												// Permissions are read only when a callback is
												// present; services are registered after the
												// callback either way.
												if (initCallBack != null) {
													Permission[] permissions = Permission.getPermissions(context);
													initCallBack.onOblazoInitialized(permissions, json);
												}
												//Register Configuration services
												ServiceUtils.registerServices(context, oblazoConfiguration,
														                      configFromServer);
											}

											@Override
											public void onFail(Error error) {
												if (initCallBack != null) {
													initCallBack.onErrorInitialized(error);
												}
											}
								});

								//Send session data
								Utils utils =  Utils.INSTANCE;
								// A visit event is posted at most once per service timestamp
								// window, and the timestamp is renewed right after posting.
								if(utils.isServiceTimestampExceed(context)) {
									Client.postEventVisit(new EventRequest(context));
									utils.setServiceTimeStamp(context);
								}
							}//Else post device
							else if (configFromServer.isPlatformEnabled()){
								// The device is marked enabled both in the request and in local
								// preferences before it is sent, so the local flag is set even if
								// the create fails.
								deviceRequest.getDevice().setEnabled(true);

                                PreferenceUtils.setDeviceEnabled(context, true);

                                Client.postDevice(deviceRequest, new DeviceCallback(context) {
									@Override
									public void onFail(Error error) {
										if (initCallBack != null) {
											initCallBack.onErrorInitialized(error);
										}
									}
									@Override
									public void onSuccess(final Device json) {
										String pushToken = PreferenceUtils.getPushToken(context);
										// A stored push token is registered at once; otherwise one
										// is requested from HMS or the default provider, depending
										// on the stored Harmony flag.
										if (pushToken != null) {
											ServiceUtils.registerPushToken(context, pushToken);
											json.setPushToken(pushToken);

                                            if (initCallBack != null) {
                                                initCallBack.onNewUserRegistered(json);
                                            }
                                        } else {
                                            if (PreferenceUtils.getHarmonyEnabled(context)) {
                                                ServiceUtils.getHMSPushToken(context, new PushTokenCallback() {
                                                    @Override
                                                    public void onSuccess(String pushToken) {
                                                        // A null token from the provider still reports the
                                                        // new user, just without a token on the device.
                                                        if (pushToken != null) {
                                                            ServiceUtils.registerPushToken(context, pushToken);
                                                            json.setPushToken(pushToken);
                                                        }

                                                        if (initCallBack != null) {
                                                            // onNewUserRegistered may run after registerServices
                                                            // and the visit event below, because the token
                                                            // request completes asynchronously.
                                                            initCallBack.onNewUserRegistered(json);
                                                        }
                                                    }

                                                    @Override
                                                    public void onError(Error error) {
                                                        if (initCallBack != null) {
                                                            initCallBack.onErrorInitialized(error);
                                                        }
                                                    }
                                                });
                                            } else {
                                                ServiceUtils.getPushToken(context, new PushTokenCallback() {
                                                    @Override
                                                    public void onSuccess(String pushToken) {
                                                        if (pushToken != null) {
                                                            ServiceUtils.registerPushToken(context, pushToken);
                                                            json.setPushToken(pushToken);
                                                        }

                                                        if (initCallBack != null) {
                                                            initCallBack.onNewUserRegistered(json);
                                                        }
                                                    }

                                                    @Override
                                                    public void onError(Error error) {
                                                        if (initCallBack != null) {
                                                            initCallBack.onErrorInitialized(error);
                                                        }
                                                    }
                                                });
                                            }
                                        }

										//Start Configuration services
										ServiceUtils.registerServices(context, oblazoConfiguration,
																	  configFromServer);

										//Send session data
										Client.postEventVisit(new EventRequest(context));
										// A new device always posts a visit and resets the
										// timestamp, unlike the update path which checks the
										// window first.
										Utils.INSTANCE.setServiceTimeStamp(context);
									}
								});
							}
							else{
								// Reached when the server configuration does not enable the
								// platform; the device is neither created nor updated.
								if (initCallBack != null) {
									initCallBack.onErrorInitialized(
											ErrorUtils.INSTANCE
													.pushError(ErrorCode.PUSH_INITIALIZATION_ERROR.getErrorId(),
                                                                      "is not platform enabled"));
								}
							}
						} catch (Exception e) {
							// Errors thrown while handling the server response are reported
							// through initCallBack instead of propagating.
							if (initCallBack != null) {
								initCallBack.onErrorInitialized(
										ErrorUtils.INSTANCE
												.pushError(ErrorCode.PUSH_INITIALIZATION_ERROR.getErrorId(),
                                                                  e.getLocalizedMessage()));
							}
						}
					}
					@Override
					public void onFail(Error e) {
						// A failed application fetch is passed to initCallBack and init stops
						// there, leaving the stored server configuration untouched.
						if (initCallBack != null) {
							initCallBack.onErrorInitialized(e);
						}
					}
				});
			}
		} catch (Exception e) {
			// Only errors raised before the request is sent end up here; a null configuration also
			// lands here as an error.
			if (initCallBack != null) {
				initCallBack.onErrorInitialized(
						ErrorUtils.INSTANCE.pushError(ErrorCode.PUSH_INITIALIZATION_ERROR.getErrorId(),
                                                                      e.getLocalizedMessage()));
			}
		}
	}

	/**
	 * Method to initialize Oblazo Push
	 * @param context The Context of the Activity
	 * @param appKey App key provided in the Oblazo panel
	 * @param senderId Sender id
	 */
	public static void init(Context context, String appKey, String senderId) {
		init(context, appKey, senderId, null);
	}

	/**
	 * Method to initialize Oblazo Push
	 * @param context The Context of the Activity
	 * @param appKey App key provided in the Oblazo panel
	 * @param senderId Sender id
	 * @param callback Oblazo callback
	 */
	public static void init(Context context, String appKey, String senderId,
							InitCallBack callback) {
		// The convenience overload builds a Configuration from only the key and sender id, so all
		// other settings use Builder defaults.
		Configuration configuration = new Configuration.Builder(appKey, senderId).build();
		init(context, configuration, callback);
	}

	/**
	 * Method that logs in the device with an external id and then links the customer
	 * on the given channel.
	 *
	 * @param context       The Context of the Activity
	 * @param externalCode  External id of the client. Used to be able to link it to several
	 *                      subscriptions generated by the same client.
	 * @param channelType   Channel to link the customer on.
	 * @param callback      The callback param allow to receive the Success of
	 *                      register the new external id
	 */

	public static void link(final Context context,
                             String externalCode,
                             final Channel channelType,
                             final CustomerCallback callback) {

		// Linking on a channel happens only after logIn succeeds; a failed logIn is passed to the
		// customer callback and no link is tried.
		DeviceCallback deviceCallback = new DeviceCallback(context) {
			@Override
			public void onSuccess(Device json) {
				CustomerOblazo.INSTANCE.linkCustomer(context, channelType, callback);
			}

			@Override
			public void onFail(Error error) {
				if (callback != null) {
					callback.onFail(error);
				}
			}
		};

       // logIn reports its own exceptions through onFail, so a failed setup also reaches
       // callback.onFail.
       logIn(context,externalCode,deviceCallback);
	}

	/**
	 * Method that logs out the device and then unlinks the customer on the given channel.
	 *
	 * @param context        The Context of the Activity
	 * @param channelType    Channel to unlink the customer from.
	 * @param callback       The callback param allow to receive the Success of
	 *                       unlinking the new external id
	 */

	public static void unlink(final Context context,
                               final Channel channelType,
                               final CustomerCallback callback) {

		// Unlinking is done only after logOut succeeds on the device.
		DeviceCallback deviceCallback = new DeviceCallback(context) {
			@Override
			public void onSuccess(Device json) {
				CustomerOblazo.INSTANCE.unlinkCustomer(context, channelType, callback);

			}

			@Override
			public void onFail(Error error) {
				if (callback != null) {
					callback.onFail(error);
				}
			}
		};

		// The stored external id is replaced by "null" during logOut, before the server answers.
		logOut(context,deviceCallback);
	}

	/**
	 * Method that allows to assign or update values to custom fields
	 *
	 * @param context       The Context of the Activity
	 * @param props         it is a map where the key is the name of the field and the value is the
	 *                      actual assigned value that contains the field
	 * @param callback       The callback param allow to receive the Success of
	 *                       assigning or updating the custom fields
	 */

	public static void assignOrUpdateValueToCustomerFields(final Context context,
                                                            JSONObject props,
                                                            final CustomerCallback callback) {

		CustomerOblazo.INSTANCE.updateValueToCustomerFields(context, props, callback);
	}

	/**
	 * Method that deletes values from custom fields
	 *
	 * @param context       The Context of the Activity
	 * @param props         it is a the list of the names of the field
	 *                      that must be removed
	 * @param callback       The callback param allow to receive the Success of
	 *                       deleting the customs fields
	 */

	public static void deleteValuesFromCustomerFields(final Context context,
                                                       ArrayList<String> props,
                                                       final CustomerCallback callback) {

		CustomerOblazo.INSTANCE.deleteValuesFromCustomerFields(context, props, callback);
	}

	/**
	 * Method that allows to get the customer data
	 *
	 * @param context       The Context of the Activity
	 * @param callback      The callback param allow to receive the Success of
	 *                      getting customer data
	 */

	public static void getCustomer(final Context context,
							 final CustomerCallback callback) {
		CustomerOblazo.INSTANCE.getCustomer(context, callback);
	}

	/**
	 * Method that allows to get customer data
	 *
	 * @param context       The Context of the Activity
	 * @param props         it is a the list of the names of the field
	 *                      of which you want to obtain their value
	 * @param callback       The callback param allow to receive the Success of
	 *                       getting the customs fields
	 */

	public static void getCustomerInformation(final Context context,
                                               ArrayList<String> props,
                                               final CustomerFieldCallback callback) {

		CustomerOblazo.INSTANCE.getCustomerInformation(context,props, callback);
	}

	/**
	 * Method do disable Oblazo Push
	 * @param context The Context of the Activity
	 * @param callback The callback param allow to receive the Success of disabling the push
	 *                 notification service
	 */
	public static void deviceDisable(final Context context, DeviceCallback callback) {
		// The request is built with 0 and sent with 0, matching the disabled state; deviceEnable
		// uses 1 in both places.
		DeviceRequest deviceRequest = new DeviceRequest(context, 0);
		try {
			// Stored external apps are attached only when present; a parse failure is printed and
			// the request is sent without them.
			if (PreferenceUtils.getExternalApps(context) != null) {
				final ExternalApp[] externalApp = ExternalApp.getExternalAppsArrayFromStorage(context);
				if (externalApp != null) {
					deviceRequest.getDevice().setExternalApps(externalApp);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Client.putDevice(deviceRequest,
                0,
                callback);
	}

	/**
	 * Method do enable the Oblazo Push. This must have been enabled previously (by calling
	 * deviceDisable method).
	 * @param context The Context of the Activity
	 * @param callback The callback param allow to receive the Success of enabling the push
	 *                 notification service
	 */
	public static void deviceEnable(final Context context, DeviceCallback callback) {
		// Same as deviceDisable with 1 in place of 0.
		DeviceRequest deviceRequest = new DeviceRequest(context, 1);
		try {
			if (PreferenceUtils.getExternalApps(context) != null) {
				final ExternalApp[] externalApp = ExternalApp.getExternalAppsArrayFromStorage(context);
				if (externalApp != null) {
					deviceRequest.getDevice().setExternalApps(externalApp);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Client.putDevice(deviceRequest,
                1,
                callback);
	}

	/**
	 * Method to get device enabled
	 * @param context The Context of the activity
	 * @param callback The callback param allows to receive the Success of checking is push
	 *                 notification service is already enabled
	 */
	public static void deviceGet(final Context context, DeviceCallback callback) {
		DeviceRequest deviceRequest = new DeviceRequest(context);
		Client.getDevice(deviceRequest, callback);
	}

	/**
	 * Method to send events
	 * @param context The Context of the Activity
	 * @param eventType The event type as appears in Platform
	 * @param callback The callback allows to get the event id if success or error if not success sending event
	 */
	public static void sendCustomEvent(Context context, String eventType, EventCallback callback) {
		sendCustomEvent(context, eventType, null, callback);
	}

	/**
	 * Method to send events with extra custom data
	 * @param context The Context of the Activity
	 * @param eventType The event type as appears in Platform
	 * @param callback The callback allows to get the event id if success or error if not success sending event
	 */
	public static void sendCustomEvent(Context context, String eventType, JSONObject data,
                                       EventCallback callback) {
		try {
			EventRequest eventRequest = new EventRequest(context);
			eventRequest.setEventType(eventType);
			// Custom data is optional; a null data object sends the event type alone.
			if(data != null){
				eventRequest.setCustomData(data);
			}
			Client.postSendCustomEvent(eventRequest, callback);
		} catch (Exception e){
			if (callback != null) {
				callback.onFail(ErrorUtils.INSTANCE.pushError(ErrorCode.PUSH_DEVICE_ERROR.getErrorId(),
                                                                      e.getLocalizedMessage()));
			}
		}
	}

	/**
	 * Method to set the default Activity for notifications with action
	 * @param context The Context of the activity
	 * @param defaultActivity The class of Activity that you want to open when user clicks a
	 *                        notification with action
	 */
	public static void setDefaultActivity(Context context,
                                          Activity defaultActivity){
		// Only the class name is stored, so the Activity instance itself is not kept.
		setDefaultActivity(context, defaultActivity.getClass().getName());
	}

	/**
	 * Method to set the default Activity for notifications with action
	 * @param context The Context of the activity
	 * @param defaultActivityClass The class of Activity that you want to open when user clicks a
	 *                             notification with action
	 */
	public static void setDefaultActivity(Context context,
                                          String defaultActivityClass){
		PreferenceUtils.setDefaultActivity(context, defaultActivityClass);
	}

	/**
	 * Method to subscribe a topic array by codes
	 * @param context The Context of the activity
	 * @param topics The Topic array that you want to subscribe
	 * @param callback The callback allows to get the topics array if success or error if not success subscribing topics
	 */
	public static void topicsSubscribe(Context context, Topic[] topics, TopicsCallback callback) {
		try {
			// A null element in topics throws here and is reported as a topics error, as is a null
			// array.
			String[] codes = new String[topics.length];
			for (int i = 0; i < topics.length; i++) {
				codes[i] = topics[i].getCode();
			}
			topicsSubscribe(context, codes, callback);
		} catch (Exception e) {
			if (callback != null) {
				callback.onFail(ErrorUtils.INSTANCE.pushError(ErrorCode.PUSH_TOPICS_ERROR.getErrorId(),
                                                                      e.getLocalizedMessage()));
			}
		}
	}

	/**
	 * Method to subscribe a topic array by codes
	 * @param context The Context of the activity
	 * @param topics The Topic array that you want to subscribe
	 * @param callback The callback allows to get the topics array if success or error if not
	 *                 success subscribing topics
	 */
	public static void topicsSubscribe(Context context, String[] topics, TopicsCallback callback) {
		try {
			DeviceRequest deviceRequest = new DeviceRequest(context);
			// The codes are sent as given; an empty array is not rejected here.
			deviceRequest.setTopics(topics);
			Client.postDeviceTopics(deviceRequest, callback);
		} catch (Exception e) {
			if (callback != null) {
				callback.onFail(ErrorUtils.INSTANCE.pushError(ErrorCode.PUSH_TOPICS_ERROR.getErrorId(),
                                                                      e.getLocalizedMessage()));
			}
		}
	}

	/**
	 * Method to unsubscribe a topic array by codes
	 * @param context The Context of the activity
	 * @param topics The Topic array that you want to unsubscribe
	 * @param callback The callback allows to get the topics array if success or error if not success unsubscribing topics
	 */
	public static void topicsUnsubscribe(Context context, Topic[] topics, TopicsCallback callback) {
		try {
			String[] codes = new String[topics.length];
			for (int i = 0; i < topics.length; i++) {
				codes[i] = topics[i].getCode();
			}
			topicsUnsubscribe(context, codes, callback);
		} catch (Exception e) {
			if (callback != null) {
				callback.onFail(ErrorUtils.INSTANCE.pushError(ErrorCode.PUSH_TOPICS_ERROR.getErrorId(),
                                                                      e.getLocalizedMessage()));
			}
		}
	}

	/**
	 * Method to unsubscribe a topic array by codes
	 * @param context The Context of the activity
	 * @param topics The Topic array that you want to unsubscribe
	 * @param callback The callback allows to get the topics array if success or error if not
	 *                 success unsubscribing topics
	 */
	public static void topicsUnsubscribe(Context context, String[] topics, TopicsCallback callback) {
		try {
			DeviceRequest deviceRequest = new DeviceRequest(context);
			deviceRequest.setTopics(topics);
			Client.deleteDeviceTopics(deviceRequest, callback);
		} catch (Exception e) {
			if (callback != null) {
				callback.onFail(ErrorUtils.INSTANCE.pushError(ErrorCode.PUSH_TOPICS_ERROR.getErrorId(),
                                                                      e.getLocalizedMessage()));
			}
		}
	}

	/**
	 * Method to get the list of subscribed topics
	 * @param context The Context of the activity
	 * @param callback The callback allows to get the topics array if success or error if not success when getting topics
	 */
	public static void topicsList(Context context, TopicsCallback callback) {
		Client.getDeviceTopics(new DeviceRequest(context), callback);
	}

	/**
	 * Method to set the executor type for each request
	 * @param context The Context of the activity
	 * @param type The Executor Type for a thread
	 */
	public static void setExecutorType(Context context, ExecutorType type){
		PreferenceUtils.setExecutorType(context, type);
	}

	/**
	 * Method to login the client by setting the external code of the device.
	 *
	 * @param context       The Context of the Activity
	 * @param externalCode  External id of the client. Used to be able to link it to several
	 *                      subscriptions generated by the same client.
	 * @param callback      The callback param allow to receive the Success of
	 *                      register the new external id
	 */

	public static void logIn(Context context, String externalCode, DeviceCallback callback) {
		try {
			DeviceRequest request = new DeviceRequest(context);
			// A fresh Device is built from the context and replaces the request's device before
			// sending.
			Device device = new Device(context);

			// The external code is set together with the app key; the value stored locally is
			// whatever the Device then returns, and nothing is stored when it returns null.
			device.setExternalCode(PreferenceUtils.getAppKey(context), externalCode);
			if (device.getExternalCode() != null) {
				PreferenceUtils.setExternalId(context, device.getExternalCode());
			}

			request.setDevice(device);
			Client.putDevice(request, -1, callback);
		} catch (Exception e) {
			if (callback != null) {
				callback.onFail(ErrorUtils.INSTANCE.pushError(ErrorCode.PUSH_DEVICE_ERROR.getErrorId(),
																	  e.getLocalizedMessage()));
			}
		}
	}

	/**
	 * Method to logout the client.
	 *
	 * @param context       The Context of the Activity
	 * @param callback      The callback param allow to receive the Success of
	 *                      removing the external id
	 */

	public static void logOut(final Context context, final DeviceCallback callback) {
		try {
			DeviceRequest request = new DeviceRequest(context);
			Device device = new Device(context);

			// Clearing the external code uses the same setter with null.
			device.setExternalCode(PreferenceUtils.getAppKey(context), null);
			// The literal string "null" is stored rather than a null value; the device id check in
			// init compares against the same literal, so stored ids of "null" are read as absent.
			PreferenceUtils.setExternalId(context, "null");

			request.setDevice(device);
			Client.putDevice(request, -1, callback);
		} catch (Exception e) {
			if (callback != null) {
				callback.onFail(ErrorUtils.INSTANCE.pushError(ErrorCode.PUSH_DEVICE_ERROR.getErrorId(),
																	  e.getLocalizedMessage()));
			}
		}
	}

	/**
	 * Method to set the External Code of a Device
	 * <p>
	 * Should be called any time the user is registered/logged-in/changes information that you
	 * consider necessary
	 * @param context The Context of the activity
	 * @param externalCode The External Code that identifies the user/device
	 * @param callback Callback of result of request
	 *
	 * @deprecated Please use logIn/logOut with the same external code.
	 */

	@Deprecated
	public static void setExternalCode(final Context context, String externalCode, DeviceCallback callback) {


		// Kept as a plain alias of logIn.
		logIn(context,externalCode,callback);
	}

	/**
	 * Method to show in-app notifications
	 * @param context The Context of the activity
	 * @param id The in-app notification id obtained from the panel
	 * @param webview The Webview which contains all the html data to show the content of the
	 *                in-app.
	 * @param callback The callback to notify to the app the status of the show in-app
	 */
	public static void showInApp(Context context, String id, WebView webview,
			                     ShowInAppCallback callback){
       InAppOblazo.createInApp(context, webview, id, callback);
	}

	/**
	 * Method to show multiples in-app notifications
	 * @param context The Context of the activity
	 * @param ids The array of in-app notification ids obtained from the panel
	 * @param webviews The array of WebViews which contains all the html data to show the content
	 *                 of the in-app.
	 * @param callback The callback to notify to the app the status of the show in-app
	 */
	public static void showMultipleInApp(final Context context, final ArrayList<String> ids,
                                         final ArrayList<WebView> webviews,
                                         final ShowInAppCallback callback){
		InAppOblazo.createInApp(context, ids, webviews, callback);
	}

	/**
	 * Method to show a pop up in-app notification
	 * @param activity The View where the in-app is shown
	 * @param context The Context of the activity
	 * @param id The pop up in-app notification id obtained from the panel
	 * @param button The ImageButton which triggers the pop up in-app
	 * @param closeButton true if you need a close button in-app and false if not
	 * @param callback The callback to notify to the app the status of the show in-app
	 */
	public static void showPopUp(View activity, Context context, String id, ImageButton button,
                                 boolean closeButton, ShowInAppCallback callback){
		InAppOblazo.createPopUp(activity, context, id, button, closeButton, callback);
	}

	/**
	 * Method to show a pop up in-app notification
	 * @param activity The View where the in-app is shown
	 * @param context The Context of the activity
	 * @param id The pop up in-app notification id obtained from the panel
	 * @param callback The callback to notify to the app the status of the show in-app
	 */
	public static void showPopUp(View activity, Context context, String id,
			                     ShowInAppCallback callback){
		showPopUp(activity, context, id, null, false, callback);
	}

	/**
	 * Method to handle the result of a permissions request. Registers the location service
	 * when fine location access was granted.
	 *
	 * @param context Application's context
	 * @param requestCode Code of the permissions request
	 * @param permissions List of requested permissions
	 * @param grantResults List of grant results for the requested permissions
	 */
	public static void onRequestPermissionsResult(final Context context, int requestCode,
													String permissions[], int[] grantResults) {
		 // Only results for request code 50001 are handled; other codes are ignored.
		 if (requestCode == Constants.REQUEST_PERMISSION_CODE) {
			 // An empty grant array, as when the request was interrupted, registers nothing.
			 if (grantResults.length > 0) {
				 // Location is registered for each fine location grant; permissions and
				 // grantResults are read at the same index, so they must be the same length.
				 for (int i = 0; i < permissions.length; i++) {
					 if (Manifest.permission.ACCESS_FINE_LOCATION.equals(permissions[i])
								&& grantResults[i] == PackageManager.PERMISSION_GRANTED) {
						 ServiceUtils.registerLocationService(context);
					 }
				 }
			 }
		 }
	}

}
