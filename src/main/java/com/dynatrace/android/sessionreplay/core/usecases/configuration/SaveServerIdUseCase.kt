/*
 * Stores the server id from the params in the configuration controller, passing the value through
 * unchanged and returning nothing.
 */
package com.dynatrace.android.sessionreplay.core.usecases.configuration

import com.dynatrace.android.sessionreplay.core.configuration.ConfigurationController
import com.dynatrace.android.sessionreplay.core.usecases.UseCase

internal class SaveServerIdUseCase(private val configurationController: ConfigurationController) :
    UseCase<SaveServerIdUseCase.Params, Unit> {
    override fun start(params: Params) {
        configurationController.setServerId(params.serverId)
    }

    data class Params(val serverId: Int) : UseCase.Params()
}
