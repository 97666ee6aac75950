/*
 * Gson model of a banner assigned to a location, nesting a PubBanner; Parcelize generates
 * Parcelable code so it can be passed in Android bundles.
 */
package es.milevik.carsharing.data.network.socket.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * Only updateDate and user are declared optional, so they are left null when their keys are
 * absent.
 */
@Parcelize
data class MapPubBanner(
    @SerializedName("id")
    val id: String,
    @SerializedName("banner")
    val banner: PubBanner,
    @SerializedName("createDate")
    val createDate: String,
    @SerializedName("updateDate")
    val updateDate: String?,
    @SerializedName("user")
    val user: String?,
    @SerializedName("locationId")
    val locationId: String
) : Parcelable
