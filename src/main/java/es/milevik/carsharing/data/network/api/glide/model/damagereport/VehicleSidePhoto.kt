/*
 * Holds one photo of a vehicle side for a damage report: the photographed side, the id assigned
 * once the file is stored remotely, and the local file path. needsUpload tells whether the photo
 * still has to be sent, and photoName turns the side into a localized label. Parceling writes the
 * side's enum name and then both strings. CREATOR reads them back in that same order, so the
 * transient local path is still carried across a Parcel.
 */
package es.milevik.carsharing.data.network.api.glide.model.damagereport

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import es.milevik.carsharing.R

data class VehicleSidePhoto(
    val type: VehicleSideType,
    var remoteFileId: String? = null,
    @Transient
    var localFilePath: String? = null
) : Parcelable {
    fun needsUpload(): Boolean {
        // TextUtils.isEmpty treats null and "" alike, so a photo with remoteFileId null and
        // localFilePath "/x.jpg" needs upload, but one that already has a remote id does not.
        return TextUtils.isEmpty(remoteFileId) && !TextUtils.isEmpty(localFilePath)
    }

    fun photoName(context: Context?): String {
        return when(type){
            VehicleSideType.FRONT_LEFT -> context?.getString(R.string.GL_INSPECTION_PHOTOS_LEFTFRONT)
            VehicleSideType.FRONT_RIGHT -> context?.getString(R.string.GL_INSPECTION_PHOTOS_RIGHTFRONT)
            VehicleSideType.BACK_RIGHT ->  context?.getString(R.string.GL_INSPECTION_PHOTOS_RIGHTREAR)
            VehicleSideType.BACK_LEFT -> context?.getString(R.string.GL_INSPECTION_PHOTOS_LEFTREAR)
            VehicleSideType.TRUNK -> context?.getString(R.string.GL_INSPECTION_PHOTOS_TRUNK)
            VehicleSideType.OTHER -> null
        } ?: ""
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Write order must match the read order in createFromParcel.
        parcel.writeString(type.name)
        parcel.writeString(remoteFileId)
        parcel.writeString(localFilePath)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<VehicleSidePhoto> =
            object : Parcelable.Creator<VehicleSidePhoto> {
                override fun createFromParcel(pc: Parcel): VehicleSidePhoto {
                    // valueOf throws if the stored name is not a VehicleSideType constant.
                    return VehicleSidePhoto(VehicleSideType.valueOf(pc.readString()!!), pc.readString(), pc.readString())
                }

                override fun newArray(size: Int): Array<VehicleSidePhoto?> {
                    return arrayOfNulls(size)
                }
            }
    }
}
