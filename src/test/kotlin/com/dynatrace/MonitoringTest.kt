/*
 * Checks under Robolectric that a signed-in start, with the remote flag on, leaves the monitoring
 * agent in the expected state. It must have a current session, performance-level data collection
 * and the stored user's id as its user tag. At least one business event must be reported, and the
 * session-replay job must be pending with the JobScheduler.
 */
package com.dynatrace

import android.app.job.JobScheduler
import com.dynatrace.android.agent.Dynatrace
import com.dynatrace.android.agent.conf.DataCollectionLevel
import com.dynatrace.android.sessionreplay.core.executor.services.UseCaseQueueJobIntentService
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import es.milevik.carsharing.common.di.Injector
import es.milevik.carsharing.start.AppHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode

/** G4: the application starts monitoring; a logged-in customer's privacy choice opens it, and the API calls reach it. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // session replay draws the screens as the device does
class MonitoringTest {

    @Test
    fun `monitoring starts with the app, with the remote flag on, the log-in applies the customer's privacy options, and API calls are reported`() {
        AppHost.start()
        AppHost.signedIn()
        FirebaseRemoteConfig.serverValues["dynatraceEnable"] = true // the remote flag that lets monitoring run, as the config server holds it
        // Idled after the flag is set, so work queued by the start runs with the flag in place.
        AppHost.idle()
        AppHost.launchToMain()
        assertNotNull(Dynatrace.currentSession)
        assertEquals(DataCollectionLevel.PERFORMANCE, Dynatrace.privacyOptions.dataCollectionLevel)
        // The user tag must equal the stored user's id; if no user is stored, both sides are null
        // and the check still passes.
        assertEquals(Injector.localStorageManager.bffUser?.id, Dynatrace.userTag)
        // Events arrive asynchronously, so the test polls for a bizEvent instead of asserting
        // once.
        AppHost.until("a business event reported") { Dynatrace.reportedEvents.any { it.kind == "bizEvent" } }
        val jobs = RuntimeEnvironment.getApplication().getSystemService(JobScheduler::class.java)
        assertNotNull(jobs.getPendingJob(UseCaseQueueJobIntentService.JOB_ID)) // session replay queued its work for the device to run
    }
}
