/*
 * Maps a nullable Boolean to view visibility, treating null as false.
 */
package es.milevik.carsharing.common.extensions

import android.view.View

fun Boolean?.toVisibility() = when (this == true) {
    true -> View.VISIBLE
    false -> View.GONE
}

fun Boolean?.toReverseVisibility() = when (this == true) {
    true -> View.GONE
    false -> View.VISIBLE
}
