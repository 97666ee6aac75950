/*
 * Context receiver forms that forward to UrlLauncher.kt, where launchUrl keeps its default of no
 * in-app tab.
 */
package es.milevik.carsharing.common.helpers

import android.content.Context

/**
 * Receiver forms of launchUrl and launchBestyUrl in UrlLauncher.kt.
 */
fun Context.launchUrl(url: String) = launchUrl(this, url)

fun Context.launchBestyUrl(url: String) = launchBestyUrl(this, url)
