/*
 * Runs serialized Tasks taken from intents as JobIntentService work, gated by a stop flag shared
 * by every instance in the process. onCreate injects dependencies and then registers this service
 * with SessionStopHandler, so that a session stop can call stop(). onDestroy unregisters it. While
 * stopped, only whitelisted task types run, and RESET_EMERGENCY_STOP_STATUS clears the flag.
 * Intents that carry no task are passed to ServiceMessenger.
 */
package com.dynatrace.android.sessionreplay.core.executor.services

import android.content.Intent
import androidx.core.app.JobIntentService
import com.dynatrace.android.logging.DTLogger
import com.dynatrace.android.sessionreplay.core.ServiceMessenger
import com.dynatrace.android.sessionreplay.core.configuration.ConfigurationController
import com.dynatrace.android.sessionreplay.core.executor.Task
import com.dynatrace.android.sessionreplay.core.executor.TaskExecutor
import com.dynatrace.android.sessionreplay.core.executor.TaskType
import com.dynatrace.android.sessionreplay.core.injection.AgentInjection

class UseCaseQueueJobIntentService : JobIntentService(), StoppableJobQueue {

    private lateinit var configurationController: ConfigurationController
    private lateinit var taskExecutor: TaskExecutor
    /**
     * Assigned in inject(), which must run before registerQueue in onCreate uses it.
     */
    private lateinit var sessionStopHandler: SessionStopHandler

    init {
        DTLogger.info("UseCaseQueueJobIntentService initialized")
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        DTLogger.info("onStartCommand is called")
        return super.onStartCommand(intent, flags, startId)
    }

    /**
     * Task types that still run after stop() has set the flag.
     */
    private val whitelistedTasks = hashSetOf(
        TaskType.FLOW_STOP,
        TaskType.SAVE_SERVER_CONFIG,
        TaskType.SAVE_AGENT_CONFIG,
        TaskType.SAVE_TRANSMISSION_MODE
    )

    override fun onCreate() {
        DTLogger.info("onHandleWork onCreate() is called")
        inject()

        super.onCreate()

        sessionStopHandler.registerQueue(this, applicationContext)
    }

    override fun onDestroy() {
        DTLogger.info("onHandleWork onDestroy() is called")

        // Unregistering drops the handler's queue reference and unbinds its messenger client
        // before the service goes away.
        sessionStopHandler.unregisterQueue()

        super.onDestroy()
    }

    override fun onHandleWork(intent: Intent) {
        try {
            DTLogger.info("onHandleWork is called")
            val task = getTask(intent)
            DTLogger.info("onHandleWork task: $task")

            // Checked first so that a reset still runs while stopped.
            if (task?.type == TaskType.RESET_EMERGENCY_STOP_STATUS) {
                stopped = false
                DTLogger.info("Reset emergency stop executed")
            } else if (stopped && !whitelistedTasks.contains(task?.type)) {
                DTLogger.warning("Service was previously stopped")
            } else if (task != null) {
                DTLogger.info("onHandleWork calling execute()")
                taskExecutor.execute(task)
                DTLogger.info("onHandleWork execute() called")
                // The flag tells ServiceMessenger whether the finished task was TRACK_EVENT.
                ServiceMessenger.notifyTaskFinished(task.type == TaskType.TRACK_EVENT)
            } else {
                DTLogger.warning("Task is null.")
                ServiceMessenger.processIntent(intent)
            }
        } catch (e: Exception) {
            // Every exception is swallowed so that one bad intent does not end the work loop.
            DTLogger.error("Task intent processing failed with error: $e, ignoring task")
        }
    }

    override fun stop() {
        stopped = true
        DTLogger.info("onHandleWork stop() is called")
    }

    private fun getTask(intent: Intent): Task? {
        // Yields null when the extras are missing or the value is not a Task.
        return intent.extras?.getSerializable(TASK) as? Task
    }

    private fun inject() {
        DTLogger.info("onHandleWork inject() is called")
        applicationContext?.let {
            DTLogger.info("onHandleWork has applicationContext")
        }

        AgentInjection.init(applicationContext)
        configurationController = ConfigurationController(this)
        taskExecutor = AgentInjection.get().taskExecutor
        sessionStopHandler = AgentInjection.get().sessionStopHandler
    }

    companion object {
        const val JOB_ID = 956823457
        const val TASK = "task"
        /**
         * Kept in the companion so the flag outlives a destroyed and recreated service instance
         * within the same process.
         */
        private var stopped = false
    }
}
