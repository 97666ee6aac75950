/*
 * Turns a Log into a JSON object with two fields, "time" (taken from the log's time value) and
 * "message". A JSONException thrown while the object is built is returned as an InvalidLog error
 * instead of being thrown. The Params wrapper holds the log by reference.
 */
package com.dynatrace.android.sessionreplay.core.usecases.serialization

import com.dynatrace.android.sessionreplay.core.usecases.UseCase
import com.dynatrace.android.sessionreplay.model.Log
import com.dynatrace.android.sessionreplay.model.Result
import com.dynatrace.android.sessionreplay.model.SerializationError
import org.json.JSONException
import org.json.JSONObject

class SerializeLogUseCase : UseCase<SerializeLogUseCase.Params, Result<JSONObject, SerializationError>> {

    override fun start(params: Params): Result<JSONObject, SerializationError> = try {
        Result.Success(
            JSONObject()
                .put("time", params.log.time.time)
                .put("message", params.log.message)
        )
    } catch (e: JSONException) {
        // The exception message may be null and is passed on as it is.
        Result.Error(SerializationError.InvalidLog(e.message))
    }

    class Params(val log: Log) : UseCase.Params()
}
