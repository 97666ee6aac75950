/*
 * Turns drawable resources into Google Maps marker icons for parkings, vehicles and fee zones.
 * Each drawable is painted once into an ARGB_8888 bitmap and wrapped as a BitmapDescriptor.
 * Parking and vehicle state is first reduced to an enum key, which then picks a pre-rendered
 * descriptor from caches built on first access. Parkings that show a car count skip the cache and
 * get a new bitmap on every call, with the count painted over the pin. All drawable and font
 * lookups go through one application context taken from Injector.
 */
package es.milevik.carsharing.common.managers

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface

import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat

import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory

import es.milevik.carsharing.R
import es.milevik.carsharing.common.di.Injector
import es.milevik.carsharing.common.extensions.getDp
import es.milevik.carsharing.model.Parking
import es.milevik.carsharing.model.Vehicle

object MapPinsHelper {
    /**
     * Read once, when the object is first initialized, so whatever context Injector holds at that
     * moment serves every later drawable and font lookup.
     */
    private val appContext = Injector.appContext

    /**
     * Rendered in full on the first read, all 14 drawables at once, with one entry per
     * ParkingIconType. Every key that getParkingIconType can return is therefore present, and the
     * non-count branch of getParkIcon always finds a descriptor.
     */
    val parkIconsCache: HashMap<ParkingIconType, BitmapDescriptor> by lazy {
        hashMapOf(
            Pair(ParkingIconType.NORMAL_PARKING_GLIDE, createIconMarker(R.drawable.pin_normal_parking_glide)),
            Pair(
                ParkingIconType.NORMAL_PARKING_SELECTED_GLIDE,
                createIconMarker(R.drawable.pin_normal_parking_selected_glide)
            ),
            Pair(ParkingIconType.NORMAL_PARKING_ZITY, createIconMarker(R.drawable.pin_normal_parking_zity)),
            Pair(
                ParkingIconType.NORMAL_PARKING_SELECTED_ZITY,
                createIconMarker(R.drawable.pin_normal_parking_selected_zity)
            ),
            Pair(ParkingIconType.FREE_PARKING_ZITY, createIconMarker(R.drawable.pin_free_parking)),
            Pair(ParkingIconType.FREE_PARKING_SELECTED_ZITY, createIconMarker(R.drawable.pin_free_parking_selected)),
            Pair(ParkingIconType.AIRPORT_PARKING_ZITY, createIconMarker(R.drawable.pin_airport_parking)),
            Pair(ParkingIconType.AIRPORT_PARKING_SELECTED_ZITY, createIconMarker(R.drawable.pin_airport_parking_selected)),
            Pair(ParkingIconType.PLUG_PARKING_ZITY, createIconMarker(R.drawable.pin_parking_plug)),
            Pair(ParkingIconType.PLUG_PARKING_SELECTED_ZITY, createIconMarker(R.drawable.pin_parking_plug_selected)),
            Pair(ParkingIconType.ADAPTED_PARKING_ZITY, createIconMarker(R.drawable.pin_disabled_parking)),
            Pair(
                ParkingIconType.ADAPTED_PARKING_SELECTED_ZITY,
                createIconMarker(R.drawable.pin_disabled_parking_selected)
            ),
            Pair(
                ParkingIconType.AIRPORT_ADAPTED_PARKING_ZITY,
                createIconMarker(R.drawable.pin_airport_disabled_parking)
            ),
            Pair(
                ParkingIconType.AIRPORT_ADAPTED_PARKING_SELECTED_ZITY,
                createIconMarker(R.drawable.pin_airport_disabled_parking_selected)
            )
        )
    }

    /**
     * Holds all 12 VehicleIconType values, so every lookup in getVehicleIcon hits an entry. The
     * first call renders all twelve bitmaps together.
     */
    private val vehicleIconsCache: HashMap<VehicleIconType, BitmapDescriptor> by lazy {
        hashMapOf(
            Pair(VehicleIconType.DEFAULT, createIconMarker(R.drawable.pin_normal)),
            Pair(VehicleIconType.DEFAULT_SELECTED, createIconMarker(R.drawable.pin_normal_selected)),
            Pair(VehicleIconType.DEFAULT_DISABLED, createIconMarker(R.drawable.pin_normal_disabled)),
            Pair(VehicleIconType.BONUS_PIN, createIconMarker(R.drawable.pin_bonus)),
            Pair(VehicleIconType.BONUS_PIN_SELECTED, createIconMarker(R.drawable.pin_bonus_selected)),
            Pair(VehicleIconType.BONUS_PIN_DISABLED, createIconMarker(R.drawable.pin_bonus_disabled)),
            Pair(VehicleIconType.BABY_SEAT, createIconMarker(R.drawable.pin_baby_seat)),
            Pair(VehicleIconType.BABY_SEAT_SELECTED, createIconMarker(R.drawable.pin_baby_seat_selected)),
            Pair(VehicleIconType.BABY_SEAT_DISABLED, createIconMarker(R.drawable.pin_baby_seat_disabled)),
            Pair(VehicleIconType.BONUS_AND_BABY_SEAT, createIconMarker(R.drawable.pin_bonus_baby_seat)),
            Pair(VehicleIconType.BONUS_AND_BABY_SEAT_SELECTED, createIconMarker(R.drawable.pin_bonus_baby_seat_selected)),
            Pair(
                VehicleIconType.BONUS_AND_BABY_SEAT_DISABLED,
                createIconMarker(R.drawable.pin_bonus_baby_seat_disabled)
            )
        )
    }

    /**
     * Each of these three zone pins is rendered on its own first read, independently of the maps
     * and of each other.
     */
    val negativeZoneFeePin: BitmapDescriptor by lazy { createIconMarker(R.drawable.negative_fee_zone_marker) }

    val positiveZoneFeePin: BitmapDescriptor by lazy { createIconMarker(R.drawable.positive_fee_zone_marker) }

    val incentiveZonePin: BitmapDescriptor by lazy { createIconMarker(R.drawable.incentive_zone_marker) }

    /**
     * Holds raw resource IDs rather than descriptors, because the car count painted over the pin
     * differs per parking. Its 14 keys match parkIconsCache, so the count branch of getParkIcon
     * finds a drawable for every type.
     */
    val parkIconsWithCarsDrawableRes: HashMap<ParkingIconType, Int> by lazy {
        hashMapOf(
            Pair(ParkingIconType.NORMAL_PARKING_GLIDE, R.drawable.pin_normal_parking_with_cars_glide),
            Pair(ParkingIconType.NORMAL_PARKING_SELECTED_GLIDE, R.drawable.pin_normal_parking_with_cars_selected_glide),
            Pair(ParkingIconType.NORMAL_PARKING_ZITY, R.drawable.pin_normal_parking_with_cars_zity),
            Pair(
                ParkingIconType.NORMAL_PARKING_SELECTED_ZITY,
                R.drawable.pin_normal_parking_with_cars_selected_zity
            ),
            Pair(ParkingIconType.FREE_PARKING_ZITY, R.drawable.pin_free_parking_with_cars),
            Pair(ParkingIconType.FREE_PARKING_SELECTED_ZITY, R.drawable.pin_free_parking_with_cars_selected),
            Pair(ParkingIconType.AIRPORT_PARKING_ZITY, R.drawable.pin_airport_parking_with_cars),
            Pair(ParkingIconType.AIRPORT_PARKING_SELECTED_ZITY, R.drawable.pin_airport_parking_with_cars_selected),
            Pair(ParkingIconType.PLUG_PARKING_ZITY, R.drawable.pin_plug_parking_with_cars),
            Pair(ParkingIconType.PLUG_PARKING_SELECTED_ZITY, R.drawable.pin_plug_parking_with_cars_selected),
            Pair(ParkingIconType.ADAPTED_PARKING_ZITY, R.drawable.pin_disabled_parking_with_cars),
            Pair(
                ParkingIconType.ADAPTED_PARKING_SELECTED_ZITY,
                R.drawable.pin_disabled_parking_with_cars_selected
            ),
            Pair(
                ParkingIconType.AIRPORT_ADAPTED_PARKING_ZITY,
                R.drawable.pin_airport_disabled_parking_with_cars
            ),
            Pair(
                ParkingIconType.AIRPORT_ADAPTED_PARKING_SELECTED_ZITY,
                R.drawable.pin_airport_disabled_parking_with_cars_selected
            )
        )
    }

    /**
     * The pin type is resolved first; the count flag only chooses between the two maps. Example:
     * an unselected FREE parking with numberCars 3 becomes FREE_PARKING_ZITY and gets a fresh
     * pin_free_parking_with_cars bitmap showing "3". With numberCars 0 or below, or
     * showNumberOfCars false, it gets the shared cached descriptor instead.
     */
    fun getParkIcon(parking: Parking, selected: Boolean = false, showNumberOfCars: Boolean = true): BitmapDescriptor? {
        val pinType = getParkingIconType(parking, selected)
        return if (parking.numberCars > 0 && showNumberOfCars) {
            parkIconsWithCarsDrawableRes[pinType]?.let {
                createParkWithCarsIconMarker(it, parking.numberCars)
            }!!
        } else {
            parkIconsCache[pinType]
        }
    }

    /**
     * Branch order sets the priority: baby seat combined with a bonus (gold pin or incentives)
     * beats baby seat alone, which beats no bonus, which beats bonus only. Within every group, a
     * non-operational vehicle gets the disabled pin even when selected. Example: a selected,
     * non-operational baby-seat car with a gold pin gets BONUS_AND_BABY_SEAT_DISABLED.
     */
    fun getVehicleIcon(vehicle: Vehicle, selected: Boolean = false): BitmapDescriptor? {
        return when {
            vehicle.isBabySeat && (vehicle.isGoldPin || vehicle.hasIncentives()) -> when {
                !vehicle.operational -> vehicleIconsCache[VehicleIconType.BONUS_AND_BABY_SEAT_DISABLED]
                selected -> vehicleIconsCache[VehicleIconType.BONUS_AND_BABY_SEAT_SELECTED]
                else -> vehicleIconsCache[VehicleIconType.BONUS_AND_BABY_SEAT]
            }
            vehicle.isBabySeat -> when {
                !vehicle.operational -> vehicleIconsCache[VehicleIconType.BABY_SEAT_DISABLED]
                selected -> vehicleIconsCache[VehicleIconType.BABY_SEAT_SELECTED]
                else -> vehicleIconsCache[VehicleIconType.BABY_SEAT]
            }
            // Reached only when isBabySeat is false, so this group covers plain vehicles with
            // neither a gold pin nor incentives.
            !vehicle.isGoldPin && !vehicle.hasIncentives() -> when {
                !vehicle.operational -> vehicleIconsCache[VehicleIconType.DEFAULT_DISABLED]
                selected -> vehicleIconsCache[VehicleIconType.DEFAULT_SELECTED]
                else -> vehicleIconsCache[VehicleIconType.DEFAULT]
            }
            else -> {
                // Only vehicles without a baby seat that have a gold pin or incentives get this
                // far.
                when {
                    !vehicle.operational -> vehicleIconsCache[VehicleIconType.BONUS_PIN_DISABLED]
                    selected -> vehicleIconsCache[VehicleIconType.BONUS_PIN_SELECTED]
                    else -> vehicleIconsCache[VehicleIconType.BONUS_PIN]
                }
            }

        }
    }

    /**
     * The bitmap takes the drawable's intrinsic size. setBounds is required because a Drawable
     * paints only inside its bounds, which start out empty. A drawable with no intrinsic size
     * reports -1, and Bitmap.createBitmap rejects that with an IllegalArgumentException.
     */
    private fun createIconMarker(@DrawableRes resourceId: Int): BitmapDescriptor {
        val drawable = ContextCompat.getDrawable(appContext, resourceId)!!
        drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
        val bitmap =
            Bitmap.createBitmap(
                drawable.intrinsicWidth,
                drawable.intrinsicHeight,
                Bitmap.Config.ARGB_8888
            )
        val canvas = Canvas(bitmap)
        drawable.draw(canvas)
        return BitmapDescriptorFactory.fromBitmap(bitmap)
    }

    /**
     * The first matching branch wins. Glide overrides everything, and disabledSign is checked
     * before type. Only AIRPORT has its own adapted icon; any other type with disabledSign uses
     * the plain adapted one. Example: a selected PLUG parking with disabledSign gives
     * ADAPTED_PARKING_SELECTED_ZITY. Types other than AIRPORT, FREE and PLUG fall through to the
     * normal icons.
     */
    private fun getParkingIconType(parking: Parking, selected: Boolean): ParkingIconType {
        return when {
            parking.isGlide && selected -> ParkingIconType.NORMAL_PARKING_SELECTED_GLIDE
            parking.isGlide -> ParkingIconType.NORMAL_PARKING_GLIDE
            parking.disabledSign && parking.type == Parking.Type.AIRPORT && selected -> ParkingIconType.AIRPORT_ADAPTED_PARKING_SELECTED_ZITY
            parking.disabledSign && parking.type == Parking.Type.AIRPORT -> ParkingIconType.AIRPORT_ADAPTED_PARKING_ZITY
            parking.disabledSign && selected -> ParkingIconType.ADAPTED_PARKING_SELECTED_ZITY
            parking.disabledSign -> ParkingIconType.ADAPTED_PARKING_ZITY
            parking.type == Parking.Type.AIRPORT && selected -> ParkingIconType.AIRPORT_PARKING_SELECTED_ZITY
            parking.type == Parking.Type.AIRPORT -> ParkingIconType.AIRPORT_PARKING_ZITY
            parking.type == Parking.Type.FREE && selected -> ParkingIconType.FREE_PARKING_SELECTED_ZITY
            parking.type == Parking.Type.FREE -> ParkingIconType.FREE_PARKING_ZITY
            parking.type == Parking.Type.PLUG && selected -> ParkingIconType.PLUG_PARKING_SELECTED_ZITY
            parking.type == Parking.Type.PLUG -> ParkingIconType.PLUG_PARKING_ZITY
            selected -> ParkingIconType.NORMAL_PARKING_SELECTED_ZITY
            else -> ParkingIconType.NORMAL_PARKING_ZITY
        }
    }

    /**
     * Unlike createIconMarker, this uses a fixed 43 by 54.15 size passed through getDp, not the
     * drawable's intrinsic size. That keeps the hard-coded text offsets below aligned with the pin
     * whatever the drawable's own dimensions are.
     */
    private fun createParkWithCarsIconMarker(@DrawableRes resourceId: Int, numberOfCars: Int): BitmapDescriptor {
        val width = 43.getDp()
        val height = 54.15.getDp()

        val drawable = ContextCompat.getDrawable(appContext, resourceId)!!
        drawable.setBounds(0, 0, width, height)
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        drawable.draw(canvas)
        // Left alignment makes the x passed to drawText the left edge of the text. The bold style
        // is requested on top of the mblz_bold font.
        val paint = Paint().apply {
            style = Paint.Style.FILL_AND_STROKE
            color = Color.WHITE
            textSize = 16.getDp().toFloat()
            this.typeface = Typeface.create(ResourcesCompat.getFont(appContext, R.font.mblz_bold), Typeface.BOLD)
            textAlign = Paint.Align.LEFT
        }
        // The count is capped at "+9"; the x offset depends on the text width
        val numberString = if (numberOfCars > 9) "+9" else numberOfCars.toString()
        // This second Canvas wraps the same bitmap, so the text lands on top of the pin already
        // drawn there. The y value of 15 is the text baseline measured from the top.
        Canvas(bitmap).apply {
            drawText(
                numberString,
                when {
                    // Examples: 12 cars draws "+9" at x 2; 1 car draws "1" at x 6.5; 5 cars draws
                    // "5" at x 6, all passed through getDp.
                    numberOfCars > 9 -> 2.getDp()
                    numberOfCars == 1 -> 6.5.getDp()
                    else -> 6.getDp()
                }.toFloat(),
                15.getDp().toFloat(),
                paint
            )
        }
        // Nothing is cached here, so each call allocates a new bitmap and descriptor.
        return BitmapDescriptorFactory.fromBitmap(bitmap)
    }

    /**
     * Keys of vehicleIconsCache: four pin groups, each with normal, selected and disabled states.
     * A new value needs its own map entry; otherwise getVehicleIcon returns null for it.
     */
    enum class VehicleIconType {
        DEFAULT,
        DEFAULT_SELECTED,
        DEFAULT_DISABLED,
        BONUS_PIN,
        BONUS_PIN_SELECTED,
        BONUS_PIN_DISABLED,
        BABY_SEAT,
        BABY_SEAT_SELECTED,
        BABY_SEAT_DISABLED,
        BONUS_AND_BABY_SEAT,
        BONUS_AND_BABY_SEAT_SELECTED,
        BONUS_AND_BABY_SEAT_DISABLED
    }

    /**
     * Keys of both parking maps. A value missing from parkIconsCache makes getParkIcon return
     * null. One missing from parkIconsWithCarsDrawableRes makes the !! in the count branch throw a
     * NullPointerException.
     */
    enum class ParkingIconType {
        NORMAL_PARKING_GLIDE,
        NORMAL_PARKING_SELECTED_GLIDE,
        NORMAL_PARKING_ZITY,
        NORMAL_PARKING_SELECTED_ZITY,
        FREE_PARKING_ZITY,
        FREE_PARKING_SELECTED_ZITY,
        AIRPORT_PARKING_ZITY,
        AIRPORT_PARKING_SELECTED_ZITY,
        PLUG_PARKING_ZITY,
        PLUG_PARKING_SELECTED_ZITY,
        ADAPTED_PARKING_ZITY,
        ADAPTED_PARKING_SELECTED_ZITY,
        AIRPORT_ADAPTED_PARKING_ZITY,
        AIRPORT_ADAPTED_PARKING_SELECTED_ZITY
    }
}
