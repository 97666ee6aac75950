/*
 * Declares the chained setters for the three lifecycle callbacks; each setter returns the builder
 * so the calls can be chained.
 */
package com.dynatrace.android.sessionreplay.core.manager

import android.app.Application
import com.dynatrace.android.sessionreplay.core.configuration.ConfigurationWrapper

interface LifecycleStateMachineBuilder {
    fun onStart(onStart: (Application, ConfigurationWrapper) -> Unit): LifecycleStateMachineBuilder
    fun onRecord(onRecord: () -> Unit): LifecycleStateMachineBuilder
    fun onStop(onStop: (Boolean) -> Unit): LifecycleStateMachineBuilder
}
