/*
 * Two launch modes, browser or webview, each paired with a lowercase string value.
 */
package es.milevik.carsharing.common.firebase

enum class BestyLauncherMode(val value: String) {
    BROWSER("browser"),
    WEBVIEW("webview")
}
