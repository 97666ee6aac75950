/*
 * Turns a session into a nested map of device information: the agent version obtained from
 * Version, plus the device resolution taken from the session's width and height.
 */
package com.dynatrace.android.sessionreplay.core.usecases.serialization

import com.dynatrace.android.agent.Version
import com.dynatrace.android.sessionreplay.core.usecases.UseCase
import com.dynatrace.android.sessionreplay.model.Session

class SerializeDeviceInfoUseCase : UseCase<SerializeDeviceInfoUseCase.Params, Map<String, Any>> {

    override fun start(params: Params): Map<String, Any> {
        return getDeviceInfo(params.session)
    }

    private fun getDeviceInfo(session: Session): Map<String, Any> {
        // Scale is fixed at 1, so width and height are passed on exactly as the session holds
        // them.
        val device = mapOf(
            "resolution" to mapOf(
                "width" to session.deviceWidth,
                "height" to session.deviceHeight,
                "scale" to 1
            )
        )

        return mapOf(
            "agentVersion" to Version.getFullVersion(),
            "device" to device
        )
    }

    class Params(val session: Session) : UseCase.Params()
}
