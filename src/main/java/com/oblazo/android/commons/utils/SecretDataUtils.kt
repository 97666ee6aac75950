/*
 * Hybrid RSA/AES encryption for push data. getKeyPair supplies the device RSA pair, trying the
 * platform keystore, then SharedPreferences, then generating a new pair. getDeviceSecuredKeys
 * creates a random AES key, AES-encrypts the device public key with it, and RSA-encrypts that key
 * with the server's public key to build a KeyExchange. decryptPush reverses the scheme for
 * incoming data: the device private key recovers the AES key, which then decrypts the payload.
 * Every step catches its exceptions, logs them and returns null, so callers must treat null as
 * failure.
 */
package com.oblazo.android.commons.utils

import android.annotation.TargetApi
import android.content.Context
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import android.util.Base64
import com.oblazo.android.commons.models.KeyExchange
import java.security.Key
import java.security.KeyFactory
import java.security.KeyPair
import java.security.KeyPairGenerator
import java.security.KeyStore
import java.security.PrivateKey
import java.security.PublicKey
import java.security.SecureRandom
import java.security.spec.PKCS8EncodedKeySpec
import java.security.spec.X509EncodedKeySpec
import java.util.Calendar
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

/**
 * Instances hold state in keyByteArray, so one instance keeps the AES key from its latest
 * getDeviceSecuredKeys call.
 */
class SecretDataUtils {


    companion object {
        private const val TAG = "[IND]SecretDataUtils"
    }

    /**
     * Provider name used both to generate the pair and to load it back in getKeyPair.
     */
    private val ANDROID_KEYSTORE = "AndroidKeyStore"
    /**
     * The only alias the pair is stored and looked up under; generateKeys and getKeyPair must
     * agree on it, or stored keys are no longer found.
     */
    private val KEYALIAS = "KEYALIAS"
    private val ALGORITHM_RSA = "RSA"
    /**
     * This OAEP transformation must stay compatible with the OAEP padding the keystore key is
     * restricted to in generateKeys.
     */
    private val ALGORITHM_RSA_PADDING_OAEP = "RSA/ECB/OAEPPadding"
    private val ALGORITHM_AES = "AES"
    private val ALGORITHM_AES_PADDING = "AES/ECB/PKCS7Padding"
    /**
     * Every character is also valid Base64, so getRandomString output can be Base64-decoded into
     * key bytes.
     */
    private val ALLOWED_CHARACTERS = "0123456789ABCDEF"

    /**
     * Overwritten by each getDeviceSecuredKeys call with the newly generated AES key bytes.
     */
    private var keyByteArray: ByteArray? = null

    /**
     * Decrypt a text with the AES key
     * @param randomAESKey AES Key in bytes
     * @param chipherText Secured Text to decrypt
     * @return Text without secured in bytes array
     * */
    private fun decryptAES(randomAESKey: ByteArray?, chipherText: ByteArray?): ByteArray? {
        val tag = "$TAG#decryptAES"
        val log = Log(tag)
        var plainText: ByteArray? = null
        try {
            // AES accepts only 16-, 24- or 32-byte keys; any other length, or a null key, throws
            // here and the method returns null.
            val rawKey: Key = SecretKeySpec(randomAESKey, ALGORITHM_AES)
            val cipher = Cipher.getInstance(ALGORITHM_AES_PADDING)
            cipher.init(Cipher.DECRYPT_MODE, rawKey)
            plainText = cipher.doFinal(chipherText)
        } catch (e: Exception) {
            log.e("decryptAES: " + e.localizedMessage)
                .e(e.stackTrace.toString())
                .writeLog()
        }
        return plainText
    }

    /**
     * Decrypt a AES key with the private RSA key
     * @param privateKey RSA Key
     * @param encryptedKey Encrypted key in String
     * @return The AES Key in Byte array
     * */
    private fun decryptPushRSA(privateKey: PrivateKey?, encryptedKey: String?): ByteArray? {
        val tag = "$TAG#decryptPushRSA"
        val log = Log(tag)
        var plainText: ByteArray? = null
        try {
            val cipher = Cipher.getInstance(ALGORITHM_RSA_PADDING_OAEP)
            cipher.init(Cipher.DECRYPT_MODE, privateKey)
            // encryptedKey is Base64 text: it is decoded first, then OAEP-decrypted into the raw
            // AES key bytes.
            plainText = cipher.doFinal(Base64.decode(encryptedKey, Base64.DEFAULT))
        } catch (e: Exception) {
            log.e("decryptPushRSA: " + e.localizedMessage)
                .e(e.stackTrace.toString())
                .writeLog()
        }
        return plainText
    }

    /**
     * Encrypt a text with the AES key
     * @param randomAESKey AES Key in bytes
     * @param plainText Text to encrypt
     * @return Secured Text in bytes array
     * */
    private fun encryptAES(randomAESKey: ByteArray, plainText: ByteArray): ByteArray? {
        val tag = "$TAG#encryptAES"
        val log = Log(tag)
        var encryptedAES: ByteArray? = null
        try {
            val secretKeySpec = SecretKeySpec(randomAESKey, ALGORITHM_AES)
            val cipher = Cipher.getInstance(ALGORITHM_AES_PADDING)
            cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec)
            encryptedAES = cipher.doFinal(plainText)
        } catch (e: Exception) {
            log.e("encryptAES: " + e.localizedMessage)
                .e(e.stackTrace.toString())
                .writeLog()
        }
        return encryptedAES
    }

    /**
     * Encrypt a AES key with the public RSA key
     * @param publicKey RSA Key in Bytes
     * @param plainText AES Key in Byte array
     * @return The encrypted Key in Byte array
     * */
    private fun encryptRSA(publicKey: ByteArray?, plainText: ByteArray): ByteArray? {
        val tag = "$TAG#encryptRSA"
        val log = Log(tag)
        var encryptedRSA: ByteArray? = null
        try {
            // publicKey must be DER SubjectPublicKeyInfo bytes; getDeviceSecuredKeys obtains them
            // by Base64-decoding the PEM body left by cleanKey.
            val keySpec = X509EncodedKeySpec(publicKey)
            val publicKeyRSA =
                KeyFactory.getInstance(ALGORITHM_RSA).generatePublic(keySpec)
            val cipher = Cipher.getInstance(ALGORITHM_RSA_PADDING_OAEP)
            cipher.init(Cipher.ENCRYPT_MODE, publicKeyRSA)
            encryptedRSA = cipher.doFinal(plainText)
        } catch (e: Exception) {
            log.e("encryptRSA: " + e.localizedMessage)
                .e(e.stackTrace.toString())
                .writeLog()
        }
        return encryptedRSA
    }

    /**
     * Generate a pair of RSA key
     * @param context Application context
     * @return KeyPair (PrivateKey and PublicKey)
     * */
    @TargetApi(23)
    private fun generateKeys(context: Context?): KeyPair? {
        var keyPair: KeyPair? = null
        try {
            val calendar = Calendar.getInstance()
            calendar.add(Calendar.YEAR, 1)
            val keyPairGenerator =
                KeyPairGenerator.getInstance(KeyProperties.KEY_ALGORITHM_RSA, ANDROID_KEYSTORE)

            // Build the keystore
            val builder = KeyGenParameterSpec.Builder(
                KEYALIAS,
                KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT
            )

            // The keystore allows the key only with these digests, ECB and OAEP padding, so the
            // RSA transformation used with it must match.
            builder.setDigests(KeyProperties.DIGEST_SHA256, KeyProperties.DIGEST_SHA1)
            builder.setBlockModes(KeyProperties.BLOCK_MODE_ECB)
            builder.setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_RSA_OAEP)
            builder.setKeySize(2048)
            keyPairGenerator.initialize(builder.build())
            // With the keystore provider, generating also stores the pair under KEYALIAS, which is
            // how getKeyPair's first path finds it on later calls.
            keyPair = keyPairGenerator.genKeyPair()
        } catch (e: Exception) {
            // Any failure leaves keyPair null for the caller.
            e.printStackTrace()
        }
        return keyPair
    }

    /**
     * Generate a random string
     * @param sizeOfRandomString string Length
     * @return random string
     * */
    private fun getRandomString(sizeOfRandomString: Int): String {
        val random = SecureRandom()
        val sb = StringBuilder(sizeOfRandomString)
        // A size of zero returns an empty string; otherwise each character is drawn uniformly from
        // the 16 allowed ones.
        if (sizeOfRandomString > 0) {
            var i = 0
            while (i < sizeOfRandomString) {
                sb.append(ALLOWED_CHARACTERS[random.nextInt(ALLOWED_CHARACTERS.length)])
                i++
            }
        }
        return sb.toString()
    }

    /**
     * Save a pair of RSA key in app SharePreferences
     * @param context Application context
     * @param parKey RSA Key Pair
     * */
    private fun setKeyPair(context: Context?, parKey: KeyPair?) {
        // Each half is saved as Base64 of its encoded form; getKeyPair's SharedPreferences path
        // reads them back as PKCS8 and X.509.
        if (parKey != null) {
            if (parKey.private != null) PreferenceUtils.setPrivateKey(
                context,
                Base64.encodeToString(parKey.private.encoded, Base64.DEFAULT)
            )
        }
        if (parKey != null) {
            if (parKey.public != null) PreferenceUtils.setPublicKey(
                context,
                Base64.encodeToString(parKey.public.encoded, Base64.DEFAULT)
            )
        }
    }

    /**
     * Remove Header and footer of the RSA key
     * @param key RSA Key
     * @return RSA Key whitout Header and Footer
     * */
    fun cleanKey(key: String): String {
        // Strips the PEM markers and line breaks, leaving only the Base64 body. "-----BEGIN PUBLIC
        // KEY-----\nMIIB\n-----END PUBLIC KEY-----" becomes "MIIB". Spaces and private-key markers
        // are left in place.
        return key
            .replace("-----BEGIN PUBLIC KEY-----", "")
            .replace("-----END PUBLIC KEY-----", "")
            .replace("\r", "")
            .replace("\n", "")
    }

    /**
     * Decrypt push message
     * @param parKeyPrivate RSA Private Key
     * @param securedKey Encrypt AES key
     * @param securedData Secured Data in the push
     * @return Decrypted push data as a String
     * */
    fun decryptPush(parKeyPrivate: PrivateKey?, securedKey: String, securedData: String): String? {
        val tag = "$TAG#decryptPush"
        val log = Log(tag)
        var decryptedString: String? = null
        try {
            // The RSA step must run first because it yields the AES key; a null at either step
            // stops the chain and returns null.
            val decryptedKey = decryptPushRSA(parKeyPrivate, securedKey)
            if (decryptedKey != null) {
                val toDecrypt = Base64.decode(securedData, Base64.DEFAULT)
                val decryptedByte = decryptAES(decryptedKey, toDecrypt)
                if (decryptedByte != null) {
                    // Kotlin's String(ByteArray) decodes the bytes as UTF-8.
                    decryptedString = String(decryptedByte)
                }
            }
        } catch (e: Exception) {
            log.e("decryptPush:  " + e.localizedMessage)
                .e(e.stackTrace.toString())
                .writeLog()
        }
        return decryptedString
    }

    /**
     * Get encrypted RSA Key and AES Key with the server Key
     *  @param parKey RSA Key pair of the device
     *  @param publicKeyServerString String of the public server Key
     *  @return KeyExchange
     * */
    fun getDeviceSecuredKeys(parKey: KeyPair?, publicKeyServerString: String): KeyExchange? {
        val tag = "$TAG#getDeviceSecuredKeys"
        val log = Log(tag)
        var keysResult: KeyExchange? = null
        try {
            // The server key may arrive in PEM form, so it is reduced to bare Base64 before
            // decoding.
            val publicKeyServerCleaned: String = cleanKey(publicKeyServerString)
            val publicKeyDevice: PublicKey? = parKey?.public
            val privateKeyDevice: PrivateKey? = parKey?.private
            // 32 Base64 characters decode to 32 / 4 * 3 = 24 bytes, which is an AES-192 key.
            keyByteArray = Base64.decode(getRandomString(32), Base64.DEFAULT)
            var encryptedData: ByteArray?
            var encryptedDevicePublicKey: ByteArray?
            var encryptedKeyString: String?
            var encryptedDataString: String?
            if (keyByteArray != null) {
                // The device public key's encoded bytes are AES-encrypted under the fresh key; a
                // null pair or an encryption failure leaves this null.
                encryptedDevicePublicKey = publicKeyDevice?.encoded?.let { encryptAES(keyByteArray!!, it) }
                encryptedKeyString =
                    if (encryptedDevicePublicKey == null) null else Base64.encodeToString(
                        encryptedDevicePublicKey,
                        Base64.DEFAULT
                    )
                // The AES key itself is wrapped with the server's RSA public key, so only the
                // server can recover it.
                encryptedData = keyByteArray?.let { encryptRSA(Base64.decode(publicKeyServerCleaned, Base64.DEFAULT), it) }
                encryptedDataString =
                    if (encryptedData == null) null else Base64.encodeToString(encryptedData, Base64.DEFAULT)
                // A KeyExchange is built only when both parts are non-empty. Its first argument is
                // the AES-encrypted device public key, and its second is the RSA-wrapped AES key.
                val b =
                    !encryptedKeyString.isNullOrEmpty() && !encryptedDataString.isNullOrEmpty()
                if (b) {
                    keysResult = encryptedKeyString?.let { encryptedDataString?.let { it1 -> KeyExchange(it, it1) } }
                }
            }
        } catch (e: Exception) {
            log.e("exception getDeviceSecuredKeys: " + e.localizedMessage)
                .e(e.stackTrace.toString())
                .writeLog()
        }
        return keysResult
    }

    /**
     * Get Key Pair from the app
     * @param context Application context
     * @return RSA Key Pair
     * */
    fun getKeyPair(context: Context): KeyPair? {
        var keyPair: KeyPair? = null
        var log = Log("$TAG#getKeyPair", context)
        try {
            val keyStore = KeyStore.getInstance(ANDROID_KEYSTORE)
            if (keyStore != null) {
                log.d("generateKey path")
                // The platform keystore must be loaded before entries can be read; null arguments
                // suit this provider.
                keyStore.load(null, null)
                // An entry that is missing or not a private key yields null here, which sends
                // control to the SharedPreferences path.
                val privateKey = keyStore.getKey(KEYALIAS, null) as? PrivateKey
                val certificate = keyStore.getCertificate(KEYALIAS)
                val publicKey = certificate?.publicKey
                // A pair is formed only when both halves exist.
                if (privateKey != null && publicKey != null) {
                    keyPair = KeyPair(publicKey, privateKey)
                }
            }
        } catch (e: Exception) {
            log.w("KeyPair path:")
                .w(e.localizedMessage)
                .d(e.stackTrace.toString())
                .writeLog()
        }
        // Fallback to a pair Base64-stored by setKeyPair, decoded as PKCS8 for the private half
        // and X.509 for the public half.
        if (keyPair == null){
            try {
                if (PreferenceUtils.getPrivateKey(context) != null && PreferenceUtils.getPublicKey(context) != null) {
                    log.d("SharedPreferences path")
                    val privateKey = KeyFactory.getInstance(ALGORITHM_RSA).generatePrivate(
                        PKCS8EncodedKeySpec(Base64.decode(PreferenceUtils.getPrivateKey(context), Base64.DEFAULT))
                    )

                    val publicKey = KeyFactory.getInstance(ALGORITHM_RSA).generatePublic(
                        X509EncodedKeySpec(Base64.decode(PreferenceUtils.getPublicKey(context), Base64.DEFAULT))
                    )

                    keyPair = KeyPair(publicKey, privateKey)
                }
            } catch (e: Exception) {
                log.w("SharedPreferences path:")
                    .w(e.localizedMessage)
                    .d(e.stackTrace.toString())
                    .writeLog()
            }
        }

        // As a last resort a new pair is generated, so later pushes need the public key of this
        // new pair.
        if (keyPair == null) {
            try {
                log.d("generateKey path")
                keyPair = generateKeys(context)
            } catch (e: Exception) {
                log.w("generateKey path:")
                .w(e.localizedMessage)
                .d(e.stackTrace.toString())
                .writeLog()
            }
        }
        return keyPair
    }

    /**
     * Get PrivateKey from the app
     * @param context Application context
     * @return RSA Private Key
     * */
    fun getPrivateKey(context: Context): PrivateKey? {
        // Each call repeats the whole lookup in getKeyPair, including generation when no pair is
        // found.
        val keyPair = getKeyPair(context)
        return keyPair?.private
    }

    /**
     * Get PublicKey from the app
     * @param context Application context
     * @return RSA Public Key
     * */
    fun getPublicKey(context: Context): PublicKey? {
        // When both halves are needed, calling getKeyPair once takes them from a single lookup.
        val keyPair = getKeyPair(context)
        return keyPair?.public
    }
}
