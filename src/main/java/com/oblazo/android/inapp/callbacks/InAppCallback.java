package com.oblazo.android.inapp.callbacks;

import android.content.Context;
import android.util.Log;

import com.oblazo.android.commons.callbacks.BaseCallback;
import com.oblazo.android.commons.models.ErrorCode;
import com.oblazo.android.commons.utils.ErrorUtils;
import com.oblazo.android.inapp.models.InApp;

import org.json.JSONObject;

/**
 * Class for callbacks
 */
public abstract class InAppCallback extends BaseCallback {


    /**
     * Variables
     */
    private Context context;


    /**
     * Constructor
     *
     * @param context
     */
    public InAppCallback(Context context) {
        this.context = context;

    }

    /**
     * Success callback
     */
    public abstract void onSuccess(InApp inApp);

    /**
     * Fail callback
     *
     * @param error
     */
    @Override
    public void onFail(com.oblazo.android.commons.models.Error error) {
        // The default failure handling only logs; subclasses override it to react to errors.
        Log.e("InappCallback onFail", error.getErrorMessage());
    }

    /**
     * On success.
     *
     * @param data the data
     */
    @Override
    public void onSuccess(JSONObject data){
      // Parses the raw JSON into an InApp; if parsing throws, the exception is printed and
      // reported through onFail.
      try {
          InApp inApp = new InApp(data);
           onSuccess(inApp);
      }catch(Exception e){
         e.printStackTrace();
         onFail(ErrorUtils.INSTANCE.inappError(ErrorCode.INAPP_ERROR.getErrorId(), ErrorUtils.INAPP_ERROR_CONTENT_MESSAGE));
      }
    }
}
