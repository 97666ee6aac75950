/*
 * Algorithm names in the form MessageDigest.getInstance accepts.
 */
package es.milevik.carsharing.common.utils

internal enum class HashType(val type: String) {
    SHA_512("SHA-512"),
    SHA_256("SHA-256"),
    SHA_1("SHA-1")
}
