/*
 * Map-backed provider of detection configurations. Unknown identifiers fall back to a fresh
 * default configuration, and flags and subsetting work only over the held entries.
 */
package com.zenratro.detect

/**
 * The detection configurations of a set of objects, by identifier. Identifiers without a
 * configuration get a default one, which only allows rectangle detection.
 */
class ObjectConfigurationCollection(
    val configurations: Map<String, DetectableObjectConfiguration>
) : ObjectConfigurationProvider {

    /**
     * The emptiness check keeps an empty collection from counting as all intelligent.
     */
    val allIntelligent: Boolean
        get() = configurations.isNotEmpty() && configurations.values.all { it.isIntelligent }

    val atLeastOneIntelligent: Boolean
        get() = configurations.values.any { it.isIntelligent }

    fun subset(objectIdentifiers: List<String>): ObjectConfigurationCollection =
        ObjectConfigurationCollection(configurations.filterKeys { it in objectIdentifiers })

    /**
     * The fallback is built anew on each call and never added to the map.
     */
    override fun get(objectIdentifier: String): DetectableObjectConfiguration =
        configurations[objectIdentifier] ?: DetectableObjectConfiguration(objectIdentifier)
}
