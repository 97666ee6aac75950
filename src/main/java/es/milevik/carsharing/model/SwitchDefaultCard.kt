/*
 * Gson-mapped body whose single string value is read from and written to the JSON key toEnable.
 */
package es.milevik.carsharing.model

import com.google.gson.annotations.SerializedName

data class SwitchDefaultCard (
    @SerializedName("toEnable") val toEnable: String
)
