/*
 * Prepares and checks byte payloads for the device link. divideArray splits a payload into chunks
 * that each carry a size header. interpretDebugCharacteristic matches a raw debug value to a known
 * enum state. generateSafeCommand pads a command to 10 bytes and signs it with a challenge. The
 * methods keep no shared state, and hmacSha1 is called only from generateSafeCommand.
 */
package es.milevik.carsharing.common.invers.ble.cbcommunication.shared

import es.milevik.carsharing.common.invers.ble.cbcommunication.DebugCharacteristicState
import java.io.UnsupportedEncodingException
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

object CbAuthenticationTools {

    /**
     * Splits the source into chunks of at most 18 bytes, each prefixed with a
     * 2 byte header holding the number of bytes still remaining from that chunk on.
     */
    fun divideArray(source: ByteArray) : List<ByteArray> {
        val chunksize = 18
        val result = ArrayList<ByteArray>()
        var start = 0
        // Start moves forward by 18 on each pass, so a 40-byte source gives chunks at 0, 18 and 36
        // with headers 40, 22 and 4; an empty source returns an empty list.
        while (start < source.size) {
            val end = (start + chunksize).coerceAtMost(source.size)
            val range = source.copyOfRange(start, end)
            // The header counts the bytes from this chunk's start to the end of the source, not
            // only this chunk's length; only the low 16 bits are kept.
            val fullSize = source.size - start
            // The low byte comes first, then the high byte, so 300 remaining bytes gives 0x2C,
            // 0x01.
            val sizeHeader = byteArrayOf(
                    (fullSize and 0xFF).toByte(),
                    ((fullSize shr 8) and 0xFF).toByte()

            )

            val arrayToSend = ByteBuffer.allocate(range.size + sizeHeader.size)
                    .put(sizeHeader)
                    .order(ByteOrder.LITTLE_ENDIAN).put(range)
                    .array()

            result.add(arrayToSend)
            start += chunksize
        }

        return result
    }


    /**
     * Returns the first state whose bytes equal the whole value by content, or null if none
     * matches, including on any length mismatch.
     */
    fun interpretDebugCharacteristic(debugValue: ByteArray): DebugCharacteristicState? {
        for (state in DebugCharacteristicState.values()) {
            if (state.byteArray.contentEquals(debugValue)) {
                return state
            }
        }
        return null
    }

    /**
     * message should be zero padded to reach 10 bytes in size
     * the padded message is signed together with the challenge (HMAC-SHA1)
     * result is the padded message followed by the first 10 bytes of the signature (20 bytes)
     */
    fun generateSafeCommand(value: ByteArray, commandChallenge: ByteArray, base64DecodedSessionKey: ByteArray?): ByteArray? {
        val valueSize = 10
        // This is the zero filler; a value longer than 10 bytes gives a negative size and throws
        // here, outside the try.
        val complete = ByteArray(valueSize - value.size)

        val valueComplete = ByteBuffer.allocate(valueSize)
                .put(value)
                .put(complete)
                .array()

        // The MAC input is the 10 padded bytes followed by the full challenge, in that order.
        val commandWithChallenge = ByteBuffer
                .allocate(valueComplete.size + commandChallenge.size)
                .put(valueComplete)
                .put(commandChallenge)
                .array()

        try{
            // A null or empty key makes SecretKeySpec throw IllegalArgumentException, which is
            // caught below, so the method returns null.
            val hmac = hmacSha1(commandWithChallenge,base64DecodedSessionKey)

            // The result is always 20 bytes: the padded command, then the first 10 of the 20 bytes
            // of the HMAC-SHA1 output.
            return ByteBuffer.allocate(20)
                    .put(valueComplete)
                    .put(hmac.copyOfRange(0,10))
                    .array()
        }catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
        } catch (e: InvalidKeyException) {
            e.printStackTrace()
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
        }

        return null
    }

    @Throws(UnsupportedEncodingException::class, NoSuchAlgorithmException::class, InvalidKeyException::class)
    private fun hmacSha1(value: ByteArray, key: ByteArray?): ByteArray {
        val secretKeySpec = SecretKeySpec(key, "HmacSHA1")
        val mac = Mac.getInstance("HmacSHA1")
        mac.init(secretKeySpec)
        val digest = mac.doFinal(value)
        return digest
    }
}
