/*
 * Holds business profile details under their JSON keys for Gson; every property is mutable and
 * nullable, so an incomplete profile can exist.
 */
package es.milevik.carsharing.model

import com.google.gson.annotations.SerializedName

/**
 * Property region is bound to the JSON key province, so renaming it leaves the wire format
 * unchanged.
 */
data class BusinessProfile(

    @SerializedName("name")
    var name: String?,

    @SerializedName("nif")
    var nif: String?,

    @SerializedName("address")
    var address: String?,

    @SerializedName("country")
    var country: String?,

    @SerializedName("city")
    var city: String?,

    @SerializedName("zipCode")
    var zipCode: String?,

    @SerializedName("email")
    var email: String?,

    @SerializedName("taxIt")
    var taxIt: String?,

    @SerializedName("province")
    var region: String?,

    @SerializedName("locationId")
    var locationId: String?,

    @SerializedName("costCenter")
    var costCenter: String?,

    @SerializedName("enabled")
    var enabled: Boolean?
)
