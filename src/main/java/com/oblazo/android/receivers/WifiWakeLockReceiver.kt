/*
 * Turns an alarm broadcast into a JobScheduler job. Intents with any other action are ignored, and
 * the matching one schedules WifiStatusService to run at once.
 */
package com.oblazo.android.receivers

import android.app.job.JobInfo
import android.app.job.JobScheduler
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import com.oblazo.android.services.WifiStatusService

/**
 * Receives the network alarm and runs WifiStatusService, which reads the Wi-Fi state and sets the
 * next alarm.
 */
class WifiWakeLockReceiver : BroadcastReceiver() {

    companion object {
        const val ACTION_NETWORK_ALARM = "WifiWakeLockReceiver.Action.NETWORK_ALARM"
        /**
         * A fixed job id means scheduling again replaces a pending job, so repeated alarms never
         * queue several runs.
         */
        private const val JOB_ID = 50013
    }

    override fun onReceive(context: Context, intent: Intent?) {
        if (intent?.action == ACTION_NETWORK_ALARM) {
            // A missing scheduler service leaves the nullable cast null, and then nothing is
            // scheduled.
            val jobScheduler = context.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler?
            jobScheduler?.schedule(
                JobInfo.Builder(JOB_ID, ComponentName(context, WifiStatusService::class.java))
                    .setOverrideDeadline(0)
                    .build()
            )
        }
    }
}
