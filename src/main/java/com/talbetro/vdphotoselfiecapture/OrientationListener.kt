/*
 * Turns accelerometer or gravity readings plus magnetic readings into the device tilt for an
 * OrientationChecker. It then flips the checker's upright flag with a hysteresis band and calls
 * each registered ResultCallback on every flip. All of this runs under the checker's lock, so
 * adding or removing listeners and isUpright() see a consistent state.
 */
package com.talbetro.vdphotoselfiecapture

import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager

/**
 * Processor class to check the required tilt.
 */
class OrientationListener(private val sensorHolder: OrientationChecker) : SensorEventListener {

    override fun onSensorChanged(event: SensorEvent) {
        synchronized(sensorHolder.lock) {
            when (event.sensor.type) {
                // Accelerometer and gravity readings both fill the same gravity array, so either
                // one can act as the "down" vector.
                Sensor.TYPE_ACCELEROMETER -> event.values.copyInto(sensorHolder.gravity, 0, 0, 3)
                Sensor.TYPE_MAGNETIC_FIELD -> event.values.copyInto(sensorHolder.magneticValues, 0, 0, 3)
                Sensor.TYPE_GRAVITY -> event.values.copyInto(sensorHolder.gravity, 0, 0, 3)
            }
            // getRotationMatrix returns false when the readings give no orientation, for example
            // in free fall, and tilt and upright then keep their last values.
            if (SensorManager.getRotationMatrix(
                    sensorHolder.rotationMatrix,
                    null, sensorHolder.gravity, sensorHolder.magneticValues
                )
            ) {
                // Element 8 is the cosine of the angle between the screen normal and world up.
                // Lying flat face up gives 1, so the tilt is 0°, and holding the phone vertical
                // gives 0, so the tilt is 90° and counts as upright.
                sensorHolder.tilt = Math.toDegrees(Math.acos(sensorHolder.rotationMatrix[8].toDouble()))

                // upright between 73 and 125 degrees; it is only lost outside 66 to 132 degrees
                if (!sensorHolder.upright) {
                    if (sensorHolder.tilt >= 73.0 && sensorHolder.tilt <= 125.0) {
                        sensorHolder.upright = true
                        val upright = sensorHolder.upright
                        val listeners = sensorHolder.listeners
                        for (listener in listeners) {
                            listener.onResult(upright)
                        }
                    }
                }
                // This runs after the check above, but 73–125 lies inside 66–132, so a flag just
                // set to true cannot drop again in the same event. For example, a tilt of 70 keeps
                // an upright device upright but does not make a non-upright device upright.
                if (sensorHolder.upright) {
                    if (sensorHolder.tilt < 66.0 || sensorHolder.tilt > 132.0) {
                        sensorHolder.upright = false
                        val upright = sensorHolder.upright
                        val listeners = sensorHolder.listeners
                        for (listener in listeners) {
                            listener.onResult(upright)
                        }
                    }
                }
            }
        }
    }

    /**
     * Accuracy changes are ignored.
     */
    override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {
    }
}
