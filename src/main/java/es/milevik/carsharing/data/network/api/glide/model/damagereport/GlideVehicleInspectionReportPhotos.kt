/*
 * Holds the photos of a vehicle inspection report: one remote file id and one local file path for
 * each of six vehicle positions. Callers read or update them per position through
 * VehicleSidePhoto. sidePhotos builds a read view of all six pairs, setSidePhoto writes one pair
 * back, and hasPhotos checks only the local paths. The Parcelable methods carry all twelve fields
 * between Android components, including the local paths that the transient marker keeps out of
 * field-based serialization.
 */
package es.milevik.carsharing.data.network.api.glide.model.damagereport

import android.os.Parcel
import android.os.Parcelable

data class GlideVehicleInspectionReportPhotos(
    var frontLeftPhotoId: String? = null,
    var frontRightPhotoId: String? = null,
    var backRightPhotoId: String? = null,
    var backLeftPhotoId: String? = null,
    var trunkPhotoId: String? = null,
    var otherPhotoId: String? = null,
    @Transient
    var frontLeftPhotoLocalFilePath: String? = null,
    @Transient
    var frontRightPhotoLocalFilePath: String? = null,
    @Transient
    var backRightPhotoLocalFilePath: String? = null,
    @Transient
    var backLeftPhotoLocalFilePath: String? = null,
    @Transient
    var trunkPhotoLocalFilePath: String? = null,
    @Transient
    var otherPhotoLocalFilePath: String? = null
) : Parcelable {

    /**
     * Builds a new list on every access with exactly six entries, in the fixed order front left,
     * front right, back right, back left, trunk, other. An entry is included even when its id and
     * path are both null. Changing a returned VehicleSidePhoto does not change this object; pass
     * it to setSidePhoto to store it.
     */
    val sidePhotos: List<VehicleSidePhoto>
        get() {
            val vehicleSidePhotos = mutableListOf<VehicleSidePhoto>()
            vehicleSidePhotos.add(
                VehicleSidePhoto(
                    VehicleSideType.FRONT_LEFT,
                    frontLeftPhotoId,
                    frontLeftPhotoLocalFilePath
                )
            )
            vehicleSidePhotos.add(
                VehicleSidePhoto(
                    VehicleSideType.FRONT_RIGHT,
                    frontRightPhotoId,
                    frontRightPhotoLocalFilePath
                )
            )
            vehicleSidePhotos.add(
                VehicleSidePhoto(
                    VehicleSideType.BACK_RIGHT,
                    backRightPhotoId,
                    backRightPhotoLocalFilePath
                )
            )
            vehicleSidePhotos.add(
                VehicleSidePhoto(
                    VehicleSideType.BACK_LEFT,
                    backLeftPhotoId,
                    backLeftPhotoLocalFilePath
                )
            )
            vehicleSidePhotos.add(
                VehicleSidePhoto(
                    VehicleSideType.TRUNK,
                    trunkPhotoId,
                    trunkPhotoLocalFilePath
                )
            )
            vehicleSidePhotos.add(
                VehicleSidePhoto(
                    VehicleSideType.OTHER,
                    otherPhotoId,
                    otherPhotoLocalFilePath
                )
            )
            return vehicleSidePhotos
        }

    fun setSidePhoto(vehicleSidePhoto: VehicleSidePhoto) {
        // Overwrites both the id and the path of the matching position. A photo with a null
        // remoteFileId or localFilePath therefore clears the stored value instead of keeping the
        // old one.
        when (vehicleSidePhoto.type) {
            VehicleSideType.FRONT_LEFT -> {
                frontLeftPhotoId = vehicleSidePhoto.remoteFileId
                frontLeftPhotoLocalFilePath = vehicleSidePhoto.localFilePath
            }

            VehicleSideType.FRONT_RIGHT -> {
                frontRightPhotoId = vehicleSidePhoto.remoteFileId
                frontRightPhotoLocalFilePath = vehicleSidePhoto.localFilePath
            }

            VehicleSideType.BACK_RIGHT -> {
                backRightPhotoId = vehicleSidePhoto.remoteFileId
                backRightPhotoLocalFilePath = vehicleSidePhoto.localFilePath
            }

            VehicleSideType.BACK_LEFT -> {
                backLeftPhotoId = vehicleSidePhoto.remoteFileId
                backLeftPhotoLocalFilePath = vehicleSidePhoto.localFilePath
            }

            VehicleSideType.TRUNK -> {
                trunkPhotoId = vehicleSidePhoto.remoteFileId
                trunkPhotoLocalFilePath = vehicleSidePhoto.localFilePath
            }

            VehicleSideType.OTHER -> {
                otherPhotoId = vehicleSidePhoto.remoteFileId
                otherPhotoLocalFilePath = vehicleSidePhoto.localFilePath
            }
        }
    }

    /**
     * Only local file paths count here. A report with all six remote ids set but every path null,
     * for example after a serializer dropped the transient fields, returns false.
     */
    fun hasPhotos(): Boolean {
        return frontLeftPhotoLocalFilePath != null ||
                frontRightPhotoLocalFilePath != null ||
                backRightPhotoLocalFilePath != null ||
                backLeftPhotoLocalFilePath != null ||
                trunkPhotoLocalFilePath != null ||
                otherPhotoLocalFilePath != null
    }

    /**
     * Returns 0 because none of the parcelled fields is a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes the six ids first and then the six local paths. createFromParcel reads them back by
     * position in constructor order, so both sequences must keep the same order or values land in
     * the wrong properties.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.frontLeftPhotoId)
        dest.writeString(this.frontRightPhotoId)
        dest.writeString(this.backRightPhotoId)
        dest.writeString(this.backLeftPhotoId)
        dest.writeString(this.trunkPhotoId)
        dest.writeString(this.otherPhotoId)
        dest.writeString(this.frontLeftPhotoLocalFilePath)
        dest.writeString(this.frontRightPhotoLocalFilePath)
        dest.writeString(this.backRightPhotoLocalFilePath)
        dest.writeString(this.backLeftPhotoLocalFilePath)
        dest.writeString(this.trunkPhotoLocalFilePath)
        dest.writeString(this.otherPhotoLocalFilePath)
    }

    companion object CREATOR : Parcelable.Creator<GlideVehicleInspectionReportPhotos> {
        override fun createFromParcel(parcel: Parcel): GlideVehicleInspectionReportPhotos {
            return GlideVehicleInspectionReportPhotos(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<GlideVehicleInspectionReportPhotos?> {
            // Returns an array of the requested size with every slot null, as Parcelable.Creator
            // requires for typed arrays.
            return arrayOfNulls(size)
        }

    }
}
