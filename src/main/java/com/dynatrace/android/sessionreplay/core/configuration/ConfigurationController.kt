/*
 * Stores agent, tenant, network and app settings in one private SharedPreferences file and exposes
 * them through four configuration interfaces. Getters read the stored value on every access and
 * fall back to a fixed default when the key is absent. Because nothing is cached, a value written
 * by a setter is seen by the next read. Setters each write a single key, and clearConfigs wipes
 * them all, which returns every getter to its default.
 */
package com.dynatrace.android.sessionreplay.core.configuration

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import com.dynatrace.android.sessionreplay.core.utils.kilobytesToBytes
import com.dynatrace.android.sessionreplay.model.Millis
import com.dynatrace.android.sessionreplay.model.asMillis

/**
 * Configuration controller responsible for retrieving values using SharedPreferences.
 */
internal class ConfigurationController(context: Context) : TenantConfiguration, AgentConfiguration,
    NetworkConfiguration, AppConfiguration {

    /**
     * Opened lazily, so the preferences file is not loaded until the first getter or setter runs.
     */
    private val sessionReplayPrefs: SharedPreferences by lazy {
        context.getSharedPreferences(SESSION_REPLAY_PREFS, Context.MODE_PRIVATE)
    }

    override val appId: String?
        get() = sessionReplayPrefs.getString(APP_ID_KEY, null)

    override val serverUrl: String?
        get() = sessionReplayPrefs.getString(SERVER_URL_KEY, null)

    override val serverId: Int
        get() = sessionReplayPrefs.getInt(SERVER_ID_KEY, 1)

    override val transmissionMode: TransmissionMode
        get() {
            // setTransmissionMode stores the enum name here. enumValueOf throws
            // IllegalArgumentException if the stored string matches no TransmissionMode constant,
            // and a missing value means ALWAYS.
            val transmissionModeSt = sessionReplayPrefs.getString(TRANSMISSION_MODE_KEY, null)
            return if (transmissionModeSt != null) enumValueOf(transmissionModeSt)
            else TransmissionMode.ALWAYS
        }

    override val maxBeaconSizeInBytes: Int
        get() = sessionReplayPrefs.getInt(MAX_BEACON_SIZE_IN_BYTES, DEFAULT_MAX_BEACON_SIZE)

    override val dataProtocolVersion: Int
        get() = sessionReplayPrefs.getInt(DATA_PROTOCOL_VERSION, DEFAULT_DATA_PROTOCOL_VERSION)

    override val isCertificateValidationEnabled: Boolean
        get() = sessionReplayPrefs.getBoolean(CERTIFICATE_VALIDATION_KEY, true)

    override val selfMonitoringFlags: Int
        get() = sessionReplayPrefs.getInt(SELFMONITORING_KEY, 0)

    override val isPixelCopyEnabled: Boolean
        get() = sessionReplayPrefs.getBoolean(PIXEL_COPY_ENABLED, false)

    override val isColorMaskingEnabled: Boolean
        get() = sessionReplayPrefs.getBoolean(COLOR_MASKING_ENABLED, false)

    /**
     * With no stored value, the long retention is Long.MAX_VALUE milliseconds, which is
     * effectively unbounded.
     */
    override val longRetentionTime: Millis
        get() = sessionReplayPrefs.getLong(LONG_RETENTION_TIME_KEY, Long.MAX_VALUE).asMillis()

    /**
     * Not persisted: this is always the 10-minute constant, 600,000 ms, whatever the stored
     * settings are.
     */
    override val shortRetentionTime: Millis
        get() = SHORT_RETENTION_TIME_IN_MILLIS.asMillis()

    /**
     * Each setter uses the androidx edit extension with its default commit flag. The in-memory
     * value updates at once, while the write to disk happens asynchronously.
     */
    fun setAppId(appId: String) {
        sessionReplayPrefs.edit { putString(APP_ID_KEY, appId) }
    }

    fun setServerUrl(serverUrl: String) {
        sessionReplayPrefs.edit { putString(SERVER_URL_KEY, serverUrl) }
    }

    fun setServerId(serverId: Int) {
        sessionReplayPrefs.edit { putInt(SERVER_ID_KEY, serverId) }
    }

    fun setTransmissionMode(transmissionMode: TransmissionMode) {
        sessionReplayPrefs.edit { putString(TRANSMISSION_MODE_KEY, transmissionMode.name) }
    }

    fun setMaxBeaconSizeInBytes(maxBeaconSizeInB: Int) {
        sessionReplayPrefs.edit { putInt(MAX_BEACON_SIZE_IN_BYTES, maxBeaconSizeInB) }
    }

    fun setDataProtocolVersion(dataProtocolVersion: Int) {
        sessionReplayPrefs.edit { putInt(DATA_PROTOCOL_VERSION, dataProtocolVersion) }
    }

    fun setCertificateValidation(validate: Boolean) {
        sessionReplayPrefs.edit { putBoolean(CERTIFICATE_VALIDATION_KEY, validate) }
    }

    fun setSelfMonitoring(selfMonitoring: Int) {
        sessionReplayPrefs.edit { putInt(SELFMONITORING_KEY, selfMonitoring) }
    }

    fun setPixelCopyEnabled(pixelCopyEnabled: Boolean) {
        sessionReplayPrefs.edit { putBoolean(PIXEL_COPY_ENABLED, pixelCopyEnabled) }
    }

    fun setColorMaskingEnabled(colorMaskingEnabled: Boolean) {
        sessionReplayPrefs.edit { putBoolean(COLOR_MASKING_ENABLED, colorMaskingEnabled) }
    }

    /**
     * Only the raw millisecond value is stored, and longRetentionTime wraps it back with asMillis
     * on read.
     */
    fun setLongRetentionTime(retentionTimeInMillis: Millis) {
        sessionReplayPrefs.edit { putLong(LONG_RETENTION_TIME_KEY, retentionTimeInMillis.value) }
    }

    /**
     * Removes every key in this preferences file, including any that these setters never wrote.
     */
    fun clearConfigs() {
        sessionReplayPrefs.edit { clear() }
    }

    /**
     * These key strings are the persisted names. Renaming one leaves earlier stored values unread,
     * so its getter falls back to the default.
     */
    companion object {
        private const val SESSION_REPLAY_PREFS: String = "session_replay_preferences"
        private const val APP_ID_KEY: String = "app_id"
        private const val SERVER_URL_KEY: String = "server_url"
        private const val SERVER_ID_KEY: String = "server_id"
        private const val TRANSMISSION_MODE_KEY: String = "transmission_mode"
        private const val MAX_BEACON_SIZE_IN_BYTES: String = "max_beacon_size"
        /**
         * Public so that code outside this class can use the same beacon-size fallback that the
         * getter applies.
         */
        val DEFAULT_MAX_BEACON_SIZE: Int = 150.kilobytesToBytes()
        private const val DATA_PROTOCOL_VERSION: String = "protocol_version"
        internal const val DEFAULT_DATA_PROTOCOL_VERSION = 1
        private const val CERTIFICATE_VALIDATION_KEY: String = "certificate_validation"
        private const val COLOR_MASKING_ENABLED: String = "color_masking"
        private const val SELFMONITORING_KEY: String = "selfmonitoring"
        private const val PIXEL_COPY_ENABLED: String = "pixelCopy"
        private const val SHORT_RETENTION_TIME_IN_MILLIS = 10L * 60 * 1_000 // 10 min in millis
        private const val LONG_RETENTION_TIME_KEY: String = "long_retention_time"
    }
}
