/*
 * Shows the end-of-booking checklist for the booking passed in the intent, polling the vehicle
 * state every three seconds and enabling the lock-and-finish button only when canCloseVehicle
 * accepts the latest state. init starts the loop through checkStatusForClosing, whose success path
 * calls updateUI, which redraws the check rows and posts the next poll while
 * pressedLockAndFinishBtn is false. The button locks doors and immobilizer in lockVehicle, then
 * finishBooking sets that flag to stop further reposts. If finishing fails, the flag is cleared
 * and the loop restarts.
 */
package es.milevik.carsharing.booking

import android.app.Activity
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import es.milevik.carsharing.R
import es.milevik.carsharing.common.dialogs.DialogFactory
import es.milevik.carsharing.common.invers.model.VehicleInfo
import es.milevik.carsharing.common.invers.model.VehicleStateCheckValue
import es.milevik.carsharing.common.ui.base.ViewBindingBaseActivity
import es.milevik.carsharing.data.Result
import es.milevik.carsharing.data.network.api.glide.model.GlideBooking
import es.milevik.carsharing.databinding.VehicleStatusActivityBinding
import es.milevik.carsharing.usecases.booking.BookingActionsUseCase
import es.milevik.carsharing.usecases.booking.LockActionType
import kotlinx.coroutines.launch

class VehicleStatusActivity : ViewBindingBaseActivity<VehicleStatusActivityBinding>() {
	override val bindingInflater: (LayoutInflater) -> ViewBinding
		get() = VehicleStatusActivityBinding::inflate
	
	/**
	 * Set only by finishBooking. While it is true, updateUI posts no new poll, though a poll
	 * already posted still runs once.
	 */
	private var pressedLockAndFinishBtn = false
	private lateinit var currentBooking: GlideBooking
	
	override fun init(savedInstanceState: Bundle?) {
		super.init(savedInstanceState)
		
		// A missing or wrong-typed extra finishes the activity before currentBooking is assigned,
		// so nothing else may read it on that path.
		val currentBook = intent.getParcelableExtra<Parcelable>("booking") as? GlideBooking
		if (currentBook == null) {
			finish()
			return
		}
		currentBooking = currentBook
		
		setupToolbar(binding.toolbar, R.string.GL_FINALIZE_RESERVATION_TITLE)
		setLoading(true)
		binding.checksLayout.visibility = View.VISIBLE
		
		binding.btnLockAndFinish.setOnClickListener {
			lockVehicle()
		}
		
		pressedLockAndFinishBtn = false
		checkStatusForClosing()
	}
	
	
	private fun checkStatusForClosing() {
		lifecycleScope.launch {
			// Success with null data returns without calling updateUI, so no further poll is
			// posted. An error shows a dialog whose accept button finishes the activity.
			when (val result = BookingActionsUseCase().getVehicleState(currentBooking)) {
				is Result.Success -> {
					setLoading(false)
					updateUI(result.data ?: return@launch)
				}
				is Result.Error -> {
					setLoading(false)
					DialogFactory.showAlertDialog(this@VehicleStatusActivity,
						null, null, getString(result.errorMessageResId),
						null, {}, null, {},
						getString(R.string.ACCEPT), { finish() },false, {}, null)
				}
			}
		}
	}
	
	private fun updateUI(vehicleInfo: VehicleInfo) {
		
		val glideVehicle = currentBooking.glideVehicle
		val isElectric = glideVehicle?.isElectric ?: false
		val isScooter = glideVehicle?.isScooter ?: false
		val isVk = glideVehicle?.isVK ?: false
		val keyLess = currentBooking.isKeyLess
		
		
		updateVehicleInfo(
			vehicleInfo, isElectric, isScooter, isVk, keyLess,
			currentBooking.shouldCheckChargerPluggedWhenFinishing
		)
		
		binding.btnLockAndFinish.isEnabled = canCloseVehicle(vehicleInfo)
		
		if (!pressedLockAndFinishBtn) {
			// Each successful poll posts exactly one follow-up after 3000 ms on the main looper,
			// so polls are chained one after another rather than overlapping.
			Handler(Looper.getMainLooper()).postDelayed(
				{
					checkStatusForClosing()
				}, 3000
			)
		}
	}
	
	private fun lockVehicle() {
		lifecycleScope.launch {
			setLoading(true)
			when (val result = BookingActionsUseCase().lockUnlockVehicle(currentBooking, LockActionType.LOCK_DOORS_AND_IMMOBILIZER, true)) {
				is Result.Success -> {
					setLoading(false)
					
					// RESULT_OK is set as soon as the lock succeeds, so the caller receives it
					// even if finishBooking later fails.
					setResult(Activity.RESULT_OK)
					finishBooking()
				}
				is Result.Error -> {
					setLoading(false)
					// The flag was never set on this path, so the polling chain keeps running and
					// the button state stays current.
					showWarningPopup(R.string.FINISH_BOOKING_ERROR)
				
				}
			}
		}
	}
	
	private fun finishBooking() {
		lifecycleScope.launch {
			pressedLockAndFinishBtn = true
			setLoading(true)
			when (val result = BookingActionsUseCase().finishBooking(currentBooking)) {
				is Result.Success -> {
					setLoading(false)
					setResult(Activity.RESULT_OK)
					finish()
					
				}
				is Result.Error -> {
					setLoading(false)
					showWarningPopup(result.errorMessageResId)
					// Clearing the flag before checkStatusForClosing restarts the chain. Without
					// it, the next successful poll would not post another one.
					pressedLockAndFinishBtn = false
					checkStatusForClosing()
				}
			}
		}
	}
	
	private fun updateVehicleInfo(
		vehicleInfo: VehicleInfo,
		isElectric: Boolean, isScooter: Boolean, isVehicleVK: Boolean,
		isKeyless: Boolean, plugChargerRequired: Boolean
	) {
		
		// A keyless, non-VK car hides tvKey. The charger row shows only for an electric
		// non-scooter whose booking requires the plug check. Cards are hidden for scooters, VK
		// vehicles or an UNKNOWN cards state.
		binding.tvCharger.visibility = if (isElectric && !isScooter && plugChargerRequired) View.VISIBLE else View.GONE
		binding.tvHelmet.visibility = if (isScooter) View.VISIBLE else View.GONE
		binding.tvHandlebar.visibility = if (isScooter) View.VISIBLE else View.GONE
		binding.tvKey.visibility = if (!isScooter && !isVehicleVK && !isKeyless) View.VISIBLE else View.GONE
		binding.tvCards.visibility = if (isScooter || isVehicleVK || vehicleInfo.cardsState == VehicleStateCheckValue.UNKNOWN) View.GONE else View.VISIBLE
		binding.tvDoors.setText(if (isScooter) R.string.GL_FINALIZE_RESERVATION_CHECK8 else R.string.GL_FINALIZE_RESERVATION_CHECK3)
		
		// Every row gets an icon, hidden or not.
		setCheckState(binding.tvEngine, vehicleInfo.engineState)
		setCheckState(binding.tvKey, vehicleInfo.keyState)
		setCheckState(binding.tvCards, vehicleInfo.cardsState)
		setCheckState(binding.tvDoors, vehicleInfo.doorsState)
		setCheckState(binding.tvHelmet, vehicleInfo.helmetState)
		setCheckState(binding.tvHandlebar, vehicleInfo.handlebarState)
		setCheckState(binding.tvCharger, vehicleInfo.chargerState)
	}
	
	/**
	 * OK shows a green check, NOT_OK a red cross, and null or any other value a grey outlined
	 * circle.
	 */
	private fun setCheckState(textView: TextView, state: VehicleStateCheckValue?) {
		when (state) {
			VehicleStateCheckValue.OK -> textView.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.checkbox_green, 0, 0, 0)
			VehicleStateCheckValue.NOT_OK -> textView.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.close_rounded_red, 0, 0, 0)
			else -> textView.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.circle_grey_outlined, 0, 0, 0)
		}
	}
	
	/**
	 * Engine and doors use "!= false", so a null report blocks closing. Key, cards and charger use
	 * "== true", so a null report does not block. For example, isEngineOn null returns false,
	 * while isKeyOut null passes.
	 */
	private fun canCloseVehicle(vehicleInfo: VehicleInfo): Boolean {
		
		// Engine and doors must be reported as off and closed
		if (vehicleInfo.isEngineOn != false || vehicleInfo.doorsOpen != false) {
			return false
		}
		
		
		val isScooter = currentBooking.glideVehicle?.isScooter == true
		if (isScooter) {
			// Scooter
			
			if (vehicleInfo.isHandlebarUp() || vehicleInfo.isHelmetOut()) {
				return false
			}
			
		} else {
			// No Scooter
			val keyInOut = !currentBooking.isKeyLess && vehicleInfo.isKeyOut == true
			val cardInOut = (vehicleInfo.isCard1Out == true) || (vehicleInfo.isCard2Out == true)
			if (keyInOut || cardInOut) {
				return false
			}
			
			
			val isChargerOut = currentBooking.shouldCheckChargerPluggedWhenFinishing && vehicleInfo.isChargerAdapterOut == true
			if (isChargerOut) {
				return false
			}
			
		}
		
		return true
	}
}
