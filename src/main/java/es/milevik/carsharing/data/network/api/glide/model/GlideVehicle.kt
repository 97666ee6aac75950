/*
 * Holds one vehicle record with its accessories, fuel, parking and lock-system data, and copies it
 * through an Android Parcel. Derived properties turn the raw nullable fields into display text and
 * yes/no checks. writeToParcel and Creator.createFromParcel use one fixed field order. Each
 * nullable nested object, enum or Boolean gets a 0/1 presence int ahead of its value, so the two
 * methods must change together.
 */
package es.milevik.carsharing.data.network.api.glide.model

import android.os.Parcel
import android.os.Parcelable
import es.milevik.carsharing.model.FuelType
import es.milevik.carsharing.model.TransmissionType
import es.milevik.carsharing.model.VehicleType

data class GlideVehicle(
	val id: String,
	val accessories: List<GlideAccessory>,
	val brand: String?,
	val category: String?,
	val color: String?,
	val description: String?,
	val doorsNumber: Int,
	val fuelCardPinCode: String?,
	val fuelCards: List<FuelCard>?,
	val fuelLevel: FuelLevel?,
	val fuelType: FuelType?,
	val model: String?,
	var parking: GlideParking?,
	val pictureUrl: String?,
	private val registrationNumber: String?,
	val seats: Int,
	val serviceLevel: String?,
	val systemType: SystemType?,
	val transmissionType: TransmissionType?,
	val type: VehicleType?,
	val version: String?,
	val withKey: Boolean?
) : Parcelable {

	/**
	 * Brand and model are joined with a space, then trimmed. With brand null and model "Zoe" this
	 * gives " Zoe", then "Zoe". With both null it gives an empty string.
	 */
	val name get() = "${brand ?: ""} ${model ?: ""}".trim()
	val plateNumber get() = registrationNumber
	/**
	 * Only these three system types count as connected; a null systemType gives false.
	 */
	val isConnected get() = systemType in setOf(SystemType.INVERSE, SystemType.MOVINBLUE, SystemType.VIRTUALKEY)
	val isScooter get() = type == VehicleType.MOTOR_SCOOTER
	val isElectric get() = FuelType.ELECTRIC == fuelType
	val isInverse get() = systemType == SystemType.INVERSE
	val isVK get() = systemType == SystemType.VIRTUALKEY
	/**
	 * withKey is compared with false, so a null withKey does not by itself make the vehicle
	 * keyless.
	 */
	val isKeyLess get() = isScooter || isVK || withKey == false

	override fun describeContents(): Int = 0

	/**
	 * Every write here must match, in order and type, a read in Creator.createFromParcel, or every
	 * later field is read from the wrong position.
	 */
	override fun writeToParcel(dest: Parcel, flags: Int) {
		dest.writeString(id)
		// Accessories are written as a count followed by each enum name. The reader rebuilds them
		// with valueOf, which throws on a name it does not know.
		dest.writeInt(accessories.size)
		accessories.forEach { dest.writeString(it.name) }
		dest.writeString(brand)
		dest.writeString(category)
		dest.writeString(color)
		dest.writeString(description)
		dest.writeInt(doorsNumber)
		dest.writeString(fuelCardPinCode)
		// Here a 0 means null. A 1 is followed by the list size and then each card's own parcel
		// data.
		if (fuelCards == null) {
			dest.writeInt(0)
		} else {
			dest.writeInt(1)
			dest.writeInt(fuelCards.size)
			fuelCards.forEach { it.writeToParcel(dest, flags) }
		}
		if (fuelLevel == null) {
			dest.writeInt(0)
		} else {
			dest.writeInt(1)
			fuelLevel.writeToParcel(dest, flags)
		}
		if (fuelType == null) {
			dest.writeInt(0)
		} else {
			dest.writeInt(1)
			dest.writeString(fuelType.name)
		}
		dest.writeString(model)
		if (parking == null) {
			dest.writeInt(0)
		} else {
			dest.writeInt(1)
			// parking is a var, so Kotlin cannot smart-cast it after the null check and needs the
			// safe call here.
			parking?.writeToParcel(dest, flags)
		}
		dest.writeString(pictureUrl)
		dest.writeString(registrationNumber)
		dest.writeInt(seats)
		dest.writeString(serviceLevel)
		if (systemType == null) {
			dest.writeInt(0)
		} else {
			dest.writeInt(1)
			dest.writeString(systemType.name)
		}
		if (transmissionType == null) {
			dest.writeInt(0)
		} else {
			dest.writeInt(1)
			dest.writeString(transmissionType.name)
		}
		if (type == null) {
			dest.writeInt(0)
		} else {
			dest.writeInt(1)
			dest.writeString(type.name)
		}
		dest.writeString(version)
		if (withKey == null) {
			dest.writeInt(0)
		} else {
			dest.writeInt(1)
			// withKey takes two ints: true writes 1 then 1, false writes 1 then 0, and null writes
			// a single 0.
			dest.writeInt(if (withKey) 1 else 0)
		}
	}

	class Creator : Parcelable.Creator<GlideVehicle> {
		/**
		 * Reads run in exactly the order used by writeToParcel. The !! on id and on the enum names
		 * throws if the parcel holds null there.
		 */
		override fun createFromParcel(parcel: Parcel): GlideVehicle = GlideVehicle(
			id = parcel.readString()!!,
			accessories = (0 until parcel.readInt()).map { GlideAccessory.valueOf(parcel.readString()!!) },
			brand = parcel.readString(),
			category = parcel.readString(),
			color = parcel.readString(),
			description = parcel.readString(),
			doorsNumber = parcel.readInt(),
			fuelCardPinCode = parcel.readString(),
			fuelCards = if (parcel.readInt() == 0) {
				null
			} else {
				(0 until parcel.readInt()).map { FuelCard.CREATOR.createFromParcel(parcel) }
			},
			fuelLevel = if (parcel.readInt() == 0) {
				null
			} else {
				FuelLevel.CREATOR.createFromParcel(parcel)
			},
			fuelType = if (parcel.readInt() == 0) {
				null
			} else {
				enumValueOf<FuelType>(parcel.readString()!!)
			},
			model = parcel.readString(),
			parking = if (parcel.readInt() == 0) {
				null
			} else {
				GlideParking.CREATOR.createFromParcel(parcel)
			},
			pictureUrl = parcel.readString(),
			registrationNumber = parcel.readString(),
			seats = parcel.readInt(),
			serviceLevel = parcel.readString(),
			systemType = if (parcel.readInt() == 0) {
				null
			} else {
				enumValueOf<SystemType>(parcel.readString()!!)
			},
			transmissionType = if (parcel.readInt() == 0) {
				null
			} else {
				enumValueOf<TransmissionType>(parcel.readString()!!)
			},
			type = if (parcel.readInt() == 0) {
				null
			} else {
				enumValueOf<VehicleType>(parcel.readString()!!)
			},
			version = parcel.readString(),
			withKey = if (parcel.readInt() == 0) null else parcel.readInt() != 0
		)

		override fun newArray(size: Int): Array<GlideVehicle?> = arrayOfNulls(size)
	}

	companion object {
		@JvmField
		val CREATOR = Creator()
	}

}
