/*
 * Holds fallback timeouts in seconds: 30 for socket requests and 60 for key operations.
 */
package es.milevik.carsharing.data.network

/**
 * Default waits, used when Remote Config gives none: Carflow for socket requests, Ota for the
 * vehicle key operations.
 */
enum class Timeouts(private val seconds: Long) {
    Carflow(30),
    Ota(60);

    fun seconds(): Long = seconds
}
