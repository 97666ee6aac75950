/*
 * Yields DeepLink.None when the extras or their parsed action is null.
 */
package es.milevik.carsharing.notifications.push.model

val OblazoExtras?.deepLink
  get() = this?.action?.deepLink ?: DeepLink.None
