// Stand-in for the Reword library (not served): a ViewPump interceptor that remembers, for every inflated
// TextView, the string resources of its text and hint, so that Reword can set them again later.
package dev.b3nedikt.reword

import android.view.View
import dev.b3nedikt.viewpump.InflateResult
import dev.b3nedikt.viewpump.Interceptor
import java.util.WeakHashMap

object RewordInterceptor : Interceptor {

    /** For each inflated view: attribute name ("text", "hint") to its string resource id. */
    internal val viewResources = WeakHashMap<View, Map<String, Int>>()

    override fun intercept(chain: Interceptor.Chain): InflateResult {
        val result = chain.proceed(chain.request())
        val view = result.view
        val attrs = result.attrs
        if (view != null && attrs != null) {
            val ids = mutableMapOf<String, Int>()
            for (name in listOf("text", "hint")) {
                val id = attrs.getAttributeResourceValue(ANDROID_NS, name, 0)
                if (id != 0) ids[name] = id
            }
            if (ids.isNotEmpty()) viewResources[view] = ids
        }
        return result
    }

    private const val ANDROID_NS = "http://schemas.android.com/apk/res/android"
}
