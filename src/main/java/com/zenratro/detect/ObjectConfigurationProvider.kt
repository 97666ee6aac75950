/*
 * Function interface that looks up an object's detection configuration by identifier.
 */
package com.zenratro.detect

/**
 * Gives the detection configuration of an object by its identifier.
 */
fun interface ObjectConfigurationProvider {
    operator fun get(objectIdentifier: String): DetectableObjectConfiguration
}
