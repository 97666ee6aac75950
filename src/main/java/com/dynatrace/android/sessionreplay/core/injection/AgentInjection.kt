/*
 * Builds and holds one process-wide graph of collaborators for the session replay agent. A
 * context-bound configuration controller, database-backed and local-storage repositories, a
 * REST-backed API service, network status, retry handling and a session stop handler are wired
 * into a data-access use case factory, a complex use case factory and a task executor. Callers
 * must call init with a context before get. The first init fixes the graph, and later init calls
 * are ignored even with another context. Only four of the built objects are exposed.
 */
package com.dynatrace.android.sessionreplay.core.injection

import android.content.Context
import com.dynatrace.android.sessionreplay.core.configuration.ConfigurationController
import com.dynatrace.android.sessionreplay.core.connection.NetworkStatusProvider
import com.dynatrace.android.sessionreplay.core.connection.NetworkStatusProviderImpl
import com.dynatrace.android.sessionreplay.core.connection.SyncDynatraceAPIService
import com.dynatrace.android.sessionreplay.core.connection.restclient.SyncRestClient
import com.dynatrace.android.sessionreplay.core.executor.TaskExecutor
import com.dynatrace.android.sessionreplay.core.executor.TaskExecutorImpl
import com.dynatrace.android.sessionreplay.core.executor.services.SessionStopHandler
import com.dynatrace.android.sessionreplay.core.manager.RetryManagerImpl
import com.dynatrace.android.sessionreplay.core.utils.SystemTimeProvider
import com.dynatrace.android.sessionreplay.data.daos.localstorage.LocalStorageImageDAO
import com.dynatrace.android.sessionreplay.data.db.DatabaseManager
import com.dynatrace.android.sessionreplay.data.repositories.DataJobRepository
import com.dynatrace.android.sessionreplay.data.repositories.EventRepository
import com.dynatrace.android.sessionreplay.data.repositories.ImageRepository
import com.dynatrace.android.sessionreplay.data.repositories.LogRepository
import com.dynatrace.android.sessionreplay.data.repositories.ScreenshotJobRepository
import com.dynatrace.android.sessionreplay.data.repositories.SelfMonitoringRepository
import com.dynatrace.android.sessionreplay.data.repositories.SessionImageRepository
import com.dynatrace.android.sessionreplay.data.repositories.SessionRepository

internal class AgentInjection
/**
 * The private constructor means instances come only from buildInstance, so every exposed object
 * belongs to the same wired graph.
 */
private constructor(
    val networkStatusProvider: NetworkStatusProvider,
    val taskExecutor: TaskExecutor,
    val dataAccessUseCaseFactory: DataAccessUseCaseFactory,
    val sessionStopHandler: SessionStopHandler,
) {
    companion object {
        /**
         * Holds the single graph; it stays null until init runs, and get relies on that null to
         * detect early use.
         */
        private var injectionInstance: AgentInjection? = null

        fun get(): AgentInjection {
            // error throws IllegalStateException, so any call made before init fails fast instead
            // of returning a partial graph.
            return injectionInstance ?: error("You should initialize injection before using it!")
        }

        fun init(appContext: Context) {
            // This guard makes init idempotent: a second call keeps the first graph and does not
            // touch the database or context again.
            if (injectionInstance == null) {
                injectionInstance = buildInstance(appContext)
            }
        }

        private fun buildInstance(context: Context): AgentInjection {
            // This one controller is passed to the API service and to all three factories, so they
            // all read the same configuration.
            val configurationController = ConfigurationController(context)

            // One database handle supplies every DAO-backed repository below.
            val db = DatabaseManager.getInstance(context)
            val dataJobRepository = DataJobRepository(db.getDataJobDAO())
            val screenshotRepository = ScreenshotJobRepository(db.getScreenshotJobDAO())
            val sessionImageRepository = SessionImageRepository(db.getSessionImageDAO())
            val sessionRepository = SessionRepository(db.getSessionDAO())
            val eventRepository = EventRepository(db.getEventDAO())
            val logRepository = LogRepository(db.getLogDAO())
            val finalImageRepository = ImageRepository(LocalStorageImageDAO.Final(context))
            // Same repository type as the line above but backed by the Tmp storage DAO rather than
            // Final; the factory receives them as separate positional arguments, so their order
            // there matters.
            val tmpImageRepository = ImageRepository(LocalStorageImageDAO.Tmp(context))
            val selfMonitoringRepository = SelfMonitoringRepository(db.getSelfMonitoringDAO())

            val syncDynatraceAPIService =
                SyncDynatraceAPIService(
                    syncRestClient = SyncRestClient(),
                    configurationController = configurationController,
                )
            val networkStatusProvider = NetworkStatusProviderImpl(context)
            // The same stop handler goes into the complex factory and is also exposed on the
            // result, so outside callers and the use cases share one instance.
            val stopHandler = SessionStopHandler()

            // A single retry manager is shared by the data-access and complex factories.
            val retryManager = RetryManagerImpl()
            val serializationUseCaseFactory = SerializationUseCaseFactory(configurationController)

            val dataAccessUseCaseFactory =
                DataAccessUseCaseFactory(
                    dataJobRepository,
                    screenshotRepository,
                    sessionImageRepository,
                    sessionRepository,
                    eventRepository,
                    logRepository,
                    finalImageRepository,
                    tmpImageRepository,
                    selfMonitoringRepository,
                    syncDynatraceAPIService,
                    configurationController,
                    retryManager,
                )

            // Built after the data-access and serialization factories because it takes both as
            // inputs.
            val complexUseCaseFactory =
                ComplexUseCaseFactory(
                    dataAccessUseCaseFactory = dataAccessUseCaseFactory,
                    serializationUseCaseFactory = serializationUseCaseFactory,
                    configurationController = configurationController,
                    networkStatusProvider = networkStatusProvider,
                    sessionStopHandler = stopHandler,
                    retryManager = retryManager,
                    timeProvider = SystemTimeProvider(),
                )

            val taskExecutor =
                TaskExecutorImpl(
                    dataAccessUseCaseFactory = dataAccessUseCaseFactory,
                    complexUseCaseFactory = complexUseCaseFactory,
                )

            // Exposes only the parts callers use directly; the repositories and other internals
            // stay reachable only through the factories and executor.
            return AgentInjection(
                networkStatusProvider = networkStatusProvider,
                taskExecutor = taskExecutor,
                dataAccessUseCaseFactory = dataAccessUseCaseFactory,
                sessionStopHandler = stopHandler,
            )
        }
    }
}
