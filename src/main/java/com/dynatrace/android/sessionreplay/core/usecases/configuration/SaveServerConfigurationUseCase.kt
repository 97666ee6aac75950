/*
 * Copies a server-sent configuration into the ConfigurationController and converts units on the
 * way. Retention minutes become a Millis value and the beacon size in kilobytes becomes bytes. The
 * remaining fields are passed through unchanged, so the controller receives sizes and durations
 * already in bytes and milliseconds.
 */
package com.dynatrace.android.sessionreplay.core.usecases.configuration

import com.dynatrace.android.sessionreplay.core.configuration.ConfigurationController
import com.dynatrace.android.sessionreplay.core.usecases.UseCase
import com.dynatrace.android.sessionreplay.core.utils.kilobytesToBytes
import com.dynatrace.android.sessionreplay.core.utils.minutesToMillis
import com.dynatrace.android.sessionreplay.model.Millis
import com.dynatrace.android.sessionreplay.model.asMillis

internal class SaveServerConfigurationUseCase(private val configurationController: ConfigurationController) :
    UseCase<SaveServerConfigurationUseCase.Params, Unit> {
    override fun start(params: Params) {
        configurationController.setServerId(params.serverId)
        // For example, 0 or -5 minutes yields Long.MAX_VALUE millis, while 10 minutes is handed to
        // minutesToMillis.
        configurationController.setLongRetentionTime(retentionTimeToMillis(params.retentionTimeInMinutes))
        configurationController.setMaxBeaconSizeInBytes(kilobytesToBytes(params.maxBeaconSizeKb))
        configurationController.setDataProtocolVersion(params.dataProtocolVersion)
        configurationController.setSelfMonitoring(params.selfMonitoring)
        configurationController.setPixelCopyEnabled(params.pixelCopyEnabled)
        configurationController.setColorMaskingEnabled(params.colorMaskingEnabled)
    }

    // A non-positive retention time means unlimited retention.
    private fun retentionTimeToMillis(retentionTimeInMinutes: Int): Millis =
        (if (retentionTimeInMinutes > 0) minutesToMillis(retentionTimeInMinutes) else Long.MAX_VALUE).asMillis()

    /**
     * Carries the values as received from the server; selfMonitoring stays an Int rather than a
     * flag, and no range checks are applied before saving.
     */
    data class Params(
        val serverId: Int,
        val retentionTimeInMinutes: Int,
        val maxBeaconSizeKb: Int,
        val dataProtocolVersion: Int,
        val selfMonitoring: Int,
        val pixelCopyEnabled: Boolean,
        val colorMaskingEnabled: Boolean
    ) : UseCase.Params()
}
