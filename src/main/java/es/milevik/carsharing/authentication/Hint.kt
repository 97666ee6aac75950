/*
 * Holds, for each supported country id, the phone-number hint text; message is the text to
 * display.
 */
package es.milevik.carsharing.authentication

/**
 * Phone number hint shown for a country, named by the country id.
 */
enum class Hint(val message: String) {
    ES("Enter your 9-digit mobile number"),
    FR("Enter your 9-digit mobile number, without the first 0"),
    IT("Enter your 9 or 10-digit mobile number"),
    PT("Enter your 9-digit mobile number")
}
