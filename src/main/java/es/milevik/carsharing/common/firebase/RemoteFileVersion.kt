/*
 * Gson fills the versionAndroid and urlAndroid JSON fields here, and both may be null.
 */
package es.milevik.carsharing.common.firebase

import com.google.gson.annotations.SerializedName

class RemoteFileVersion(@SerializedName("versionAndroid") val version: Int?, @SerializedName("urlAndroid") val url: String?)
