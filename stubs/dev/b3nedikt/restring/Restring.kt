// Stand-in for the Restring library (not served): keeps string maps per locale, set at run time, and
// wraps a context so that its resources answer those strings by resource entry name first.
package dev.b3nedikt.restring

import android.content.Context
import android.content.ContextWrapper
import android.content.res.Resources
import java.util.Locale

object Restring {

    private val strings = mutableMapOf<Locale, MutableMap<String, String>>()

    var locale: Locale = Locale.getDefault()
        private set

    private var appContext: Context? = null

    fun init(context: Context) {
        appContext = context.applicationContext
    }

    fun putStrings(locale: Locale, strings: Map<String, String>) {
        this.strings.getOrPut(locale) { mutableMapOf() }.putAll(strings)
    }

    fun setLocale(locale: Locale) {
        this.locale = locale
    }

    /** The replaced string of a resource entry name in the current locale, or null. */
    fun getString(entryName: String): String? = strings[locale]?.get(entryName)

    fun wrapContext(base: Context): Context = RestringContextWrapper(base)

    private class RestringContextWrapper(base: Context) : ContextWrapper(base) {
        private val restringResources by lazy { RestringResources(base.resources) }
        override fun getResources(): Resources = restringResources
    }

    @Suppress("DEPRECATION")
    private class RestringResources(private val base: Resources) :
        Resources(base.assets, base.displayMetrics, base.configuration) {

        /**
         * Only text and strings are replaced; unlike Restring, plurals and string arrays always
         * come from the base resources.
         */
        private fun replaced(id: Int): String? =
            try { getString(base.getResourceEntryName(id)) } catch (e: Resources.NotFoundException) { null }

        override fun getText(id: Int): CharSequence = replaced(id) ?: base.getText(id)

        override fun getText(id: Int, def: CharSequence?): CharSequence? = replaced(id) ?: base.getText(id, def)

        override fun getString(id: Int): String = replaced(id) ?: base.getString(id)

        override fun getString(id: Int, vararg formatArgs: Any?): String =
            replaced(id)?.let { String.format(configuration.locales[0], it, *formatArgs) }
                ?: base.getString(id, *formatArgs)
    }
}
