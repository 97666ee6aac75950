/*
 * Tracks whether the device is held upright, using the accelerometer (or the gravity sensor as a
 * fallback) together with the magnetic field sensor. register() attaches an OrientationListener,
 * which writes the sensor arrays, tilt and upright here and notifies the registered callbacks
 * whenever upright flips. unregister() stops the sensor updates, and hasSensors tells callers
 * whether the needed sensors exist.
 */
package com.talbetro.vdphotoselfiecapture

import android.hardware.Sensor
import android.hardware.SensorManager

/**
 * Processor class to check the required tilt.
 */
class OrientationChecker(val sensorManager: SensorManager) {

    /**
     * Guards the sensor arrays, upright and listeners. OrientationListener.onSensorChanged holds
     * the same lock for each event.
     */
    val lock: Any = Any()

    val sensorListener: OrientationListener = OrientationListener(this)

    /**
     * This is a 3x3 row-major matrix filled by SensorManager.getRotationMatrix, and only index 8
     * is read to get the tilt.
     */
    internal val rotationMatrix : FloatArray = FloatArray(9)

    internal val gravity : FloatArray = FloatArray(3)

    internal val magneticValues : FloatArray = FloatArray(3)

    @Volatile
    var upright : Boolean = false

    var tilt : Double = 0.0

    /**
     * Makes the same sensor choice as register(), so it is true only when register() can subscribe
     * to both inputs the tilt needs.
     */
    internal val hasSensors: Boolean = run {
        val accelerometer: Sensor? = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
        val magnetic: Sensor? = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD)
        // The gravity sensor is looked up only when there is no accelerometer.
        val gravity: Sensor? = if (accelerometer == null) sensorManager.getDefaultSensor(Sensor.TYPE_GRAVITY) else null
        magnetic != null && (accelerometer != null || gravity != null)
    }

    val listeners : ArrayList<ResultCallback> = arrayListOf()

    fun registerSensor(sensorType: Int) {
        val sensor: Sensor? = sensorManager.getDefaultSensor(sensorType)
        sensor?.let {
            // Updates arrive at SENSOR_DELAY_UI rate, and a sensor type the device lacks is
            // skipped without error.
            sensorManager.registerListener(sensorListener, it, SensorManager.SENSOR_DELAY_UI)
        }
    }

    /**
     * Listens to the sensors the tilt is computed from: the accelerometer (or gravity sensor when
     * there is none) and the magnetic field sensor.
     */
    fun register() {
        registerSensor(if (sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) != null) Sensor.TYPE_ACCELEROMETER else Sensor.TYPE_GRAVITY)
        registerSensor(Sensor.TYPE_MAGNETIC_FIELD)
    }

    fun addOrientationListener(listener: ResultCallback) {
        synchronized(lock) { listeners.add(listener) }
    }

    fun removeOrientationListener(listener: ResultCallback) {
        synchronized(lock) { listeners.remove(listener) }
    }

    internal fun unregister() {
        synchronized(lock) {
            sensorManager.unregisterListener(sensorListener)
        }
    }

    internal fun isUpright() : Boolean {
        synchronized(lock) {
            return upright
        }
    }
}
