/*
 * Typed key-value settings kept as text. A subclass declares each key's type and default through
 * the protected setters during construction; callers then override values from a map, an intent or
 * saved state. Every read goes through the alias table to the declared key and converts the text
 * again. store() copies all values, defaults included, under one extra, and the matching load()
 * reads them back.
 */
package com.zenratro.config

import android.content.Intent
import android.content.res.Resources
import android.graphics.Color
import androidx.lifecycle.SavedStateHandle
import com.zenratro.display.DisplayOrientation
import com.zenratro.log.Log
import java.util.Locale

/**
 * Key-value configuration of a capture library. Subclasses declare every property with its type
 * and default value in [initialize]; callers may then override values with [load]. Values are kept
 * as text and converted by the typed getters.
 */
abstract class Configuration(resources: Resources) {

    /**
     * Type of a declared property, used to check values given by the caller.
     */
    enum class PropertyType { BOOLEAN, COLOR, DOUBLE, FLOAT, INTEGER, LONG, STRING }

    /**
     * Declaration order is kept so that keys lists properties in the order the subclass declared
     * them; a key counts as declared exactly when it appears here.
     */
    private val types = LinkedHashMap<String, PropertyType>()
    private val values = HashMap<String, String>()
    private val aliases = HashMap<String, String>()
    private var protectedProperties: List<String> = emptyList()

    /**
     * This block runs after the maps above are created, so initialize() can fill them. It also
     * runs before any property initializer of the subclass, so initialize() must not rely on
     * those.
     */
    init {
        initialize(resources)
    }

    /**
     * Declares the properties of the configuration with their defaults.
     */
    protected abstract fun initialize(resources: Resources)

    /**
     * Keys of the properties a caller may set, in declaration order. Protected properties are left
     * out.
     */
    val keys: ArrayList<String>
        get() = ArrayList(types.keys.filter { it !in protectedProperties })

    protected fun addAliasFor(key: String, alias: String) {
        // An alias maps to one declared key, and resolve() follows it a single step, so an alias
        // of an alias is not followed.
        aliases[alias] = key
    }

    /**
     * Protected properties keep their defaults: [load] with a caller's map does not change them.
     */
    protected fun setProtectedProperties(properties: MutableList<String>) {
        protectedProperties = properties.toList()
    }

    private fun declare(key: String, type: PropertyType, value: String) {
        types[key] = type
        values[key] = value
    }

    protected fun setDefaultBooleanProperty(key: String, value: String) = declare(key, PropertyType.BOOLEAN, value)
    protected fun setDefaultColorProperty(key: String, value: String) = declare(key, PropertyType.COLOR, value)
    protected fun setDefaultDoubleProperty(key: String, value: String) = declare(key, PropertyType.DOUBLE, value)
    protected fun setDefaultFloatProperty(key: String, value: String) = declare(key, PropertyType.FLOAT, value)
    protected fun setDefaultIntegerProperty(key: String, value: String) = declare(key, PropertyType.INTEGER, value)
    protected fun setDefaultLongProperty(key: String, value: String) = declare(key, PropertyType.LONG, value)
    protected fun setDefaultStringProperty(key: String, value: String) = declare(key, PropertyType.STRING, value)

    private fun resolve(key: String): String = aliases[key] ?: key

    @Throws(PropertyNameNotFoundException::class)
    private fun valueOf(key: String): String {
        val name = resolve(key)
        return values[name] ?: throw PropertyNameNotFoundException(key)
    }

    /**
     * Only load() with a caller's map checks values; defaults from the setters are stored as
     * given. DOUBLE and FLOAT share one check, so a float property accepts any text that parses as
     * a double.
     */
    private fun isValid(type: PropertyType, value: String): Boolean = when (type) {
        PropertyType.BOOLEAN -> parseBoolean(value) != null
        PropertyType.COLOR -> parseColor(value) != null
        PropertyType.DOUBLE, PropertyType.FLOAT -> value.trim().toDoubleOrNull() != null
        PropertyType.INTEGER -> value.trim().toIntOrNull() != null
        PropertyType.LONG -> value.trim().toLongOrNull() != null
        PropertyType.STRING -> true
    }

    /**
     * Loads the values given by the caller. Unknown keys, protected keys and values that don't fit
     * the type of their property are logged and left out.
     */
    fun load(properties: Map<String, String>) {
        for ((key, value) in properties) {
            // The alias is resolved first, so a caller may set a property by its alias, and the
            // protection and type checks apply to the declared key.
            val name = resolve(key)
            val type = types[name]
            when {
                type == null -> Log.w(TAG, "Unknown configuration property \"%s\".", key)
                name in protectedProperties -> Log.w(TAG, "The property \"%s\" can't be changed.", key)
                // Each rejected entry is skipped on its own; the remaining entries of the map are
                // still loaded.
                !isValid(type, value) -> Log.w(TAG, "Invalid value \"%s\" for property \"%s\".", value, key)
                else -> values[name] = value
            }
        }
    }

    /**
     * Loads the values stored in an intent by [store].
     */
    fun load(intent: Intent?) {
        @Suppress("DEPRECATION", "UNCHECKED_CAST")
        val stored = intent?.getSerializableExtra(EXTRA_CONFIGURATION) as? HashMap<String, String> ?: return
        loadStored(stored)
    }

    /**
     * Loads the values saved in the state handle by [store], if any.
     */
    fun load(state: SavedStateHandle) {
        val stored = state.get<HashMap<String, String>>(EXTRA_CONFIGURATION) ?: return
        loadStored(stored)
    }

    private fun loadStored(stored: Map<String, String>) {
        for ((key, value) in stored) {
            // Stored maps are read without alias resolution, protection or type checks; only keys
            // this configuration declares are taken, and the others are dropped.
            if (types.containsKey(key)) values[key] = value
        }
    }

    fun store(intent: Intent) {
        // The extra is a separate HashMap, so later loads into this configuration do not change
        // what was put in the intent.
        intent.putExtra(EXTRA_CONFIGURATION, HashMap(values))
    }

    fun store(state: SavedStateHandle) {
        state[EXTRA_CONFIGURATION] = HashMap(values)
    }

    @Throws(PropertyNameNotFoundException::class)
    fun getString(key: String): String = valueOf(key)

    /**
     * Text other than yes, no, true or false, in any case, reads as false instead of throwing.
     */
    @Throws(PropertyNameNotFoundException::class)
    fun getBoolean(key: String): Boolean = parseBoolean(valueOf(key)) ?: false

    /**
     * Parsed through Double, so decimal text is accepted and truncated toward zero: 12.9 reads as
     * 12 and -2.5 as -2. Values beyond the Int range clamp to its limits, and non-numeric text
     * throws NumberFormatException.
     */
    @Throws(PropertyNameNotFoundException::class)
    fun getInteger(key: String): Int = valueOf(key).trim().toDouble().toInt()

    @Throws(PropertyNameNotFoundException::class)
    fun getLong(key: String): Long = valueOf(key).trim().toDouble().toLong()

    @Throws(PropertyNameNotFoundException::class)
    fun getFloat(key: String): Float = valueOf(key).trim().toFloat()

    @Throws(PropertyNameNotFoundException::class)
    fun getDouble(key: String): Double = valueOf(key).trim().toDouble()

    @Throws(IllegalColorValueException::class, PropertyNameNotFoundException::class)
    fun getColor(key: String): Int {
        val value = valueOf(key)
        // Unlike getBoolean, an unparseable value throws here instead of falling back to a
        // default.
        return parseColor(value) ?: throw IllegalColorValueException(key, value)
    }

    @Throws(InvalidDisplayOrientationException::class, PropertyNameNotFoundException::class)
    fun getDisplayOrientation(key: String): DisplayOrientation {
        val value = valueOf(key)
        // Trimmed and lower-cased with Locale.ROOT, so " Landscape " matches; anything else throws
        // with the key and the raw value.
        return when (value.trim().lowercase(Locale.ROOT)) {
            "portrait" -> DisplayOrientation.PORTRAIT
            "landscape" -> DisplayOrientation.LANDSCAPE
            else -> throw InvalidDisplayOrientationException(key, value)
        }
    }

    companion object {
        private const val TAG = "Configuration"
        /**
         * The one extra and saved-state key shared by both store() and load() pairs.
         */
        const val EXTRA_CONFIGURATION = "com.zenratro.config.configuration"

        /**
         * "YES"/"NO" as the libraries document it; "true"/"false" are taken as well.
         */
        @JvmStatic
        fun parseBoolean(value: String): Boolean? = when (value.trim().uppercase(Locale.ROOT)) {
            "YES", "TRUE" -> true
            "NO", "FALSE" -> false
            else -> null
        }

        @JvmStatic
        fun parseColor(value: String): Int? = try {
            // Exceptions from Color.parseColor for unknown names or malformed text become null, so
            // callers test a single value for validity.
            Color.parseColor(value.trim())
        } catch (e: IllegalArgumentException) {
            null
        } catch (e: StringIndexOutOfBoundsException) {
            null
        }
    }
}
