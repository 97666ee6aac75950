/*
 * Runs the booking operations (fetch, start, start fuel report, lock and unlock, extend, finish,
 * cancel, rating, Bluetooth token) as suspend calls on Dispatchers.IO that return a Result instead
 * of throwing. Most public methods hand off to Action extension functions, while finish, cancel
 * and extend call the repository inline. A null booking or id gives Result.Error with
 * UNKNOWN_ERROR_DESCRIPTION and sends no request, and exceptions are turned into errors through
 * handleError. Fields tracked only on the device live in localStorageManager.glideRental:
 * setCachedBookingAttributes merges them into fresh server bookings, saveCachedBookingAttributes
 * writes them back, and finishing clears them.
 */
package es.milevik.carsharing.usecases.booking

import android.content.Context
import androidx.annotation.WorkerThread
import com.haroldadmin.cnradapter.NetworkResponse
import es.milevik.carsharing.R
import es.milevik.carsharing.common.di.Injector
import es.milevik.carsharing.common.extensions.getResIdFromName
import es.milevik.carsharing.common.invers.model.VehicleInfo
import es.milevik.carsharing.data.Result
import es.milevik.carsharing.data.local.LocalStorageManager
import es.milevik.carsharing.data.network.api.glide.GlideApiRepository
import es.milevik.carsharing.data.network.api.glide.model.GlideBluetoothInfo
import es.milevik.carsharing.data.network.api.glide.model.GlideBooking
import es.milevik.carsharing.data.network.api.glide.model.GlideBookingStatus
import es.milevik.carsharing.data.network.api.glide.model.GlideError
import es.milevik.carsharing.data.network.api.glide.model.GlideExtendBookingPrice
import es.milevik.carsharing.data.network.api.glide.model.GlideNPS
import es.milevik.carsharing.data.network.api.glide.model.GlideSchedule
import es.milevik.carsharing.data.network.api.glide.model.damagereport.AutonomyAndMileageReport
import es.milevik.carsharing.usecases.DynatraceActionsUseCase
import es.milevik.carsharing.usecases.DynatraceCommandsEventType
import es.milevik.carsharing.usecases.handleError
import java.util.Date
import kotlin.NoWhenBranchMatchedException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Each dependency defaults to its Injector instance, so BookingActionsUseCase() works with no
 * arguments while other instances can still be passed in.
 */
class BookingActionsUseCase(
    val repository: GlideApiRepository = Injector.glideRepository,
    val appContext: Context = Injector.appContext,
    val localStorageManager: LocalStorageManager = Injector.localStorageManager
) {

    @WorkerThread
    suspend fun getBooking(bookingId: String?): Result<GlideBooking?> = withContext(Dispatchers.IO) {
        return@withContext getBookingAction(bookingId)
    }

    @WorkerThread
    suspend fun startBooking(booking: GlideBooking?): Result<GlideBooking?> = withContext(Dispatchers.IO) {
        return@withContext startBookingAction(booking)
    }

    @WorkerThread
    suspend fun sendStartFuelReport(booking: GlideBooking?, fuelReport: AutonomyAndMileageReport?): Result<GlideBooking?> = withContext(Dispatchers.IO) {
        // A null fuel report ends here with an error, because sendStartFuelReportAction only
        // accepts a non-null report.
        return@withContext sendStartFuelReportAction(booking, fuelReport ?: return@withContext Result.Error(R.string.UNKNOWN_ERROR_DESCRIPTION))
    }

    @WorkerThread
    suspend fun finishBooking(booking: GlideBooking?): Result<GlideBooking?> = withContext(Dispatchers.IO) {
        // Both a null booking and a booking without an id end with the same generic error, and no
        // request is made.
        if (booking == null) return@withContext Result.Error(R.string.UNKNOWN_ERROR_DESCRIPTION)
        val id = booking?.id ?: return@withContext Result.Error(R.string.UNKNOWN_ERROR_DESCRIPTION)

        return@withContext try {
            // Missing start or end Bluetooth info is replaced by a default GlideBluetoothInfo(),
            // so the repository always gets two objects.
            val response =
                repository.finishBooking(id, booking.bluetoothInfoStart ?: GlideBluetoothInfo(), booking.bluetoothInfoEnd ?: GlideBluetoothInfo())
            // The block marks the returned booking as locked and clears the cached rental, so a
            // later setCachedBookingAttributes call has nothing to merge for this booking.
            Result.fromNetworkResponse(response, appContext) {
                it.vehicleUnlocked = false
                localStorageManager.glideRental = null // Remove the cached booking
            }
        } catch (ex: Exception) {
            // Exceptions from the request become Result.Error through handleError and never reach
            // the caller.
            Result.Error(ex.handleError())
        }
    }

    @WorkerThread
    suspend fun requestFinishBooking(booking: GlideBooking?): Result<GlideBooking?> = withContext(Dispatchers.IO) {
        return@withContext requestFinishBookingAction(booking)
    }

    @WorkerThread
    suspend fun getBookingParkingSchedule(id: String, start: Date, end: Date): Result<GlideSchedule?> = withContext(Dispatchers.IO) {
        return@withContext getBookingParkingScheduleAction(start, end, id)
    }

    @WorkerThread
    suspend fun cancelBooking(booking: GlideBooking?): Result<GlideBooking?> = withContext(Dispatchers.IO) {
        if (booking == null) return@withContext Result.Error(R.string.UNKNOWN_ERROR_DESCRIPTION)
        val id = booking?.id ?: return@withContext Result.Error(R.string.UNKNOWN_ERROR_DESCRIPTION)

        return@withContext try {
            val response = repository.cancelBooking(id)
            // No block is passed, so cancelling leaves localStorageManager.glideRental as it was.
            Result.fromNetworkResponse(response, appContext)
        } catch (ex: Exception) {
            Result.Error(ex.handleError())
        }
    }

    @WorkerThread
    suspend fun lockUnlockVehicle(
        booking: GlideBooking?,
        actionType: LockActionType,
        setBluetoothInfoEnd: Boolean = false,
    ): Result<GlideBooking?> =
        withContext(Dispatchers.IO) {
            // setBluetoothInfoEnd defaults to false and is passed on unchanged.
            return@withContext lockUnlockVehicleAction(
                booking,
                actionType,
                setBluetoothInfoEnd,
            )
        }

    /**
     * Maps the action and the channel to one of four event types. LOCK_DOORS_AND_IMMOBILIZER gives
     * a LOCK type, and every other action, including UNLOCK_IMMOBILIZER, gives an UNLOCK type.
     * isApi then chooses between API and BLE, so UNLOCK_DOORS with isApi false becomes BLE_UNLOCK.
     * The vehicle id is null when the booking or its vehicle is missing.
     */
    internal fun reportCommand(
        actionType: LockActionType,
        isApi: Boolean,
        isSuccessful: Boolean,
        booking: GlideBooking?
    ) {
        // A new reporter instance is created on every call.
        val dauc = DynatraceActionsUseCase()

        // 1. Define the event type based on parameters
        val type: DynatraceCommandsEventType

        if (actionType == LockActionType.LOCK_DOORS_AND_IMMOBILIZER) {
            type = if (isApi) {
                DynatraceCommandsEventType.API_LOCK
            } else {
                DynatraceCommandsEventType.BLE_LOCK
            }
        } else {
            type = if (isApi) {
                DynatraceCommandsEventType.API_UNLOCK
            } else {
                DynatraceCommandsEventType.BLE_UNLOCK
            }
        }

        // 2. Retrieve the Vehicle ID
        val vehicleId = booking?.glideVehicle?.id

        // 3. Report the command and status
        dauc.reportCommand(type, isSuccessful, vehicleId)
    }

    @WorkerThread
    suspend fun getVehicleState(booking: GlideBooking?): Result<VehicleInfo?> =
        withContext(Dispatchers.IO) { return@withContext getVehicleStateAction(booking) }

    @WorkerThread
    suspend fun getExtendBookingPrice(booking: GlideBooking?, newEndDate: Date): Result<GlideExtendBookingPrice> =
        withContext(Dispatchers.IO) {
            return@withContext getExtendBookingPriceAction(booking, newEndDate)
        }

    @WorkerThread
    suspend fun extendBooking(booking: GlideBooking?, newEndDate: Date): Result<GlideBooking?> =
        withContext(Dispatchers.IO) {
            if (booking == null) return@withContext Result.Error(R.string.UNKNOWN_ERROR_DESCRIPTION)
            val id = booking?.id ?: return@withContext Result.Error(R.string.UNKNOWN_ERROR_DESCRIPTION)

            try {
                val response = repository.extendBooking(id, newEndDate)
                // Unlike the other methods, extend reads the NetworkResponse itself: on success it
                // merges the cached fields into the new booking, and on error it maps the server
                // errorCode to a string resource.
                return@withContext when (response) {
                    is NetworkResponse.Success -> {
                        val newBooking = response.body
                        // This only merges the fields into newBooking. The cache is not written
                        // here.
                        setCachedBookingAttributes(newBooking)
                        Result.Success(newBooking)
                    }
                    is NetworkResponse.Error -> {
                        val errorBody = response.body
                        // errorBody may be null, in which case a null errorCode is passed to
                        // getResIdFromName.
                        val errorMessageResId = appContext.getResIdFromName(errorBody?.errorCode)
                        Result.Error(errorMessageResId)
                    }
                    else -> throw NoWhenBranchMatchedException()
                }
            } catch (ex: Exception) {
                return@withContext Result.Error(ex.handleError())
            }
        }

    @WorkerThread
    suspend fun sendRating(bookingId: String?, nps: GlideNPS): Result<Unit?> = withContext(Dispatchers.IO) {
        return@withContext sendRatingAction(bookingId, nps)
    }

    @WorkerThread
    suspend fun getBookingBluetoothToken(booking: GlideBooking?): Result<GlideBooking?> = withContext(Dispatchers.IO) {
        return@withContext getBookingBluetoothTokenAction(booking)
    }

    /**
     * A lock sets vehicleUnlocked to false, and UNLOCK_DOORS or UNLOCK_DOORS_AND_IMMOBILIZER set
     * it to true. UNLOCK_IMMOBILIZER leaves it as it was. vehicleUnlockedBefore becomes true for
     * every action, and the booking then replaces the cached rental.
     */
    internal fun handleSuccess(bookingResult: GlideBooking, actionType: LockActionType): Result<GlideBooking?> {
        // Handle the success scenario for the booking result
        if (actionType == LockActionType.LOCK_DOORS_AND_IMMOBILIZER) {
            bookingResult.vehicleUnlocked = false
        } else if (actionType == LockActionType.UNLOCK_DOORS || actionType == LockActionType.UNLOCK_DOORS_AND_IMMOBILIZER) {
            bookingResult.vehicleUnlocked = true
        }
        bookingResult.vehicleUnlockedBefore = true
        saveCachedBookingAttributes(bookingResult)
        return Result.Success(bookingResult)
    }

    /**
     * The when has no else branch, so every LockActionType value needs its own repository call
     * here.
     */
    internal suspend fun sendCommandViaApi(bookingId: String, actionType: LockActionType) : NetworkResponse<Unit, GlideError> {
        return when (actionType) {
            LockActionType.LOCK_DOORS_AND_IMMOBILIZER -> {
                repository.lockVehicle(bookingId)
            }
            LockActionType.UNLOCK_DOORS -> repository.unlockDoors(bookingId)
            LockActionType.UNLOCK_DOORS_AND_IMMOBILIZER -> repository.unlockVehicle(bookingId)
            LockActionType.UNLOCK_IMMOBILIZER -> repository.unlockImmobilizer(bookingId)
        }
    }


    /* Update and save cached booking */

    // copy the locally tracked fields of the cached booking into a freshly received one
    fun setCachedBookingAttributes(freshBooking: GlideBooking?) {
        // The merge only happens when a cached rental exists, its bookingId equals the fresh id,
        // and the fresh booking is IN_PROGRESS. For example, a matching booking that comes back in
        // another status keeps the server's values untouched.
        val cachedBooking = localStorageManager.glideRental
        if( cachedBooking != null && freshBooking != null &&
            freshBooking.id == cachedBooking.bookingId &&
            freshBooking.status == GlideBookingStatus.IN_PROGRESS) {
            // For an in-progress booking the cached values overwrite whatever the server sent for
            // these fields.
            freshBooking.vehicleUnlocked = cachedBooking.vehicleUnlocked
            freshBooking.vehicleUnlockedBefore = cachedBooking.vehicleUnlockedBefore
            freshBooking.startDamageReportCompleted = cachedBooking.startDamageReportCompleted
            freshBooking.endDamageReportCompleted = cachedBooking.endDamageReportCompleted
            freshBooking.bluetoothInfoStart = cachedBooking.bluetoothInfoStart
            freshBooking.bluetoothInfoEnd = cachedBooking.bluetoothInfoEnd

            // keep bluetooth token from cached booking when not provided
            if (cachedBooking.bluetoothToken != null && freshBooking.bluetoothToken == null) {
                // The token is only copied when the fresh booking lacks one, so a token sent by
                // the server wins.
                freshBooking.bluetoothToken = cachedBooking.bluetoothToken
            }
        }
    }

    fun saveCachedBookingAttributes(booking: GlideBooking?) {
        // A null booking clears the cache, because the safe call yields null.
        localStorageManager.glideRental = booking?.toCachedBooking()
    }


}

/**
 * Gives a fixed text label for each LockActionType. The when covers every value, so a new value
 * also needs a label here.
 */
fun LockActionType.description(): String {
    return when (this) {
        LockActionType.LOCK_DOORS_AND_IMMOBILIZER -> "Doors Lock and Immobilizer Lock"
        LockActionType.UNLOCK_DOORS -> "Doors Unlock"
        LockActionType.UNLOCK_DOORS_AND_IMMOBILIZER -> "Doors Unlock and Immobilizer Unlock"
        LockActionType.UNLOCK_IMMOBILIZER -> "Immobilizer Unlock"
    }
}
