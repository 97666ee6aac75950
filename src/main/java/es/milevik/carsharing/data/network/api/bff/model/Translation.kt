/*
 * A parcelable label and language pair: @Parcelize generates the parceling code, and either value
 * may be null.
 */
package es.milevik.carsharing.data.network.api.bff.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class Translation (
    val label: String?,
    val language: String?
): Parcelable
