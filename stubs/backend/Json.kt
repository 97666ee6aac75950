// Stand-in for the app's backend (a server that commands vehicles): JSON, date and token helpers
// shared by its REST and STOMP parts.
package backend

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.JsonPrimitive
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Base64
import java.util.Date
import java.util.Locale
import java.util.TimeZone

internal val gson: Gson = GsonBuilder().disableHtmlEscaping().create()

/** A JSON object from pairs; null values are left out, as the app's models read a missing key as null. */
internal fun obj(vararg pairs: Pair<String, Any?>): JsonObject = JsonObject().apply {
    pairs.forEach { (key, value) -> if (value != null) add(key, tree(value)) }
}

internal fun arr(items: Iterable<Any?>): JsonArray = JsonArray().apply { items.forEach { add(tree(it)) } }

internal fun tree(value: Any?): JsonElement = when (value) {
    null -> JsonNull.INSTANCE
    is JsonElement -> value
    is Date -> JsonPrimitive(Dates.iso(value))
    is Enum<*> -> JsonPrimitive(value.name)
    is Iterable<*> -> arr(value)
    else -> gson.toJsonTree(value)
}

internal fun parseJson(text: String?): JsonElement? =
    if (text.isNullOrBlank()) null else try { JsonParser.parseString(text) } catch (e: Exception) { null }

internal fun JsonObject.str(key: String): String? = get(key)?.takeIf { it.isJsonPrimitive }?.asString
internal fun JsonObject.int(key: String): Int? = get(key)?.takeIf { it.isJsonPrimitive }?.let { runCatching { it.asInt }.getOrNull() }
internal fun JsonObject.dbl(key: String): Double? = get(key)?.takeIf { it.isJsonPrimitive }?.let { runCatching { it.asDouble }.getOrNull() }
internal fun JsonObject.bool(key: String): Boolean? = get(key)?.takeIf { it.isJsonPrimitive }?.let { runCatching { it.asBoolean }.getOrNull() }
internal fun JsonObject.objOf(key: String): JsonObject? = get(key)?.takeIf { it.isJsonObject }?.asJsonObject
internal fun JsonObject.copy(): JsonObject = deepCopy()

/** Dates as the two backends write them: ISO 8601 in UTC for the station bookings, "yyyy-MM-dd HH:mm:ss" in UTC for the socket. */
internal object Dates {
    private val utc = TimeZone.getTimeZone("UTC")

    private fun format(pattern: String, zone: TimeZone = utc) = SimpleDateFormat(pattern, Locale.US).apply { timeZone = zone }

    /** The format the app's station-bookings client reads and writes ("yyyy-MM-dd'T'HH:mm:ssXXX"). */
    fun iso(date: Date): String = format("yyyy-MM-dd'T'HH:mm:ssXXX").format(date)

    fun socket(date: Date): String = format("yyyy-MM-dd HH:mm:ss").format(date)

    /** Reads a date in any form the app sends: ISO 8601, Gson's default text, the server formats without a zone, or epoch millis. */
    fun parse(text: String?): Date? {
        if (text.isNullOrBlank()) return null
        text.toLongOrNull()?.let { return Date(it) }
        runCatching { return com.google.gson.internal.bind.util.ISO8601Utils.parse(text, java.text.ParsePosition(0)) }
        val local = TimeZone.getDefault()
        listOf(
            format("yyyy-MM-dd'T'HH:mm:ss.SSSXXX"), format("yyyy-MM-dd'T'HH:mm:ssXXX"),
            format("yyyy-MM-dd'T'HH:mm:ss", local), format("yyyy-MM-dd'T'HH:mm", local),
            format("yyyy-MM-dd HH:mm:ss"), format("yyyy-MM-dd HH:mm"),
            DateFormat.getDateTimeInstance(DateFormat.DEFAULT, DateFormat.DEFAULT, Locale.US),
            DateFormat.getDateTimeInstance(DateFormat.DEFAULT, DateFormat.DEFAULT),
        ).forEach { f -> runCatching { return f.parse(text.replace('\u202f', ' ')) } }
        return null
    }

    fun parse(element: JsonElement?): Date? =
        if (element == null || !element.isJsonPrimitive) null
        else if (element.asJsonPrimitive.isNumber) Date(element.asLong) else parse(element.asString)
}

/** Unsigned JWTs (the app only decodes them to read the expiry): subject and expiry in the payload. */
object Tokens {
    private val encoder = Base64.getUrlEncoder().withoutPadding()

    /** A token for [subject] that expires in [ttlSeconds] (negative gives an expired one). */
    @JvmStatic
    fun issue(subject: String, ttlSeconds: Long, kind: String = "Bearer"): String {
        val now = System.currentTimeMillis() / 1000
        val header = obj("alg" to "none", "typ" to "JWT")
        val payload = obj("sub" to subject, "iat" to now, "exp" to now + ttlSeconds, "typ" to kind, "jti" to java.util.UUID.randomUUID().toString())
        return listOf(header, payload).joinToString(".") { encoder.encodeToString(it.toString().toByteArray()) } + ".stand-in"
    }

    internal fun payload(token: String?): JsonObject? = try {
        val part = token!!.removePrefix("Bearer ").trim().split(".")[1]
        JsonParser.parseString(String(Base64.getUrlDecoder().decode(part))).asJsonObject
    } catch (e: Exception) {
        null
    }

    /** True when the token is a JWT whose expiry has passed. */
    internal fun isExpired(token: String?): Boolean {
        val exp = payload(token)?.get("exp")?.asLong ?: return false
        return exp * 1000 < System.currentTimeMillis()
    }
}
