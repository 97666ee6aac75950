/*
 * Integer codes that a client sends to the messenger service as Message.what.
 */
package com.dynatrace.android.sessionreplay.core.executor.services

enum class MessengerCode(val code: Int) {
    STOP_SESSION(1)
}
