// Stand-in for the push platform's REST API that the messaging SDK part (com/oblazo) calls, served by
// the backend stand-in: the app's configuration, device registration, the device's topics and the
// events it reports. Devices, their topics and the events are kept in memory.
package backend

import com.google.gson.JsonObject

class PushApi(private val server: BackendServer) {

    class Device(val id: String, val appKey: String) {
        val topics = sortedMapOf("en" to true, "es" to false, "fr" to false, "it" to false, "pt" to false)
        var externalCode: String? = null
    }

    val devices = mutableMapOf<String, Device>()
    val events = mutableListOf<String>()

    fun register(r: Routes) {
        r.get("application/all") { Reply.ok(obj("statusCode" to 200, "data" to obj("configuration" to obj("enabled" to true, "inAppEnabled" to false, "locationEnabled" to false)))) }
        r.post("device") { c -> newDevice(c).let { Reply.ok(obj("statusCode" to 200, "data" to deviceJson(it))) } }
        r.put("device") { c -> withDevice(c) { d -> (c.json as? JsonObject)?.str("externalCode")?.let { d.externalCode = it }; deviceJson(d) } }
        r.get("device/topics") { c -> withDevice(c) { topicsJson(it) } }
        r.post("device/topics") { c -> withDevice(c) { d -> codes(c).forEach { if (it in d.topics) d.topics[it] = true }; topicsJson(d) } }
        r.delete("device/topics") { c -> withDevice(c) { d -> codes(c).forEach { if (it in d.topics) d.topics[it] = false }; topicsJson(d) } }
        r.post("event/{kind}") { c -> events += c.params[0]; Reply.ok(obj("statusCode" to 200)) }
        r.post("push/event/click") { c -> events += "click"; Reply.ok(obj("statusCode" to 200)) }
    }

    private fun newDevice(c: Call): Device {
        val id = BackendState.newCode().lowercase()
        return Device(id, c.query["appKey"].orEmpty()).also { devices[id] = it }
    }

    private fun withDevice(c: Call, answer: (Device) -> Any): Reply {
        val device = devices[c.query["deviceId"]] ?: return Reply.json(404, obj("statusCode" to 404, "message" to "No device ${c.query["deviceId"]}"))
        return Reply.ok(obj("statusCode" to 200, "data" to answer(device)))
    }

    private fun codes(c: Call): List<String> = (c.json as? JsonObject)?.getAsJsonArray("topics")?.map {
        if (it.isJsonObject) it.asJsonObject.str("code").orEmpty() else it.asString
    }.orEmpty()

    private fun deviceJson(d: Device) = obj("deviceId" to d.id, "enabled" to true, "externalCode" to d.externalCode)

    private fun topicsJson(d: Device) = d.topics.map { (code, on) -> obj("code" to code, "name" to code, "subscribed" to on) }
}
