/*
 * Stand-in for the monitoring agent (not served). It starts with the application, runs one
 * monitored session at a time under the privacy options the app applies, tells session replay of
 * its start and its sessions, and keeps the user actions and business events it would report in
 * memory. With data collection OFF nothing is kept. Its beacon URL is the monitoring server
 * stand-in on this machine.
 */
package com.dynatrace.android.agent

import android.app.Application
import com.dynatrace.android.agent.conf.Configuration
import com.dynatrace.android.agent.conf.DataCollectionLevel
import com.dynatrace.android.agent.conf.PrivacyRules
import com.dynatrace.android.agent.conf.ServerConfiguration
import com.dynatrace.android.agent.conf.UserPrivacyOptions
import com.dynatrace.android.agent.data.Session
import com.dynatrace.android.window.WindowListeners
import org.json.JSONObject
import kotlin.random.Random

object Dynatrace {

    /** What the agent reported: a left action with its values, or a business event. */
    data class ReportedEvent(val kind: String, val name: String, val values: Map<String, Any>)

    private val listeners = mutableListOf<AgentStateListener>()
    private val events = mutableListOf<ReportedEvent>()
    private var application: Application? = null
    private var configuration: Configuration? = null
    private val serverConfiguration = ServerConfiguration()
    private val visitorId = Random.nextLong(1, Long.MAX_VALUE)
    private var sessionNumber = 0

    var privacyOptions: UserPrivacyOptions = UserPrivacyOptions.builder().build()
        private set
    var currentSession: Session? = null
        private set
    var userTag: String? = null
        private set
    val srParameters = mutableMapOf<Int, String>()

    val reportedEvents: List<ReportedEvent>
        @Synchronized get() = events.toList()

    private val srParameterListener = object : AgentStateListener.SrParameterListener {
        override fun onSrParameterReady(rumSession: Session, srParameter: String) {
            srParameters[rumSession.sessionId] = srParameter
        }
    }

    /** Starts the agent once, as the instrumented application's onCreate does. */
    @JvmStatic
    @Synchronized
    fun startup(application: Application) {
        if (this.application != null) return
        this.application = application
        configuration = Configuration(
            appIdEncoded = "carsharing-app",
            beaconUrl = MonitoringServer.start(),
            debugLogLevel = false,
            certificateValidation = true,
            userOptIn = true
        )
        WindowListeners.install(application)
        currentSession = newSession()
        listeners.toList().forEach { notifyStarted(it) }
    }

    /** Session replay listens to the agent through this. */
    @JvmStatic
    @Synchronized
    fun registerAgentStateListener(listener: AgentStateListener) {
        listeners.add(listener)
        if (application != null) notifyStarted(listener)
    }

    @JvmStatic
    @Synchronized
    fun identifyUser(userTag: String?) {
        this.userTag = userTag
    }

    /** New options end the running session and start the next one under them. */
    @JvmStatic
    @Synchronized
    fun applyUserPrivacyOptions(options: UserPrivacyOptions) {
        privacyOptions = options
        val ended = currentSession ?: return
        val inactive = Session(ended.visitorId, ended.sessionId, ended.sequenceNumber, ended.privacyRules, false)
        listeners.toList().forEach { it.onSessionStatusChanged(inactive, serverConfiguration, srParameterListener) }
        val next = newSession()
        currentSession = next
        listeners.toList().forEach {
            it.onNewSessionStarted(serverConfiguration, next, serverConfiguration.serverId, srParameterListener)
        }
    }

    @JvmStatic
    fun enterAction(actionName: String): DTXAction = Action(actionName)

    @JvmStatic
    fun sendBizEvent(type: String, attributes: JSONObject?) {
        val values = mutableMapOf<String, Any>()
        attributes?.keys()?.forEach { key -> values[key] = attributes.get(key) }
        report(ReportedEvent("bizEvent", type, values))
    }

    @Synchronized
    private fun report(event: ReportedEvent) {
        if (privacyOptions.dataCollectionLevel != DataCollectionLevel.OFF) events.add(event)
    }

    private fun newSession(): Session {
        sessionNumber++
        return Session(visitorId, sessionNumber, null, PrivacyRules(privacyOptions), true)
    }

    private fun notifyStarted(listener: AgentStateListener) {
        val session = currentSession ?: return
        listener.onAgentStarted(application!!, configuration!!, serverConfiguration, session.privacyRules)
        listener.onNewSessionStarted(serverConfiguration, session, serverConfiguration.serverId, srParameterListener)
    }

    private class Action(private val name: String) : DTXAction {
        private val values = linkedMapOf<String, Any>()

        override fun reportValue(name: String, value: Int) { values[name] = value }
        override fun reportValue(name: String, value: Long) { values[name] = value }
        override fun reportValue(name: String, value: Double) { values[name] = value }
        override fun reportValue(name: String, value: String) { values[name] = value }

        override fun leaveAction() {
            report(ReportedEvent("action", name, values.toMap()))
        }
    }
}
