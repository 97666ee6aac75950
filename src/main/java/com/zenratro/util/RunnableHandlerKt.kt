/*
 * Timeout, in milliseconds, that RunnableHandler.stop waits when joining its thread.
 */
@file:JvmName("RunnableHandlerKt")

package com.zenratro.util

const val THREAD_JOIN_TIMEOUT = 30000L
