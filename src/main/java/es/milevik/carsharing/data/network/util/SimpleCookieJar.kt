/*
 * Keeps one in-memory list that OkHttp's save and load calls share. Both methods are synchronized
 * on the jar, and no cookie outlives the process.
 */
package es.milevik.carsharing.data.network.util

import okhttp3.Cookie
import okhttp3.CookieJar
import okhttp3.HttpUrl

/**
 * Keeps the cookies the server sets, in memory, and sends back those that match each request.
 */
open class SimpleCookieJar : CookieJar {

    private val cookieStore = mutableListOf<Cookie>()

    @Synchronized
    override fun saveFromResponse(url: HttpUrl, cookies: List<Cookie>) {
        // A new cookie replaces the stored one with the same name, domain and path.
        cookieStore.removeAll { stored ->
            cookies.any { it.name == stored.name && it.domain == stored.domain && it.path == stored.path }
        }
        cookieStore.addAll(cookies)
    }

    @Synchronized
    override fun loadForRequest(url: HttpUrl): List<Cookie> {
        val now = System.currentTimeMillis()
        // Expired cookies are dropped only here, on load. A cookie the server sends already
        // expired, in order to delete one, first replaces the stored match in saveFromResponse and
        // is then pruned at the next request.
        cookieStore.removeAll { it.expiresAt < now }
        return cookieStore.filter { it.matches(url) }
    }
}
