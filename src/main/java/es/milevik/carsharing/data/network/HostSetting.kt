/*
 * Replaces hard-coded example hosts with a base from a system property, leaving URLs alone when it
 * is unset.
 */
package es.milevik.carsharing.data.network

/**
 * The setting that points the base URLs the code fixes (hosts under `.example`) at another server:
 * the system property `carsharing.host`, a base such as `http://127.0.0.1:8080`, which the start command
 * and the tests set to the backend stand-in. Unset, every URL stays as the code gives it.
 */
object HostSetting {
    const val PROPERTY = "carsharing.host"

    private val exampleHost = Regex("^[a-z]+://[^/]*\\.example(?=/|$)")

    fun url(url: String): String {
        val base = System.getProperty(PROPERTY)?.trimEnd('/') ?: return url
        // ws URLs swap the base's http for ws, so https becomes wss.
        val scheme = if (url.startsWith("ws")) base.replaceFirst("http", "ws") else base
        // Only the scheme and host are replaced; the path stays.
        return exampleHost.replaceFirst(url, scheme)
    }
}
