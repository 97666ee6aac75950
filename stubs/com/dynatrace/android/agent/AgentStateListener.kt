/*
 * Stand-in for the monitoring agent (not served): the callbacks the agent gives session replay.
 */
package com.dynatrace.android.agent

import android.app.Application
import com.dynatrace.android.agent.conf.Configuration
import com.dynatrace.android.agent.conf.PrivacyRules
import com.dynatrace.android.agent.conf.ServerConfiguration
import com.dynatrace.android.agent.data.Session

interface AgentStateListener {

    fun onAgentStarted(
        application: Application,
        configuration: Configuration,
        serverConfiguration: ServerConfiguration,
        privacyRules: PrivacyRules,
    )

    fun onNewSessionStarted(
        serverConfiguration: ServerConfiguration,
        rumSession: Session,
        serverId: Int,
        srParameterListener: SrParameterListener
    )

    fun onServerConfigurationChanged(serverConfiguration: ServerConfiguration)

    fun onServerIdForceChanged(serverId: Int)

    fun onSessionStatusChanged(
        rumSession: Session,
        serverConfiguration: ServerConfiguration,
        srParameterListener: SrParameterListener
    )

    interface SrParameterListener {
        fun onSrParameterReady(rumSession: Session, srParameter: String)
    }
}
