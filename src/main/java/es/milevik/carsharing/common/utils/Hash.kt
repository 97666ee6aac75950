/*
 * Extension functions that hash a string's UTF-8 bytes with a named MessageDigest algorithm and
 * return the digest as uppercase hex.
 */
package es.milevik.carsharing.common.utils

import java.io.IOException
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

@Throws(IOException::class, NoSuchAlgorithmException::class)
private fun String.hashString(type: String): String {
    val bytes = MessageDigest
        .getInstance(type)
        .digest(this.toByteArray())
    // Each byte becomes exactly two hex digits, so SHA-256's 32 bytes give 64 characters.
    return bytes.joinToString("") {
        "%02X".format(it)
    }
}

@Throws(IOException::class, NoSuchAlgorithmException::class)
fun String.sha1(): String {
    return hashString(HashType.SHA_1.type)
}

@Throws(IOException::class, NoSuchAlgorithmException::class)
fun String.sha256(): String {
    return hashString(HashType.SHA_256.type)
}
@Throws(IOException::class, NoSuchAlgorithmException::class)
fun String.sha512(): String {
    return hashString(HashType.SHA_512.type)
}
