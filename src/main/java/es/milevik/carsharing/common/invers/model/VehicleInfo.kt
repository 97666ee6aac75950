/*
 * Turns vehicle status from either of two sources, a CbState or a GlideVehicleState, into one set
 * of nullable raw flags and three-state check values. Each constructor fills only what its source
 * carries. Everything else stays null or UNKNOWN. In the check values, OK means engine off, doors
 * and windows closed, handbrake locked, charger adapter in, and key and cards in. The handlebar
 * and helmet members reinterpret the handbrake and windows results. Setters are private, so an
 * instance does not change after construction, and toString dumps every field by reflection.
 */
package es.milevik.carsharing.common.invers.model

import es.milevik.carsharing.common.invers.ble.cbstate.CardState
import es.milevik.carsharing.common.invers.ble.cbstate.CbState
import es.milevik.carsharing.common.invers.ble.cbstate.InsertionState
import es.milevik.carsharing.common.invers.ble.cbstate.LockState
import es.milevik.carsharing.common.invers.ble.cbstate.OpeningState
import es.milevik.carsharing.common.invers.ble.cbstate.PowerState
import es.milevik.carsharing.data.network.api.glide.model.CardStateAPI
import es.milevik.carsharing.data.network.api.glide.model.GlideVehicleState
import es.milevik.carsharing.data.network.api.glide.model.ImmobilizerStateAPI
import es.milevik.carsharing.data.network.api.glide.model.LockStateAPI
import es.milevik.carsharing.data.network.api.glide.model.PhysicalKeyStateAPI

class VehicleInfo {

    /**
     * Each check value starts as UNKNOWN and keeps that value whenever its source section is
     * missing or reports a state outside the two mapped ones.
     */
    var engineState: VehicleStateCheckValue = VehicleStateCheckValue.UNKNOWN
        private set
    var keyState: VehicleStateCheckValue = VehicleStateCheckValue.UNKNOWN
        private set
    var cardsState: VehicleStateCheckValue = VehicleStateCheckValue.UNKNOWN
        private set
    var doorsState: VehicleStateCheckValue = VehicleStateCheckValue.UNKNOWN
        private set
    var windowsState: VehicleStateCheckValue = VehicleStateCheckValue.UNKNOWN
        private set
    var handbrakeState: VehicleStateCheckValue = VehicleStateCheckValue.UNKNOWN
        private set
    var chargerState: VehicleStateCheckValue = VehicleStateCheckValue.UNKNOWN
        private set

    // CbSdk info
    var isEngineOn: Boolean? = null
        private set
    var isImmobilizerUnlocked: Boolean? = null
        private set
    var doorsOpen: Boolean? = null
        private set
    /**
     * Has no public getter, so it shows up only in the reflective toString output.
     */
    private var windowsOpen: Boolean? = null
    var isHandbrakeUnlocked: Boolean? = null
        private set
    var isChargerAdapterOut: Boolean? = null
        private set
    var cruisingRangeInKM: Short? = null
        private set
    var isKeyOut: Boolean? = null
        private set
    var isCard1Out: Boolean? = null
        private set
    var isCard2Out: Boolean? = null
        private set
    // Gps 1
    var latitude: Double? = null
        private set
    var longitude: Double? = null
        private set
    var timestamp: Long? = null
        private set
    // Driving information 1
    var mileageInKM: Double? = null
        private set
    var fuelLevel: Short? = null
        private set

    /**
     * Every section of carInformation is optional. A null section leaves its group of fields null
     * or UNKNOWN, while the other sections are still read.
     */
    constructor(cbState: CbState) {
        cbState.carInformation.status1?.let { status1 ->
            isEngineOn = status1.ignition == PowerState.ON
            // Each flag is compared against a single enum value, so a present status1 never leaves
            // these flags null. For example, an immobilizer state other than UNLOCKED gives false,
            // not null.
            isImmobilizerUnlocked = status1.immobilizer == LockState.UNLOCKED
            doorsOpen = status1.doors == OpeningState.OPEN
            windowsOpen = status1.windows == OpeningState.OPEN
            isHandbrakeUnlocked = status1.handbrake == LockState.UNLOCKED
            isChargerAdapterOut = status1.chargeAdapter == InsertionState.OUT
            cruisingRangeInKM = status1.cruisingRangeInKm

            // Any ignition value other than OFF or ON falls to UNKNOWN, while isEngineOn is
            // already false for it.
            engineState = when (status1.ignition) {
                PowerState.OFF -> VehicleStateCheckValue.OK
                PowerState.ON -> VehicleStateCheckValue.NOT_OK
                else -> VehicleStateCheckValue.UNKNOWN
            }
            doorsState = when (status1.doors) {
                OpeningState.CLOSED -> VehicleStateCheckValue.OK
                OpeningState.OPEN -> VehicleStateCheckValue.NOT_OK
                else -> VehicleStateCheckValue.UNKNOWN
            }
            windowsState = when (status1.windows) {
                OpeningState.CLOSED -> VehicleStateCheckValue.OK
                OpeningState.OPEN -> VehicleStateCheckValue.NOT_OK
                else -> VehicleStateCheckValue.UNKNOWN
            }
            handbrakeState = when (status1.handbrake) {
                LockState.LOCKED -> VehicleStateCheckValue.OK
                LockState.UNLOCKED -> VehicleStateCheckValue.NOT_OK
                else -> VehicleStateCheckValue.UNKNOWN
            }
            chargerState = when (status1.chargeAdapter) {
                InsertionState.IN -> VehicleStateCheckValue.OK
                InsertionState.OUT -> VehicleStateCheckValue.NOT_OK
                else -> VehicleStateCheckValue.UNKNOWN
            }
        }

        cbState.carInformation.cardMonitoring?.let { cardMonitoring ->
            isKeyOut = cardMonitoring.key == CardState.OUT
            isCard1Out = cardMonitoring.card1 == CardState.OUT
            isCard2Out = cardMonitoring.card2 == CardState.OUT

            keyState = when (cardMonitoring.key) {
                CardState.OUT -> VehicleStateCheckValue.NOT_OK
                CardState.IN -> VehicleStateCheckValue.OK
                else -> VehicleStateCheckValue.UNKNOWN
            }
            // OUT on either card wins over IN. For example, card1 IN and card2 OUT gives NOT_OK,
            // and card1 IN with card2 in any other state gives OK. UNKNOWN results only when
            // neither card is IN or OUT.
            cardsState = if (cardMonitoring.card1 == CardState.OUT || cardMonitoring.card2 == CardState.OUT) {
                VehicleStateCheckValue.NOT_OK
            } else if (cardMonitoring.card1 == CardState.IN || cardMonitoring.card2 == CardState.IN) {
                VehicleStateCheckValue.OK
            } else {
                VehicleStateCheckValue.UNKNOWN
            }
        }

        cbState.carInformation.gps1?.let { gps1 ->
            latitude = gps1.latitude.toDouble()
            longitude = gps1.longitude.toDouble()
            // If converting the timestamp throws, 0 is stored instead of null, so 0 marks a
            // timestamp that could not be read.
            timestamp = try {
                gps1.timestamp.toLong()
            } catch (e: Exception) {
                0L
            }
        }

        cbState.carInformation.drivingInformation?.let { drivingInformation ->
            mileageInKM = drivingInformation.totalMileage / 10.0
            fuelLevel = drivingInformation.fuelLevel
        }
    }

    /**
     * This source never sets the windows, handbrake or charger check values, nor cruising range,
     * GPS, mileage or fuel. Those stay UNKNOWN or null, so isHandlebarUp and isHelmetOut return
     * false.
     */
    constructor(state: GlideVehicleState) {
        val ignition = state.ignition
        // A null ignition gives isEngineOn false but engineState UNKNOWN.
        isEngineOn = ignition == true
        isImmobilizerUnlocked = state.vehicleImmobilizerState == ImmobilizerStateAPI.UNLOCKED
        doorsOpen = state.vehicleDoorsState == LockStateAPI.OPEN
        isKeyOut = state.vehiclePhysicalKeyState == PhysicalKeyStateAPI.UNATTACHED
        // A missing cardsPresence makes both card flags false through the safe call, while
        // cardsState below becomes UNKNOWN.
        isCard1Out = state.cardsPresence?.card1 == CardStateAPI.OUT
        isCard2Out = state.cardsPresence?.card2 == CardStateAPI.OUT
        // This is true only when the adapter is explicitly reported as unplugged. A null
        // electricVehicleState or a null plug state gives false.
        isChargerAdapterOut = state.electricVehicleState?.chargeAdapterPlugged == false

        keyState = when (state.vehiclePhysicalKeyState) {
            PhysicalKeyStateAPI.ATTACHED -> VehicleStateCheckValue.OK
            PhysicalKeyStateAPI.UNATTACHED -> VehicleStateCheckValue.NOT_OK
            else -> VehicleStateCheckValue.UNKNOWN
        }

        val card1State = state.cardsPresence?.card1
        val card2State = state.cardsPresence?.card2
        cardsState = when {
            card1State == CardStateAPI.OUT || card2State == CardStateAPI.OUT -> {
                VehicleStateCheckValue.NOT_OK
            }
            card1State == CardStateAPI.IN || card2State == CardStateAPI.IN -> {
                VehicleStateCheckValue.OK
            }
            else -> {
                VehicleStateCheckValue.UNKNOWN
            }
        }

        doorsState = when (state.vehicleDoorsState) {
            LockStateAPI.CLOSED -> VehicleStateCheckValue.OK
            LockStateAPI.OPEN -> VehicleStateCheckValue.NOT_OK
            else -> VehicleStateCheckValue.UNKNOWN
        }
        engineState = when (ignition) {
            false -> VehicleStateCheckValue.OK
            true -> VehicleStateCheckValue.NOT_OK
            else -> VehicleStateCheckValue.UNKNOWN
        }
    }

    /**
     * Both are true only for an OK result, meaning handbrake LOCKED or windows CLOSED. UNKNOWN
     * gives false.
     */
    fun isHandlebarUp(): Boolean = handbrakeState == VehicleStateCheckValue.OK
    fun isHelmetOut(): Boolean = windowsState == VehicleStateCheckValue.OK

    /**
     * Swaps OK and NOT_OK from handbrakeState and keeps UNKNOWN. So a LOCKED handbrake reads
     * NOT_OK here, even though isHandlebarUp is true.
     */
    val handlebarState: VehicleStateCheckValue
        get() {
            return when (handbrakeState) {
                VehicleStateCheckValue.OK -> VehicleStateCheckValue.NOT_OK
                VehicleStateCheckValue.NOT_OK -> VehicleStateCheckValue.OK
                else -> VehicleStateCheckValue.UNKNOWN
            }
        }

    /**
     * Swaps OK and NOT_OK from windowsState in the same way. CLOSED windows give NOT_OK here,
     * while isHelmetOut is true.
     */
    val helmetState: VehicleStateCheckValue
        get() {
            return when (windowsState) {
                VehicleStateCheckValue.OK -> VehicleStateCheckValue.NOT_OK
                VehicleStateCheckValue.NOT_OK -> VehicleStateCheckValue.OK
                else -> VehicleStateCheckValue.UNKNOWN
            }
        }

    override fun toString(): String {
        val buffer = StringBuffer()
        // declaredFields includes private backing fields such as windowsOpen, which is why
        // isAccessible is set. Null values print as empty text, and a field that fails to read is
        // skipped after its stack trace is printed.
        val fields = javaClass.declaredFields
        fields.forEach {
            try {
                it.isAccessible = true
                buffer.append("${it.name}: ${it.get(this) ?: ""}\n")
            } catch (e: IllegalArgumentException) {
                e.printStackTrace()
            } catch (e: SecurityException) {
                e.printStackTrace()
            } catch (e: IllegalAccessException) {
                e.printStackTrace()
            }
        }
        return buffer.toString()

    }
}
