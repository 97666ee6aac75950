/*
 * A synchronized weak-keyed map from intercepted objects to values.
 */
package com.dynatrace.android.sessionreplay.tracking.utils

import java.util.WeakHashMap

/**
 * What was intercepted for each key. Keys are held weakly, so views and fragments that are gone
 * drop out by themselves.
 */
internal class InterceptionCache<K : Any, V> {
    /**
     * Null values are stored as entries, so containsKey can tell a key mapped to null from an
     * absent key, which get alone cannot.
     */
    private val cache = WeakHashMap<K, V?>()

    /**
     * Every access locks the same instance, because WeakHashMap is not thread-safe on its own.
     */
    @Synchronized
    operator fun get(key: K): V? = cache[key]

    @Synchronized
    operator fun set(key: K, value: V?) {
        cache[key] = value
    }

    @Synchronized
    fun containsKey(key: K): Boolean = cache.containsKey(key)
}
