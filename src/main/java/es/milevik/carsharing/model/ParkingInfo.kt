/*
 * Holds one parking place's record, mapped by Gson from the JSON keys in the SerializedName
 * annotations. It carries a description for each language with driving, walking and restriction
 * texts, and getTranslatedOrDefault picks one of them for the caller.
 */
package es.milevik.carsharing.model

import com.google.gson.annotations.SerializedName

data class ParkingInfo(
    @SerializedName("parkId")
    val parkId: String,

    @SerializedName("description")
    val descriptionsArray: ArrayList<ParkingDescription>,

    @SerializedName("additional_fee_name")
    val additionalFeeName: String,

    @SerializedName("customer_code")
    val customer_code: String,

    @SerializedName("additional_fee_id")
    val additionalFeeId: String
) {
    /**
     * Uppercases both sides, so "es" matches "ES", and the first match in list order wins;
     * otherwise it returns the entry whose lang is exactly "default" (case-sensitive), or null if
     * there is neither.
     */
    fun getTranslatedOrDefault(lang: String): ParkingDescription? {
        val description: ParkingDescription? =
            descriptionsArray.find { it.lang.uppercase() == lang.uppercase() }
        if (description != null) {
            return description;
        }

        return descriptionsArray.find { it.lang == "default" }
    }

    data class ParkingDescription(
        @SerializedName("lang")
        val lang: String,

        @SerializedName("driving")
        val driving: ArrayList<String>,

        @SerializedName("walking")
        val walking: ArrayList<String>,

        @SerializedName("restrictions")
        val restrictions: ArrayList<String>
    )
}
