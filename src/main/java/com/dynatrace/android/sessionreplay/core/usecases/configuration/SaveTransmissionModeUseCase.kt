/*
 * Stores the transmission mode from the params in the configuration controller, passing it through
 * unchanged.
 */
package com.dynatrace.android.sessionreplay.core.usecases.configuration

import com.dynatrace.android.sessionreplay.core.configuration.ConfigurationController
import com.dynatrace.android.sessionreplay.core.configuration.TransmissionMode
import com.dynatrace.android.sessionreplay.core.usecases.UseCase

internal class SaveTransmissionModeUseCase(private val configurationController: ConfigurationController) :
    UseCase<SaveTransmissionModeUseCase.Params, Unit> {
    override fun start(params: Params) {
        configurationController.setTransmissionMode(params.transmissionMode)
    }

    /**
     * As a data class, these params compare by value; as a UseCase.Params they must stay
     * serializable, so the TransmissionMode they hold must be serializable too.
     */
    data class Params(val transmissionMode: TransmissionMode) : UseCase.Params()
}
