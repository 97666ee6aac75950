/*
 * Holds the "deeplink" key string as a top-level constant for shared use.
 */
package es.milevik.carsharing.notifications.push.model

const val DEEPLINK = "deeplink"
