/*
 * Defines the common contracts that all use cases implement.
 */
package com.dynatrace.android.sessionreplay.core.usecases

import java.io.Serializable

/**
 * One step of the replay's work, started with its params.
 */
interface UseCase<P, R> {
    fun start(params: P): R

    /**
     * Params travel inside queued tasks, so they must be serializable.
     */
    abstract class Params : Serializable

    object EmptyParams : Params() {
        /**
         * Deserializing returns the existing singleton rather than a second instance.
         */
        private fun readResolve(): Any = EmptyParams
    }
}

interface UseCaseNoResult<P> : UseCase<P, Unit>

interface UseCaseNoParams<R> {
    fun start(): R
}
