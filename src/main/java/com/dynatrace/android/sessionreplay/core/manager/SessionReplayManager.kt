/*
 * Acts as the single process-wide entry point of the session replay agent, sharing one task
 * manager and tracking state among the scheduler, crash, configuration and event handlers. A
 * lifecycle state machine drives it. Start stores the application context, saves the agent config,
 * sets up the activity-state tracker, event observer and crash listener, and initializes tracking.
 * Record subscribes the observer and registers the crash listener. Stop undoes both and enqueues a
 * stop flow for the current visit. Work needing a Context runs through execute, which skips it
 * until start has set appContext. Custom events are tracked only on the main thread.
 */
package com.dynatrace.android.sessionreplay.core.manager

import android.app.Application
import android.content.Context
import android.graphics.Rect
import android.view.View
import com.dynatrace.android.agent.crash.CrashCatcher
import com.dynatrace.android.agent.crash.CrashListener
import com.dynatrace.android.lifecycle.appstate.ApplicationStateTracker
import com.dynatrace.android.lifecycle.callback.ActivityComponentIdentifier
import com.dynatrace.android.logging.DTLogger
import com.dynatrace.android.sessionreplay.core.TrackingState
import com.dynatrace.android.sessionreplay.core.configuration.ConfigurationController
import com.dynatrace.android.sessionreplay.core.configuration.ConfigurationControllerProvider
import com.dynatrace.android.sessionreplay.core.configuration.ConfigurationWrapper
import com.dynatrace.android.sessionreplay.core.configuration.TransmissionMode
import com.dynatrace.android.sessionreplay.core.configuration.masking.MaskingLevelConfig
import com.dynatrace.android.sessionreplay.core.executor.Task
import com.dynatrace.android.sessionreplay.core.executor.TaskManagerImpl
import com.dynatrace.android.sessionreplay.core.executor.saveAgentConfigTask
import com.dynatrace.android.sessionreplay.core.executor.saveLogTask
import com.dynatrace.android.sessionreplay.core.executor.saveTransmissionModeTask
import com.dynatrace.android.sessionreplay.core.executor.stopFlowTask
import com.dynatrace.android.sessionreplay.core.executor.trackRageTap
import com.dynatrace.android.sessionreplay.core.injection.AgentInjection
import com.dynatrace.android.sessionreplay.core.manager.listeners.SessionReplayCrashListener
import com.dynatrace.android.sessionreplay.core.manager.model.SessionStateConfiguration
import com.dynatrace.android.sessionreplay.core.observer.EventsObserver
import com.dynatrace.android.sessionreplay.core.observer.TrackingObserverProvider
import com.dynatrace.android.sessionreplay.core.scheduler.SyncSchedulerCoroutines
import com.dynatrace.android.sessionreplay.core.usecases.configuration.SaveAgentConfigurationUseCase
import com.dynatrace.android.sessionreplay.core.usecases.configuration.SaveTransmissionModeUseCase
import com.dynatrace.android.sessionreplay.core.usecases.event.TrackRageTapUseCase
import com.dynatrace.android.sessionreplay.core.usecases.log.SaveLogUseCase
import com.dynatrace.android.sessionreplay.core.utils.DiceSimulatorImpl
import com.dynatrace.android.sessionreplay.core.utils.isMainThread
import com.dynatrace.android.sessionreplay.data.screenshots.ScreenshotInfoHelper
import com.dynatrace.android.sessionreplay.data.screenshots.hashing.MD5ByteArrayHasher
import com.dynatrace.android.sessionreplay.model.Log
import com.dynatrace.android.sessionreplay.tracking.TrackingManager
import com.dynatrace.android.sessionreplay.tracking.configuration.NativeMaskingConfigurationProvider
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job

/**
 * Passes itself as the ContextExecutor and CoroutineScope to the collaborators built below.
 */
internal object SessionReplayManager : ContextExecutor, CoroutineScope {
    private val taskManager = TaskManagerImpl()
    private val trackingState = TrackingState()
    /**
     * The same taskManager and trackingState instances go to the scheduler, crash handler,
     * configuration handler and events observer, so they all see one current visit.
     */
    internal val syncScheduler =
        SyncSchedulerCoroutines(this, taskManager, trackingState)
    private val configControllerProvider = ConfigurationControllerProvider()
    private val trackingObserverProvider = TrackingObserverProvider()
    private val crashHandler =
        CrashHandlerImpl(this, trackingState, taskManager)
    private val deviceResolutionProvider = DeviceResolutionProviderImpl()
    private val sessionStateCalculator = SessionStateCalculatorImpl()
    private val srParamCalculator = SrParamCalculatorImpl()
    private val applicationStateTracker =
        ApplicationStateTracker(ActivityComponentIdentifier())

    internal val configHandler: ConfigurationHandler =
        ConfigurationHandlerImpl(
            this,
            trackingState,
            taskManager,
            deviceResolutionProvider,
            SessionStateConfiguration.Builder(DiceSimulatorImpl()),
            sessionStateCalculator,
            srParamCalculator
        )
    /**
     * Each lifecycle callback forwards to a private method of this object; setTransmissionMode
     * also locks on this handler.
     */
    internal val lifecycleHandler = lifecycleStateMachine {
        onStart { application, config -> this@SessionReplayManager.onStart(application, config) }
        onRecord { this@SessionReplayManager.onRecord() }
        onStop { forceDelete -> this@SessionReplayManager.onStop(forceDelete) }
    }

    /**
     * The getter builds a new Job on every access, so each coroutine launched from this scope gets
     * its own parent job on the IO dispatcher.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.IO + Job()

    private lateinit var crashListener: CrashListener
    internal fun setPixelCopyEnabled(enabled: Boolean) {
        TrackingManager.configurationApi.setPixelCopyEnabled(enabled)
    }

    private lateinit var appContext: Context

    internal fun setColorMasking(enabled: Boolean) {
        TrackingManager.configurationApi.setColorMaskingEnabled(enabled)
    }

    /**
     * The argument must also implement NativeMaskingConfigurationProvider, otherwise the cast
     * throws ClassCastException.
     */
    fun setMaskingConfiguration(maskingLevelConfig: MaskingLevelConfig) {
        TrackingManager
            .configurationApi
            .setNativeMaskingConfigProvider(maskingLevelConfig as NativeMaskingConfigurationProvider)
    }

    /**
     * Called at the end of onStart, so Safest is the native masking default from start onward.
     */
    private fun setDefaultMaskingConfiguration() {
        TrackingManager
            .configurationApi
            .setDefaultNativeMaskingConfigProvider(MaskingLevelConfig.Safest as NativeMaskingConfigurationProvider)
    }

    /**
     * Dropped unless the lifecycle is started; the check and the enqueue run while holding the
     * handler's monitor.
     */
    fun setTransmissionMode(transmissionMode: TransmissionMode) {
        synchronized(lifecycleHandler) {
            if (lifecycleHandler.isStarted()) {
                enqueueTask(
                    saveTransmissionModeTask(
                        SaveTransmissionModeUseCase.Params(transmissionMode)
                    )
                )
            }
        }
    }

    /**
     * A null view records the custom event for the full screen; a non-null view records it for
     * that view only.
     */
    fun trackCustomEvent(name: String, view: View?) {
        if (isMainThread()) {
            if (view == null) {
                TrackingManager.trackingApi.trackCustomFull(name)
            } else {
                TrackingManager.trackingApi.trackCustomPartial(name, view)
            }
        } else {
            processCustomEventOnBackground()
        }
    }

    fun trackCustomEvent(name: String, rect: Rect) {
        if (isMainThread()) {
            TrackingManager.trackingApi.trackCustomArea(name, rect)
        } else {
            processCustomEventOnBackground()
        }
    }

    /**
     * The session log is saved only while a visit is active; otherwise only the warning is logged.
     */
    private fun processCustomEventOnBackground() {
        DTLogger.warning("Trying to track custom event in a background thread")
        sendSessionLog("Trying to track custom event in a background thread")
    }

    private fun getAppStateListener(): AppStateListener {
        return AppStateListener()
    }

    /**
     * Before onStart has assigned appContext the block is skipped without error, so callers cannot
     * tell it did not run.
     */
    override fun execute(block: (Context) -> Unit) {
        if (::appContext.isInitialized)
            block(appContext)
    }

    override fun executeWithCoroutine(block: (Context, CoroutineScope) -> Unit) {
        if (::appContext.isInitialized)
            block(appContext, this)
    }

    /**
     * appContext must be set before updateAgentConfig, because that enqueues through execute,
     * which would otherwise drop the save task.
     */
    private fun onStart(application: Application, config: ConfigurationWrapper) {
        appContext = application.applicationContext
        AgentInjection.init(appContext)
        updateAgentConfig(config)

        configControllerProvider.configurationController = ConfigurationController(application)

        // Registers the listener before adding the tracker to the application's activity
        // callbacks.
        applicationStateTracker.registerAppStateListener(getAppStateListener())
        application.registerActivityLifecycleCallbacks(applicationStateTracker)

        trackingObserverProvider.trackingObserver = EventsObserver(
            this,
            trackingState,
            taskManager,
            ScreenshotInfoHelper(MD5ByteArrayHasher()),
            AgentInjection.get()
                .dataAccessUseCaseFactory
                .getSaveTmpScreenshotUseCase()
        )
        // Created here but registered with CrashCatcher only in onRecord.
        crashListener = SessionReplayCrashListener(crashHandler)

        TrackingManager.init(application)
        setDefaultMaskingConfiguration()
        DTLogger.info("Session replay agent started.")
    }

    private fun onRecord() {
        // Starts delivering tracked events to the observer built in onStart.
        TrackingManager.subscribe(trackingObserverProvider.trackingObserver)
        CrashCatcher.registerUncaughtExceptionListener(crashListener)
        DTLogger.info("Session replay agent working.")
    }

    private fun onStop(forceDelete: Boolean) {
        // Stops tracking and crash capture first, so nothing new is recorded for the visit being
        // closed.
        TrackingManager.unsubscribe()
        CrashCatcher.unregisterUncaughtExceptionListener(crashListener)
        // Clearing the visit id after enqueuing means a second stop finds no visit and enqueues no
        // further stop flow.
        trackingState.currentVisitId?.let {
            enqueueTask(stopFlowTask(it, forceDelete))
            trackingState.currentVisitId = null
        }
        DTLogger.info("Session replay agent stopped.")
    }

    private fun updateAgentConfig(config: ConfigurationWrapper) {
        // Logging is switched before the save is enqueued, so it takes effect immediately, while
        // the config itself is persisted asynchronously by the task manager.
        DTLogger.enableLogs(config.loggingEnabled)
        enqueueTask(
            saveAgentConfigTask(
                SaveAgentConfigurationUseCase.Params(
                    config.appId,
                    config.beaconUrl,
                    config.loggingEnabled,
                    config.certificateValidation
                )
            )
        )
    }

    /**
     * Needs a current visit id to attach the log to; with no active visit the message is
     * discarded.
     */
    private fun sendSessionLog(logMessage: String) {
        trackingState.currentVisitId?.let {
            val log = Log(visitId = it, message = logMessage)
            enqueueTask(saveLogTask(SaveLogUseCase.Params(log)))
        }
    }

    /**
     * Every enqueue path goes through execute, so tasks submitted before onStart are lost rather
     * than queued.
     */
    internal fun enqueueTask(task: Task) {
        execute { taskManager.enqueueTask(it, task) }
    }

    /**
     * Passes the rage tap's start and end times and touch count unchanged to the use case as a
     * queued task.
     */
    fun onRageTap(startTime: Long, endTime: Long, numOfTouches: Int) {
        enqueueTask(
            trackRageTap(TrackRageTapUseCase.Params(
                startTime,
                endTime,
                numOfTouches)
            )
        )
    }
}
