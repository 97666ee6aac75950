/*
 * Reads nullable Floats so that JSON null, empty strings and unparsable text all become null
 * instead of failing. Writing emits null or the number.
 */
package es.milevik.carsharing.data.network.api.hermes

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

/**
 * Gson type adapter that parse empty Strings into null Floats
 */
class FloatTypeAdapter : TypeAdapter<Float?>() {
    override fun write(out: JsonWriter?, value: Float?) {
        if (value == null) {
            out?.nullValue()
        } else {
            out?.value(value)
        }
    }
    override fun read(`in`: JsonReader?): Float? {
        if (`in`?.peek() == JsonToken.NULL) {
            `in`.nextNull()
            return null
        }
        return try {
            // nextString also accepts numeric tokens: "" gives null, "1.5" gives 1.5f, and "abc"
            // falls to the catch, giving null.
            `in`?.nextString()?.takeIf { it.isNotEmpty() }?.toFloat()
        } catch (e: NumberFormatException) {
            null
        }
    }
}
