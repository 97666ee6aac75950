/*
 * Sends an HTTP request described by a BaseRequest and passes the outcome to a BaseResponse. The
 * verb helpers hand their method name to call, which reads a threading strategy from preferences
 * and runs callHttp under it. callHttp builds the URL from the request's path and query, writes
 * the body for any verb other than GET, reads and parses the reply only for 2xx codes, logs the
 * exchange and then calls processData. Any exception is turned into a synthetic error code, so a
 * non-null response is called on both the success and the failure path.
 */
package com.oblazo.android.commons.api;

import android.content.Context;
import android.os.AsyncTask;

import com.dynatrace.android.callback.Callback;
import com.oblazo.android.commons.api.requests.BaseRequest;
import com.oblazo.android.commons.api.responses.BaseResponse;
import com.oblazo.android.commons.models.ErrorCode;
import com.oblazo.android.commons.models.ExecutorType;
import com.oblazo.android.commons.utils.ErrorUtils;
import com.oblazo.android.commons.utils.Log;
import com.oblazo.android.commons.utils.PreferenceUtils;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.concurrent.Executor;

import java.net.HttpURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The type Base client.
 */
public class BaseClient {

    private static final String TAG = "[IND]api.BaseClient";

    /**
     * Only METHOD_GET is compared against, to decide whether a request body is written and logged.
     */
    private static final String METHOD_POST = "POST";
    private static final String METHOD_DELETE = "DELETE";
    private static final String METHOD_PUT = "PUT";
    private static final String METHOD_GET = "GET";


    /**
     * Call.
     *
     * @param method     the method
     * @param path       the path
     * @param apiRequest the api request
     * @param response   the response
     */
    public static void call(final String method, final String path, final BaseRequest apiRequest, final BaseResponse response) {
        // The request's context feeds one logger that every strategy branch shares.
        final Context context = apiRequest.getContext();
        final Log log = new Log(TAG, context);
        // Wraps callHttp so that each strategy runs the same work.
        final Runnable task = new Runnable() {
            @Override
            public void run() {
                BaseClient.callHttp(log, method, path, apiRequest, response);
            }
        };
        // Read on every call, so a changed preference applies to the next request.
        ExecutorType executorType = PreferenceUtils.getExecutorType(apiRequest.getContext());
        switch (executorType) {
            case THREAD:
                log.d("THREAD").writeLog();
                new Thread(task).start();
                break;
            case ASYNC_RUNNABLE:
                log.d("ASYNC_RUNNABLE").writeLog();
                // Hands the runnable to AsyncTask's default executor.
                AsyncTask.execute(task);
                break;
            case ASYNC_BACKGROUND:
                log.d("ASYNC_BACKGROUND").writeLog();
                // An AsyncTask started with execute() runs on the serial executor, so these
                // requests queue behind one another.
                new AsyncTask<Void, Void, Void>() {
                    @Override
                    protected Void doInBackground(final Void ... params) {
                        BaseClient.callHttp(log, method, path, apiRequest, response);

                        return null;
                    }
                }.execute();
                break;
            case ASYNC_EXECUTOR:
                log.d("ASYNC_EXECUTOR").writeLog();
                // THREAD_POOL_EXECUTOR lets this request run alongside other AsyncTasks instead of
                // waiting in the serial queue.
                new AsyncTask<Void, Void, Void>() {
                    @Override
                    protected Void doInBackground(final Void ... params) {
                        BaseClient.callHttp(log, method, path, apiRequest, response);
                        return null;
                    }
                }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                break;
            case EXECUTOR_RUNNABLE:
                log.d("EXECUTOR_RUNNABLE").writeLog();
                // This executor calls run() directly, so callHttp runs on the caller's thread and
                // call returns only after processData has finished.
                new Executor() {
                    @Override public void execute (Runnable command) {
                        command.run();
                    }
                }.execute(task);
                break;
            case EXECUTOR_THREAD:
                // There is no break here, so EXECUTOR_THREAD falls through to default; any
                // unlisted type also runs on a new thread.
                log.d("EXECUTOR_THREAD").writeLog();
            default:
                new Executor() {
                    @Override public void execute (Runnable command) {
                        new Thread(command).start();
                    }
                }.execute(task);
                break;
        }
    }

    /**
     * Call http.
     *
     * @param log        the log
     * @param method     the method
     * @param path       the path
     * @param apiRequest the api request
     * @param response   the response
     */
    public static void callHttp(Log log, String method, String path, BaseRequest apiRequest, BaseResponse response) {
        try {
            // Example: if the path map holds {"{id}" -> "42"}, the path "/devices/{id}" becomes
            // "/devices/42", and getParams appends "?appKey=K" plus "&" and the extra params when
            // those are set.
            URL url = new URL(apiRequest.getPath(path) + apiRequest.getParams());
            URLConnection urlConnection = url.openConnection();
            // The Callback wrapper is used for connect, the streams and the response code as well
            // as here.
            Callback.openConnection( urlConnection );
            // A non-HTTP connection only logs a warning, and the response is never called.
            if (urlConnection instanceof HttpURLConnection) {
                HttpURLConnection httpsUrlConnection = (HttpURLConnection) urlConnection;
                httpsUrlConnection.setRequestMethod(method);
                httpsUrlConnection.setRequestProperty("Content-Type", "application/json");
                httpsUrlConnection.setRequestProperty("x-app-android", apiRequest.getPackageName());
                // addHeaders returns only the first non-null entry of the request's header map, so
                // at most one extra header is sent.
                String[] headers = apiRequest.addHeaders();
                if (headers != null) {
                    httpsUrlConnection.setRequestProperty(headers[0], headers[1]);
                }
                // Output is enabled only for verbs that write a body; a GET sends none.
                httpsUrlConnection.setDoOutput(!METHOD_GET.equals(method));
                Callback.connect(httpsUrlConnection);
                if (!METHOD_GET.equals(method)) {
                    OutputStream os = new BufferedOutputStream (Callback.getOutputStream(httpsUrlConnection));
                    // getBody returns the pretty-printed JSON, or "" when there is no body, and
                    // getBytes encodes it with the platform's default charset.
                    os.write(apiRequest.getBody().getBytes());
                    os.flush();
                }

                // Reading the status code waits for the server's reply.
                int statusCode = Callback.getResponseCode(httpsUrlConnection);
                String message = Callback.getResponseMessage(httpsUrlConnection);
                String formattedResponseBody = "";
                // Stays null for a non-2xx reply, so processData then receives a null JSON object.
                JSONObject jsonResponse = null;
                Log logResult;
                // Only a 2xx reply has its body read; for other codes only the code and message
                // are kept.
                if (statusCode >= 200 && statusCode < 300) {
                    BufferedReader in = new BufferedReader(new InputStreamReader(Callback.getInputStream(urlConnection)));
                    StringBuilder sb = new StringBuilder();
                    String line;
                    while ((line = in.readLine()) != null) {
                        sb.append(line);
                        sb.append("\n");
                    }
                    in.close();
                    // A body that is not a JSON object, such as an empty body or an array, falls
                    // back to an empty JSONObject and leaves formattedResponseBody as "".
                    try {
                        jsonResponse = new JSONObject(sb.toString());
                        formattedResponseBody = jsonResponse.toString(4);
                    } catch (JSONException e) {
                        jsonResponse = new JSONObject();
                    }

                    // The request body is logged only for verbs other than GET.
                    logResult = log.i("Method: " + method + "\n" +
                            "URL: " + url.toString() + "\n")
                            .d(!METHOD_GET.equals(method) ? "Request Body: " + apiRequest.getBody() + "\n" : "")
                            .i("Response Code: " + statusCode + "\n" +
                                    "Response Message: " + message + "\n" )
                            .d("Response Body: " + formattedResponseBody );
                } else {
                    logResult = log.i("Method: " + method + "\n" +
                            "URL: " + url.toString() + "\n")
                            .d(!METHOD_GET.equals(method) ? "Request Body: " + apiRequest.getBody() + "\n" : "")
                            .i("Response Code: " + statusCode + "\n" +
                                    "Error: " + message + "\n");
                }
                // writeLog emits the entries that the chained level calls collected.
                logResult.writeLog();
                // The body has already been read into jsonResponse, so the connection is closed
                // before the response is processed.
                httpsUrlConnection.disconnect();
                // A null response makes the request fire-and-forget.
                if (response != null) response.processData(statusCode, message, jsonResponse);
            } else {
                log.w("Is not a HttpsConnection: " + url.toString()).writeLog();
            }
        } catch (Exception e) {
            // Every exception here, from a malformed URL to an I/O failure, is logged under the
            // API_PARAMETER_MISSING error id.
            log.e(ErrorUtils.INSTANCE.apiError(ErrorCode.API_PARAMETER_MISSING.getErrorId(), e.getLocalizedMessage())).writeLog();
            e.printStackTrace();
            if (response != null) {
                // The id is compared with null, so it is an object type; when it is null, status
                // 600 is used instead, which lies outside 2xx and so sends ApplicationResponse and
                // DeviceResponse down their fail path.
                if (ErrorCode.API_PARAMETER_MISSING.getErrorId() != null) {
                    response.processData(ErrorCode.API_PARAMETER_MISSING.getErrorId(), e.getLocalizedMessage(), new JSONObject());
                } else {
                    response.processData(600, e.getLocalizedMessage(), new JSONObject());
                }
            }
        }
    }

    /**
     * Delete.
     *
     * @param path     the path
     * @param request  the request
     * @param response the response
     */
    protected static void delete(String path, BaseRequest request, BaseResponse response) {
        BaseClient.call(METHOD_DELETE, path, request, response);
    }

    /**
     * Put.
     *
     * @param path     the path
     * @param request  the request
     * @param response the response
     */
    protected static void put(String path, BaseRequest request, BaseResponse response) {
        BaseClient.call(METHOD_PUT, path, request, response);
    }

    /**
     * Post.
     *
     * @param path     the path
     * @param request  the request
     * @param response the response
     */
    protected static void post(String path, BaseRequest request, BaseResponse response) {
        BaseClient.call(METHOD_POST, path, request, response);
    }

    /**
     * Get.
     *
     * @param path     the path
     * @param request  the request
     * @param response the response
     */
    protected static void get(String path, BaseRequest request, BaseResponse response) {
        // Each helper returns before the request completes, unless the EXECUTOR_RUNNABLE strategy
        // is stored.
        BaseClient.call(METHOD_GET, path, request, response);
    }
}
