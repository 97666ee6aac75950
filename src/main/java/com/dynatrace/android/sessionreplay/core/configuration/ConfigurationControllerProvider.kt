/*
 * A mutable holder; readers get null until a controller is assigned.
 */
package com.dynatrace.android.sessionreplay.core.configuration

/**
 * Holds the controller once the replay has started.
 */
internal class ConfigurationControllerProvider {
    var configurationController: ConfigurationController? = null
}
