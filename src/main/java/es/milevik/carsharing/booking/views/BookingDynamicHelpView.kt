/*
 * Shows a list of collapsible help and action rows for one booking, rebuilt from scratch each time
 * a booking is assigned. Which rows appear depends on the booking status and on whether its
 * vehicle is connected. Before each rebuild, every row's collapsed flag is saved under its tag,
 * and addItem restores it for a new row with the same key, so rows keep their expanded or
 * collapsed state across updates. Row buttons either pass lock and unlock requests to the listener
 * or open maps at the booking location.
 */
package es.milevik.carsharing.booking.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.annotation.DrawableRes
import androidx.core.view.children
import androidx.core.view.isVisible

import com.google.android.gms.maps.model.LatLng

import es.milevik.carsharing.R
import es.milevik.carsharing.common.managers.LocationManager
import es.milevik.carsharing.common.navigation.Navigator
import es.milevik.carsharing.data.network.api.glide.model.GlideBooking
import es.milevik.carsharing.data.network.api.glide.model.GlideBookingStatus
import es.milevik.carsharing.databinding.ViewBookingDynamicHelpBinding
import es.milevik.carsharing.usecases.booking.LockActionType

class BookingDynamicHelpView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Passing true for attachToParent makes the inflated layout a child of this FrameLayout right
     * away.
     */
    private val binding: ViewBookingDynamicHelpBinding =
        ViewBookingDynamicHelpBinding.inflate(LayoutInflater.from(context), this, true)

    var booking: GlideBooking? = null
        set(value) {
            // The field is assigned first because the add helpers read booking, not value.
            // saveCollapsedState must run before removeAllViews, or the old rows' state would be
            // lost.
            field = value
            saveCollapsedState()
            binding.subtitle.isVisible = false
            binding.contentLayout.removeAllViews()
            // This is false when the booking, its vehicle or the isConnected flag is null.
            val isVehicleConnected = booking?.glideVehicle?.isConnected == true
            // A null status or any status not listed adds no rows, so the check at the end hides
            // the whole view.
            when (booking?.status) {
                GlideBookingStatus.SCHEDULED -> {
                    addLocateVehicleItem()
                    addStartDateInfo()
                    addParkingInfo()
                }
                // A connected vehicle gets start, lock/unlock and locate rows before the parking
                // row. A vehicle that is not connected gets only the parking row. The subtitle is
                // shown in both cases, so this status keeps the view visible even when there is no
                // parking info.
                GlideBookingStatus.IN_PROGRESS -> {
                    if (isVehicleConnected) {
                        addStartVehicle()
                        addLockUnlockForInProgress()
                        addLocateVehicleItem()
                    }
                    addParkingInfo()
                    binding.divider.isVisible = true
                    binding.subtitle.isVisible = true
                    if (isVehicleConnected) binding.subtitle.setText(R.string.GL_RESERVATION_DETAILS_MESSAGE)
                    else binding.subtitle.setText(R.string.GL_CAR_DETAILS_NON_CONNECTED_USETHEKEY_MSG)
                }
                GlideBookingStatus.COMPLETED -> {
                    if (isVehicleConnected) addLockUnlockForCompleted()
                }
                else -> { }
            }
            // The view hides itself when it has no rows and no subtitle.
            isVisible = binding.contentLayout.childCount != 0 || binding.subtitle.isVisible
        }

    private var collapsedStateMap: MutableMap<String, Boolean> = mutableMapOf()

    /**
     * Every child of contentLayout comes from addItem, which sets a String tag, so both casts hold
     * for views added in this class.
     */
    private fun saveCollapsedState() {
        collapsedStateMap.clear()
        binding.contentLayout.children.forEach {
            collapsedStateMap[it.tag as String] = (it as BookingCollapsibleActionView).isCollapsed
        }
    }

    /**
     * When the listener is null, lock and unlock taps do nothing.
     */
    var listener: DynamicHelpActionListener? = null

    interface DynamicHelpActionListener {
        fun lockUnlockVehicle(actionType: LockActionType)
    }

    private fun addStartVehicle() {
        addItem(
            TAG_ADD_START_VEHICLE,
            context.getString(R.string.GL_BOOKING_START_VEHICLE_TITLE),
            icon = R.drawable.ic_start_vehicle,
            collapsible = true,
            action1 = Pair(context.getString(R.string.GL_BOOKING_START_VEHICLE), OnClickListener { listener?.lockUnlockVehicle(LockActionType.UNLOCK_IMMOBILIZER) })
        )
    }

    private fun addLockUnlockForInProgress() {
        addItem(
            TAG_ADD_LOCK_UNLOCK_IN_PROGRESS,
            context.getString(R.string.GL_BOOKING_LOCK_UNLOCK_TITLE),
            context.getString(R.string.GL_BOOKING_LOCK_UNLOCK_DESC),
            R.drawable.icon_unlock,
            collapsible = true,
            action1 = Pair(if (booking?.vehicleUnlocked == true) context.getString(R.string.GL_BOOKING_COMPLETE_LOCK_BUTTON) else context.getString(R.string.GL_BOOKING_COMPLETE_UNLOCK_BUTTON), OnClickListener {
                listener?.lockUnlockVehicle(
                    if (booking?.vehicleUnlocked == true) LockActionType.LOCK_DOORS_AND_IMMOBILIZER else LockActionType.UNLOCK_DOORS
                )
            })
        )
    }

    private fun addLockUnlockForCompleted() {
        // A null allowedActions or lockUnlock counts as not allowed, so no row is added.
        if (booking?.allowedActions?.lockUnlock != true) return
        addItem(
            TAG_ADD_LOCK_UNLOCK_FOR_COMPLETED,
            context.getString(R.string.GL_BOOKING_COMPLETE_FORGOTSOMETHING),
            icon = R.drawable.ic_question_bubble,
            collapsible = true,
            action1 = Pair(context.getString(R.string.GL_BOOKING_COMPLETE_LOCK_BUTTON), OnClickListener { listener?.lockUnlockVehicle(LockActionType.LOCK_DOORS_AND_IMMOBILIZER) }),
            action2 = Pair(context.getString(R.string.GL_BOOKING_COMPLETE_UNLOCK_BUTTON), OnClickListener { listener?.lockUnlockVehicle(LockActionType.UNLOCK_DOORS) })
        )
    }

    private fun addLocateVehicleItem() {
        addItem(
            TAG_ADD_LOCATE_VEHICLE,
            context.getString(R.string.GL_RESERVATION_DETAILS_WHERE_SUBTITLE),
            icon = R.drawable.ic_locate_vehicle,
            collapsible = true,
            action1 = Pair(context.getString(R.string.GL_RESERVATION_DETAILS_WHERE_BUTTON), OnClickListener {
                // When the booking has no location, maps opens at LatLng(0.0, 0.0).
                Navigator.goToGMaps(
                    context,
                    booking?.location?.let { LocationManager.toLatLng(it) }
                        ?: LatLng(0.0, 0.0)
                )
            })
        )
    }

    private fun addStartDateInfo() {
        // If the site or its carPriorReservation is missing, 15 is passed as the format argument
        // of the description text.
        val minutes = booking?.start?.parking?.site?.carPriorReservation ?: 15
        addItem(
            TAG_ADD_START_DATE,
            context.getString(R.string.GL_RESERVATION_DETAILS_WHEN_SUBTITLE),
            context.getString(R.string.GL_RESERVATION_DETAILS_WHEN_DESC, minutes),
            R.drawable.ic_calendar,
            collapsible = true
        )
    }

    private fun addParkingInfo() {
        // The row is added only when additionalInformation is non-null, and it is never
        // collapsible.
        booking?.start?.parking?.additionalInformation?.let { addItem(
            TAG_ADD_PARKING_INFO,
            context.getString(R.string.GL_BOOKING_PARKING_ADDITIONAL_INFO),
            subtitle = it,
            icon = R.drawable.ic_info_circle,
            collapsible = false
        ) }
    }

    private fun addItem(
        key: String,
        title: String,
        subtitle: String? = null,
        @DrawableRes icon: Int = 0,
        collapsible: Boolean = false,
        action1: Pair<String, OnClickListener>? = null,
        action2: Pair<String, OnClickListener>? = null
    ) {
        val view = BookingCollapsibleActionView(context).apply {
            // A saved flag is applied only for a key seen in the previous build. For example, a
            // locate row collapsed while SCHEDULED comes back collapsed after the status moves to
            // IN_PROGRESS with a connected vehicle. Keys with no entry keep the new view's
            // default.
            collapsedStateMap[key]?.let { isCollapsed = it }
            tag = key
            this.title = title
            this.subtitle = subtitle
            this.icon = icon
            this.collapsible = collapsible
            this.action1 = action1
            this.action2 = action2
            layoutParams = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        binding.contentLayout.addView(view)
    }

    /**
     * These strings are both the view tags and the collapsedStateMap keys, so each row kind needs
     * a distinct value.
     */
    private companion object {
        const val TAG_ADD_START_VEHICLE = "addStartVehicle"
        const val TAG_ADD_LOCK_UNLOCK_IN_PROGRESS = "addLockUnlockForInProgress"
        const val TAG_ADD_LOCK_UNLOCK_FOR_COMPLETED = "addLockUnlockForCompleted"
        const val TAG_ADD_LOCATE_VEHICLE = "addLocateVehicleItem"
        const val TAG_ADD_START_DATE = "addStartDateInfo"
        const val TAG_ADD_PARKING_INFO = "addParkingInfo"
    }

}
