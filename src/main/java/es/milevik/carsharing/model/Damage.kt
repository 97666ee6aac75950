/*
 * Maps a JSON damage entry: an incident type and a row-and-column position.
 */
package es.milevik.carsharing.model

import com.google.gson.annotations.SerializedName

data class Damage(@SerializedName("incidentType") val incidentType: String,
                  @SerializedName("row") val row: Int,
                  @SerializedName("column") val column: String)
