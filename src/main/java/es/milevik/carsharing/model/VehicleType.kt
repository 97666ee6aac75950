/*
 * Lists the kinds of vehicle that fromGlide copies from station-bookings data.
 */
package es.milevik.carsharing.model

enum class VehicleType {
	PASSENGER,
	COMMERCIAL,
	MOTOR_SCOOTER
}
