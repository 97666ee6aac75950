package com.dynatrace

import com.dynatrace.android.agent.Dynatrace
import com.dynatrace.android.agent.conf.DataCollectionLevel
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import es.milevik.carsharing.common.di.Injector
import es.milevik.carsharing.start.AppHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** G4: the application starts monitoring; a logged-in customer's privacy choice opens it, and the API calls reach it. */
@RunWith(RobolectricTestRunner::class)
class MonitoringTest {

    @Test
    fun `monitoring starts with the app, with the remote flag on, the log-in applies the customer's privacy options, and API calls are reported`() {
        AppHost.start()
        AppHost.signedIn()
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(mapOf("dynatraceEnable" to true)) // the remote flag that lets monitoring run
        AppHost.idle()
        AppHost.launchToMain()
        assertNotNull(Dynatrace.currentSession)
        assertEquals(DataCollectionLevel.PERFORMANCE, Dynatrace.privacyOptions.dataCollectionLevel)
        assertEquals(Injector.localStorageManager.bffUser?.id, Dynatrace.userTag)
        AppHost.idle(1000)
        assertTrue(Dynatrace.reportedEvents.toString(), Dynatrace.reportedEvents.any { it.kind == "bizEvent" })
    }
}
