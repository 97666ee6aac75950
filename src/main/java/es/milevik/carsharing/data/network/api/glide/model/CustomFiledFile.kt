/*
 * Parcelable file entry with a required id and an optional language and URL.
 */
package es.milevik.carsharing.data.network.api.glide.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class CustomFiledFile(
        val id: String,
        val language: String?,
        val url: String?
) : Parcelable
