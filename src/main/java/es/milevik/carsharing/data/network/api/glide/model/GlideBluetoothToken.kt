/*
 * Holds the Bluetooth credentials for a vehicle and sorts them into kinds by which fields are
 * filled in. The `token`, `sessionKey` and `deviceId` fields drive the Invers check. The
 * `vehicleKeys` map drives the MIB and VK checks, and the MIB and VK getters return a map value
 * only when their kind's check passes. `writeToParcel` and `CREATOR` must keep the same field
 * order. The map goes into the parcel as a presence flag, then a count, then its key/value pairs.
 */
package es.milevik.carsharing.data.network.api.glide.model

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import es.milevik.carsharing.data.network.socket.model.ProviderType
import es.milevik.carsharing.model.BluetoothData
import java.text.SimpleDateFormat
import java.util.Date
import java.util.LinkedHashMap
import java.util.Locale

data class GlideBluetoothToken(
    val called: Boolean,
    val deviceId: String?,
    val sessionKey: String?,
    val token: String?,
    val vehicleKeys: Map<String, String>?,
    var downloaded: Boolean
) : Parcelable {

    companion object {
        const val TAG = "BluetoothToken"

        @JvmField val CREATOR = object : Parcelable.Creator<GlideBluetoothToken> {
            override fun createFromParcel(parcel: Parcel): GlideBluetoothToken {
                return GlideBluetoothToken(
                    parcel.readInt() != 0,
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else {
                        // A leading 0 flag means the map was null. Otherwise a count follows, then
                        // that many key/value string pairs. For example, {"id"→"7"} arrives as 1,
                        // 1, "id", "7".
                        val size = parcel.readInt()
                        val map = LinkedHashMap<String?, String?>(size)
                        for (i in 0 until size) {
                            map[parcel.readString()] = parcel.readString()
                        }

                        @Suppress("UNCHECKED_CAST")
                        (map as Map<String, String>)
                    },
                    parcel.readInt() != 0
                )
            }

            override fun newArray(size: Int): Array<GlideBluetoothToken?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * True only when none of the three checks match. The checks are independent, so one token can
     * count as both Invers and VK.
     */
    fun isNonBLE(): Boolean {
        return !isInvers() && !isMIB() && !isVK()
    }

    /**
     * TextUtils.isEmpty treats null and "" the same way, so all three fields must be non-null and
     * non-empty.
     */
    fun isInvers(): Boolean {
        return (!TextUtils.isEmpty(token) &&
                !TextUtils.isEmpty(sessionKey) &&
                !TextUtils.isEmpty(deviceId))
    }

    /**
     * Only checks that both values are non-null, so empty strings still count as MIB.
     */
    fun isMIB(): Boolean {
        return vehicleKeys?.get("movinblue_key_user_id") != null && vehicleKeys["movinblue_cidpu"] != null
    }

    fun isVK(): Boolean {
        return vehicleKeys?.get("driveKey") != null && vehicleKeys["id"] != null
    }

    /**
     * Returns null whenever isMIB is false, even if the user-id key is present on its own.
     */
    fun getMibUserId(): String? {
        return if (isMIB() && vehicleKeys != null && vehicleKeys.containsKey("movinblue_key_user_id")) {
            vehicleKeys["movinblue_key_user_id"]
        } else {
            null
        }
    }

    fun getMibCidpu(): String? {
        return if (isMIB() && vehicleKeys != null && vehicleKeys.containsKey("movinblue_cidpu")) {
            vehicleKeys["movinblue_cidpu"]
        } else {
            null
        }
    }

    /**
     * Needs both "driveKey" and "id" before anything is returned.
     */
    fun getVirtualKeyRightId(): String? {
        return if (isVK() && vehicleKeys != null && vehicleKeys.containsKey("driveKey")) {
            vehicleKeys["driveKey"]
        } else {
            null
        }
    }

    fun getVirtualKeyDeviceId(): String? {
        return if (isVK() && vehicleKeys != null && vehicleKeys.containsKey("id")) {
            vehicleKeys["id"]
        } else {
            null
        }
    }

    /**
     * Optional extra for VK tokens. Returns null if the token is not VK or the map has no
     * "spInfoToken" entry.
     */
    fun getSpInfoToken(): String? {
        return if (isVK() && vehicleKeys != null && vehicleKeys.containsKey("spInfoToken")) {
            vehicleKeys["spInfoToken"]
        }
        else {
            null
        }
    }

    /**
     * Recomputed on each access with a new formatter. It first tries an ISO-style timestamp with
     * milliseconds and an offset, then the same pattern without milliseconds. It returns null if
     * the key is missing or both parses throw.
     */
    val expirationDate: Date? get() {
        return vehicleKeys?.get("expiration_date")?.let {
            // Try with milliseconds
            var formatter = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXXX", Locale.getDefault())
            try {
                return formatter.parse(it)
            }
            catch (error: Exception) {
                error.printStackTrace()

                // Fallback to yyyy-MM-dd'T'HH:mm:ssXXX
                formatter = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX", Locale.getDefault())
                try {
                    return formatter.parse(it)
                }
                catch (error: Exception) {
                    error.printStackTrace()
                    return null
                }
            }
        }
    }

    /**
     * Only Invers maps to a concrete provider; MIB and VK tokens report Unknown.
     */
    val provider: ProviderType get() {
        return if (isInvers()) {
            ProviderType.Invers
        }
        else {
            ProviderType.Unknown
        }
    }

    /**
     * Null credentials become empty strings, and the last argument is always true.
     */
    fun toBluetoothData(): BluetoothData {
        return BluetoothData(
            token ?: "",
            sessionKey ?: "",
            deviceId ?: "",
            true
        )
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order must match the reads in createFromParcel, with booleans stored as 1 or 0.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(if (called) 1 else 0)
        parcel.writeString(deviceId)
        parcel.writeString(sessionKey)
        parcel.writeString(token)
        // The flag lets the reader tell a null map apart from an empty one (1 then 0).
        if (vehicleKeys == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(vehicleKeys.size)

            for ((key, value) in vehicleKeys) {
                parcel.writeString(key)
                parcel.writeString(value)
            }
        }

        // Written last because createFromParcel reads it last.
        parcel.writeInt(if (downloaded) 1 else 0)
    }
}
