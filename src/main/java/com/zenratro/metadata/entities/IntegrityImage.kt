/*
 * Adds an integrity tag to image bytes inside an APP0 segment. The constructor builds key material
 * from the date, formatted to the second in UTC, plus a byte FixedValue derives from the seconds.
 * It computes an HMAC-SHA256 from that material and the instance salt, then a second one from that
 * MAC and the image bytes. The result is written before a final end marker, and getImage returns
 * the rebuilt bytes.
 */
package com.zenratro.metadata.entities

import com.zenratro.util.ByteArrayUtil.byteArrayOfInts
import com.zenratro.util.ByteArrayUtil.toByteArray
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

internal class IntegrityImage (integrity: Integrity, date: Date, bytes: ByteArray) {
	private val formatter = SimpleDateFormat("yyyyMMddHHmmss", Locale.ROOT)
	private val HMAC_SHA_256 = "HmacSHA256"
	private val SHA_256 = "SHA-256"
	private val VDAS0 = "VDAS0\u0000"
	private val APP0 = byteArrayOfInts(0xFF, 0xE0)
	private val EOF = byteArrayOfInts(0xFF, 0xD9)

	private val value: ByteArray
	private val image: ByteArray

	fun getImage(): ByteArray {
		return image
	}

	private fun createInputKeyMaterial(date: Date): ByteArray {
		// The zone is set before each format, so the timestamp is always in UTC.
		formatter.timeZone = TimeZone.getTimeZone("UTC")
		val calendar = Calendar.getInstance()
		calendar.time = date

		val yyyyMMddHHmm = formatter.format(date)
		val second = calendar.get(Calendar.SECOND)
		val fixedValue: Byte = FixedValue.getFixedValueFrom(second)

		return IntegrityCalculation.hashString(toByteArray(yyyyMMddHHmm) + fixedValue, SHA_256)
	}

	private fun createMac(ikm: ByteArray, salt: ByteArray): ByteArray {
		return IntegrityCalculation.generateMac(ikm, salt, HMAC_SHA_256)
	}

	private fun createSize(bytes: ByteArray): ByteArray {
		val result = ByteArray(2)
		// Only the low eight bits of the size are written, in the second byte. A 40-byte block
		// gives {0, 40}.
		result[1] = bytes.size.toByte()
		return result
	}

	private fun addApp0Segment(marker: ByteArray, imageBytes: ByteArray): ByteArray {
		val data = marker + value + EOF
		val header = APP0 + createSize(data)
		// The last two image bytes are dropped in place of the end marker. The EOF carried inside
		// data then ends the rebuilt image.
		return imageBytes.dropLast(EOF.size).toByteArray() + (header + data)
	}

	init {
		val inputKeyMaterial = createInputKeyMaterial(date)
		val mac = createMac(inputKeyMaterial, integrity.salt)
		val marker = toByteArray(VDAS0)
		// value must be assigned before addApp0Segment runs, because that method reads it.
		val frameIntegrity = createMac(mac, bytes)
		value = frameIntegrity
		image = addApp0Segment(marker, bytes)
	}
}
