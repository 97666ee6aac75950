package es.milevik.carsharing.model

/**
 * Enum class representing possible errors when generating a virtual key.
 */
enum class VirtualKeyError(val value: String) {
	/**
	 * The value holds the error code as a string.
	 */
	ERROR_1900("1900")
}
