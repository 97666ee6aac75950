/*
 * Parcelable label text paired with its language, both nullable, for a company custom field.
 */
package es.milevik.carsharing.data.network.api.glide.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class CompanyCustomFieldLabel(
        val label: String?,
        val language: String?
) : Parcelable
