/*
 * Tells release builds from debuggable ones and, for release builds only, looks for an su binary
 * at fixed paths to decide whether the app should stop.
 */
package es.milevik.carsharing.common.helpers

import android.content.pm.ApplicationInfo
import es.milevik.carsharing.common.di.Injector
import java.io.File

object DeviceHelper {

    /**
     * Checked with File.exists, so any one path that exists is enough.
     */
    private val suPaths = listOf(
        "/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/sd/xbin/su",
        "/system/bin/failsafe/su", "/data/local/su", "/data/local/bin/su", "/data/local/xbin/su"
    )

    /**
     * A release build (not debuggable) counts as the production environment.
     */
    fun isProdEnv(): Boolean =
        Injector.appContext.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE == 0

    /**
     * A production build does not run on a rooted device: one with an su binary.
     */
    fun stopAppRun(): Boolean = isProdEnv() && suPaths.any { File(it).exists() }
}
