/*
 * Defines a common base for Bluetooth vehicle-access providers and a shared registry that drives
 * every registered instance together. Subclasses supply the connection, session, authentication
 * and lock-command operations. The companion runs authentication, session closing and lookup
 * across all registered instances. Helpers turn callback-style APIs into suspending calls with a
 * time limit and guarded resumption, and report BLE events for the current rental to analytics.
 * initialize must run first, or the companion functions have no managers to act on.
 */
package es.milevik.carsharing.common.ble

import es.milevik.carsharing.analytics.model.BleEventData
import es.milevik.carsharing.common.di.Injector
import es.milevik.carsharing.common.invers.ble.cbcommunication.CbBluetoothException
import es.milevik.carsharing.common.invers.model.VehicleInfo
import es.milevik.carsharing.common.managers.RentalManager
import es.milevik.carsharing.common.utils.Logger
import es.milevik.carsharing.data.BLEStateUnknown
import es.milevik.carsharing.data.EngineRunningException
import es.milevik.carsharing.data.network.socket.model.ProviderType
import es.milevik.carsharing.model.BluetoothData
import es.milevik.carsharing.usecases.DynatraceActionsUseCase
import es.milevik.carsharing.usecases.booking.LockActionType

import java.util.Locale

import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.jvm.Throws

import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.suspendCancellableCoroutine

abstract class BleManager {

    companion object {
        /**
         * Shared by all subclasses and only ever appended to. Registering the same manager twice
         * keeps two entries.
         */
        private val managers: ArrayList<BleManager> = ArrayList()

        fun initialize(vararg newManagers: BleManager) {
            managers.addAll(newManagers)
            // Every manager in the list is initialized, including ones registered by an earlier
            // call, so a second initialize call re-initializes the earlier managers.
            managers.forEach { manager ->
                manager.initialize()
            }
        }

        suspend fun authenticateAndOpenAllSessions(bluetoothData: BluetoothData) {
            // Managers authenticate one after another in registration order. A failure becomes
            // false inside safeAuthenticate, so it does not stop the rest, and each result is
            // discarded.
            managers.forEach { manager ->
                manager.safeAuthenticate(bluetoothData)
            }
        }

        /**
         * With no managers registered, all() returns true.
         */
        fun isAuthenticated(): Boolean = managers.all { it.isAuthenticated }

        suspend fun closeSessions() {
            managers.forEach { it.safeCloseSession() }
        }

        /**
         * The earliest-registered manager with a matching provider type wins. Returns null when
         * none matches.
         */
        fun getManager(providerType: ProviderType) = managers.firstOrNull { it.providerType == providerType }

    }

    /**
     * Default limit for suspendCancellableCoroutineWithTimeOut, in milliseconds, as withTimeout
     * expects.
     */
    protected abstract val timeout: Long

    abstract var isBluetoothEnabled: Boolean
    abstract var isAuthenticated: Boolean
    abstract val providerType: ProviderType
    abstract fun initialize()

    abstract suspend fun getIsAuthenticated(): Boolean
    abstract fun isConnectedToVehicle(callback: (Boolean) -> Unit)
    abstract suspend fun isSessionEnabled(bluetoothData: BluetoothData): Boolean
    abstract fun getAccessDeviceToken(): String?
    abstract suspend fun authenticate(bluetoothData: BluetoothData): Boolean
    abstract suspend fun closeSession(forceDisconnect: Boolean = false)
    abstract suspend fun disconnectFromDevice()
    abstract suspend fun openSession(bluetoothData: BluetoothData)
    abstract suspend fun getVehicleStatus(): VehicleInfo
    abstract suspend fun parkOff(onFinished: suspend (Boolean) -> Unit)
    abstract suspend fun parkOn(onFinished: suspend (Boolean, Exception?) -> Unit)

    @Throws(CbBluetoothException::class, BLEStateUnknown::class, EngineRunningException::class)
    abstract suspend fun sendCommand(lockActionType: LockActionType): VehicleInfo
    abstract suspend fun prepareForReservationCreate(bluetoothData: BluetoothData)

    /**
     * Any Exception from authenticate is logged and turned into false, so callers never see the
     * cause.
     */
    suspend fun safeAuthenticate(bluetoothData: BluetoothData): Boolean = try {
        authenticate(bluetoothData)
    } catch (e: Exception) {
        Logger.d(TAG, "Authentication failed")
        false
    }

    /**
     * closeSession runs on the IO dispatcher with the default forceDisconnect of false. A failure
     * is logged and swallowed, so this returns normally either way.
     */
    suspend fun safeCloseSession() = try {
        withContext(Dispatchers.IO) {
            closeSession()
        }
    } catch (e: Exception) {
        Logger.d(TAG, "Close session failed")
    }

    /**
     * block receives the continuation and must resume it, typically through safeResume. If that
     * does not happen within timeOut milliseconds, withTimeout cancels the wait and throws
     * TimeoutCancellationException.
     */
    protected suspend fun <T> suspendCancellableCoroutineWithTimeOut(
        timeOut: Long = timeout,
        block: (CancellableContinuation<T>) -> Unit
    ) = withTimeout<T>(timeOut) {
        suspendCancellableCoroutine(block)
    }

    // Resumes only if the continuation is still waiting, so late or repeated results are ignored
    protected fun <T> CancellableContinuation<T>.safeResume(value: T) {
        Logger.d(TAG, "Resuming operation, proposed value->$value, isActive=$isActive")
        if (this.isActive && !this.isCompleted) {
            this.resume(value)
        }
    }

    /**
     * Uses the same guard as safeResume, so an error that arrives after a timeout or after a value
     * is dropped.
     */
    protected fun <T> CancellableContinuation<T>.safeResumeWithException(exception: Throwable) {
        Logger.d(TAG, "Resuming operation with Exception, proposed value->${exception.javaClass.simpleName}, isActive=$isActive")
        if (this.isActive && !this.isCompleted) {
            this.resumeWithException(exception)
        }
    }

    /**
     * Does nothing when there is no current rental. Otherwise it waits for the connection-state
     * callback and only then reports to both analytics and Dynatrace. A null error is sent to
     * analytics as the text "null", but to Dynatrace as a real null with isError false.
     */
    protected fun logEvent(operation: BleEventData.Operation, error: String? = null) {
        RentalManager.currentRental?.let {
            this.safeIsConnectedToVehicle { isConnectedToVehicle ->
                Injector.analyticsEngine.logBleEvent(
                    bleEventData = BleEventData(
                        reservationCode = it.reservation.code,
                        isBleActive = this.isBluetoothEnabled,
                        isBleConnected = isConnectedToVehicle,
                        operation = operation.name.lowercase(Locale.getDefault()),
                        performedBy = BleEventData.Channel.BLE,
                        error = error ?: "null"
                    )
                )
                DynatraceActionsUseCase().trackBleCommand(
                    path = operation.description(),
                    reservationId = RentalManager.currentRental?.reservation?.code,
                    isError = error != null,
                    bleConnect = isConnectedToVehicle,
                    errorDescription = error
                )
            }
        }
    }

    /**
     * Label used by the shared helpers when writing to Logger.
     */
    protected abstract val TAG: String
}

/**
 * With a null receiver the callback is never called, so nothing waiting on it gets an answer.
 */
fun BleManager?.safeIsConnectedToVehicle(callback: (Boolean) -> Unit) {
    this?.isConnectedToVehicle(callback)
}
