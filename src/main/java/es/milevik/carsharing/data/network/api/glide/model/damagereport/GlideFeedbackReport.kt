/*
 * Holds one damage report record, copies it through an Android Parcel by hand, and maps
 * damage-area codes to sides of the vehicle. writeToParcel writes the fields in the same order
 * that CREATOR reads them back, so the two must always be changed together. The vehiclePart getter
 * derives its value from area through getVehiclePartFromArea, and sortedDamageAreasForVehiclePart
 * puts one side's areas first, followed by the remaining groups in a fixed order.
 */
package es.milevik.carsharing.data.network.api.glide.model.damagereport

import android.os.Parcel
import android.os.Parcelable
import java.util.Date

data class GlideFeedbackReport(
        var comment: String? = null,
        var fileId: String? = null,
        var type: String? = null,
        var area: String? = null,
        val createdDate: Date? = null,
        var vehicleId: String? = null,
        @Transient var localFilePath: String? = null,
        val fileThumbnailUrl: String? = null,
        val fileUrl: String? = null,
        var bookingId: String? = null,
        val id: String? = null,
        val currentStatus: DamageStatus? = null,
        @Transient var localId: String? = null
) : Parcelable {

    /**
     * Recomputed from area on each access; a null area or an unlisted area gives OTHER.
     */
    val vehiclePart: GlideVehiclePart
        get() = getVehiclePartFromArea(area)

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.comment)
        dest.writeString(this.fileId)
        dest.writeString(this.type)
        dest.writeString(this.area)
        // writeSerializable accepts a null Date, and the reader casts the result back to Date?.
        dest.writeSerializable(this.createdDate)
        dest.writeString(this.vehicleId)
        dest.writeString(this.localFilePath)
        dest.writeString(this.fileThumbnailUrl)
        dest.writeString(this.fileUrl)
        dest.writeString(this.bookingId)
        dest.writeString(this.id)
        // A 0 or 1 flag comes before the enum name so that null can be told apart. When the flag
        // is 0, no string follows, and the reader must check the same flag before it reads one.
        if (this.currentStatus == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeString(this.currentStatus.name)
        }
        dest.writeString(this.localId)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<GlideFeedbackReport> = object : Parcelable.Creator<GlideFeedbackReport> {
            // Arguments follow the constructor order, which matches the write order. If one read
            // is added or dropped, every later value shifts into the wrong field.
            override fun createFromParcel(source: Parcel): GlideFeedbackReport {
                return GlideFeedbackReport(
                        source.readString(),
                        source.readString(),
                        source.readString(),
                        source.readString(),
                        source.readSerializable() as Date?,
                        source.readString(),
                        source.readString(),
                        source.readString(),
                        source.readString(),
                        source.readString(),
                        source.readString(),
                        if (source.readInt() == 0) null else DamageStatus.valueOf(source.readString()!!),
                        source.readString())
            }

            // Required by Parcelable.Creator to build typed arrays. Its slots start as null.
            override fun newArray(size: Int): Array<GlideFeedbackReport?> {
                return arrayOfNulls(size)
            }
        }


        val ALL_DAMAGE_TYPES = arrayOf(
                "CRACKED_MIRROR_OR_WINDOW", // cracked mirror or window
                "MISSING_ELEMENT", // missing element
                "DENT", // dent
                "SCRAPE_ABRASION", // scrapes, abrasion
                "CHIPPED_PAINT", // chipped or peeling paint
                "SCRATCH_LESS_THAN_2_CM", // scratch smaller than two cm
                "SCRATCH_MORE_THAN_2_CM", // scratch larger than two cm
                "OTHER"// other
        )

        /**
         * Holds 20 codes. sortedDamageAreasForVehiclePart returns this same array instance for a
         * null part, so a caller that changes that result changes this array too.
         */
        val ALL_DAMAGE_AREAS = arrayOf("FRONT_RIGHT_FENDER", "FRONT_LEFT_FENDER", "REAR_RIGHT_FENDER", "REAR_LEFT_FENDER", "RIGHT_SIDE_SKIRT", "LEFT_SIDE_SKIRT", "INTERIOR", "RIM",
                "WINDSHIELD", "FRONT_BUMPER", "REAR_BUMPER", "LIGHTS", "TIRE", "FRONT_RIGHT_DOOR", "FRONT_LEFT_DOOR",
                "REAR_RIGHT_DOOR", "REAR_LEFT_DOOR", "REARVIEW_MIRROR", "ROOF", "OTHER")


        /**
         * The five group arrays together hold exactly the 20 codes of ALL_DAMAGE_AREAS: 1 front, 5
         * right, 1 back, 5 left and 8 other. Each code is in one group only, matching the branches
         * of getVehiclePartFromArea.
         */
        private val frontDamageAreas = arrayOf("FRONT_BUMPER")

        private val rightDamageAreas = arrayOf("FRONT_RIGHT_FENDER",
                "REAR_RIGHT_FENDER",
                "RIGHT_SIDE_SKIRT",
                "FRONT_RIGHT_DOOR",
                "REAR_RIGHT_DOOR")

        private val backDamageAreas = arrayOf("REAR_BUMPER")

        private val leftDamageAreas = arrayOf("FRONT_LEFT_FENDER",
                "REAR_LEFT_FENDER",
                "LEFT_SIDE_SKIRT",
                "FRONT_LEFT_DOOR",
                "REAR_LEFT_DOOR")

        private val otherDamageAreas = arrayOf("INTERIOR", "RIM",
                "WINDSHIELD",
                "LIGHTS",
                "TIRE",
                "REARVIEW_MIRROR",
                "ROOF",
                "OTHER")


        /**
         * Matching is exact and case-sensitive. For example, "REAR_LEFT_DOOR" gives LEFT, while
         * "ROOF", "rear_bumper" or null fall to OTHER.
         */
        fun getVehiclePartFromArea(damageArea: String?): GlideVehiclePart {
            when (damageArea) {
                "FRONT_RIGHT_FENDER",
                "REAR_RIGHT_FENDER",
                "RIGHT_SIDE_SKIRT",
                "FRONT_RIGHT_DOOR",
                "REAR_RIGHT_DOOR" -> return GlideVehiclePart.RIGHT
                "FRONT_LEFT_FENDER",
                "REAR_LEFT_FENDER",
                "LEFT_SIDE_SKIRT",
                "FRONT_LEFT_DOOR",
                "REAR_LEFT_DOOR" -> return GlideVehiclePart.LEFT
                "FRONT_BUMPER" -> return GlideVehiclePart.FRONT
                "REAR_BUMPER" -> return GlideVehiclePart.BACK
                else -> return GlideVehiclePart.OTHER
            }
        }


        /**
         * Builds a new array on each call: the chosen group comes first, then the other groups in
         * the order front, right, back, left, other. For RIGHT this gives 5 right codes, then
         * FRONT_BUMPER, REAR_BUMPER, 5 left codes and 8 other codes, 20 in all.
         */
        fun sortedDamageAreasForVehiclePart(vehiclePart: GlideVehiclePart?): Array<String> {
            return when (vehiclePart) {
                GlideVehiclePart.FRONT ->
                    arrayOf(*frontDamageAreas,
                            *rightDamageAreas,
                            *backDamageAreas,
                            *leftDamageAreas,
                            *otherDamageAreas)
                GlideVehiclePart.RIGHT ->
                    arrayOf(*rightDamageAreas,
                            *frontDamageAreas,
                            *backDamageAreas,
                            *leftDamageAreas,
                            *otherDamageAreas)
                GlideVehiclePart.BACK ->
                    arrayOf(*backDamageAreas,
                            *frontDamageAreas,
                            *rightDamageAreas,
                            *leftDamageAreas,
                            *otherDamageAreas)
                GlideVehiclePart.LEFT ->
                    arrayOf(*leftDamageAreas,
                            *frontDamageAreas,
                            *rightDamageAreas,
                            *backDamageAreas,
                            *otherDamageAreas)
                GlideVehiclePart.OTHER ->
                    arrayOf(*otherDamageAreas,
                            *frontDamageAreas,
                            *rightDamageAreas,
                            *backDamageAreas,
                            *leftDamageAreas)
                else ->
                    ALL_DAMAGE_AREAS


            }
        }
    }
}
