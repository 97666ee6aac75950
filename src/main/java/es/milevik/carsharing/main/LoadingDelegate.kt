/*
 * Lets screens turn the host's loading indicator on or off and set its message.
 */
package es.milevik.carsharing.main

interface LoadingDelegate {
    fun onLoading(isLoading: Boolean)
    fun loadingMessage(message: Int)
}
