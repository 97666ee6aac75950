/*
 * Produces one JSON record per event. It runs BaseEventSerializer and then RichEventSerializer on
 * the same object, then wraps the result with on-screen coordinates and a masking flag. Keyboard
 * shown and hidden events are refused with a DisabledEvent error before any JSON is built.
 */
package com.dynatrace.android.sessionreplay.core.usecases.serialization

import com.dynatrace.android.sessionreplay.core.usecases.UseCase
import com.dynatrace.android.sessionreplay.model.Event
import com.dynatrace.android.sessionreplay.model.EventType
import com.dynatrace.android.sessionreplay.model.Result
import com.dynatrace.android.sessionreplay.model.SerializationError

import org.json.JSONArray
import org.json.JSONObject

class SerializeEventUseCase(
    private val baseEventSerializer: BaseEventSerializer,
    private val richEventSerializer: RichEventSerializer
) : UseCase<Event, Result<JSONObject, SerializationError>> {

    override fun start(event: Event): Result<JSONObject, SerializationError> {
        if (event.isDisabledEvent()) return Result.Error(SerializationError.DisabledEvent)

        val baseJson = baseEventSerializer(event)
        // richEventSerializer writes into baseJson and returns it, so richJson and baseJson are
        // one object.
        val richJson = richEventSerializer(event, baseJson)

        val json = JSONObject().apply {
            // Without uiMetadata every slot falls back to 0, giving coord [0,0,0,0] and masked
            // false. With metadata at 5,10 sized 100 by 40, coord becomes [5,10,100,40].
            put("coord", JSONArray().apply {
                put(event.uiMetadata?.positionX ?: 0)
                put(event.uiMetadata?.positionY ?: 0)
                put(event.uiMetadata?.width ?: 0)
                put(event.uiMetadata?.height ?: 0)
            })
            put("masked", event.uiMetadata?.isMasked ?: false)
            // The events array always holds exactly this one event.
            put("events", JSONArray().apply { put(richJson) })
        }

        return Result.Success(json)
    }

    private fun Event.isDisabledEvent(): Boolean =
        type == EventType.KEYBOARD_HIDDEN || type == EventType.KEYBOARD_SHOWN
}
