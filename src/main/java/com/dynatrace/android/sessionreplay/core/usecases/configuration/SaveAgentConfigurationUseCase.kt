/*
 * Applies agent-supplied settings in one call. The logging switch goes to the global DTLogger,
 * while the app id, beacon URL and certificate-validation flag go to the ConfigurationController
 * given at construction.
 */
package com.dynatrace.android.sessionreplay.core.usecases.configuration

import com.dynatrace.android.logging.DTLogger
import com.dynatrace.android.sessionreplay.core.configuration.ConfigurationController
import com.dynatrace.android.sessionreplay.core.usecases.UseCase

internal class SaveAgentConfigurationUseCase(private val configController: ConfigurationController) :
    UseCase<SaveAgentConfigurationUseCase.Params, Unit> {
    override fun start(params: Params) {
        // Logging is toggled before the controller setters run, so any log output they produce
        // already follows the new setting.
        DTLogger.enableLogs(params.enableLogs)
        configController.setAppId(params.appId)
        configController.setServerUrl(params.beaconUrl)
        configController.setCertificateValidation(params.certificateValidation)
    }

    data class Params(
        val appId: String,
        val beaconUrl: String,
        val enableLogs: Boolean,
        val certificateValidation: Boolean
    ) : UseCase.Params()
}
