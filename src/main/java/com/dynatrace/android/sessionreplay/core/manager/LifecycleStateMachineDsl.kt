package com.dynatrace.android.sessionreplay.core.manager

/**
 * Builds a state machine with the callbacks set in the block.
 */
fun lifecycleStateMachine(block: Builder.() -> Unit): LifecycleStateMachine =
    Builder().apply(block).build()
