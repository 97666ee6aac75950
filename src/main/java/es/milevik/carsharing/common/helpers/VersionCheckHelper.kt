/*
 * Fetches remote config, reads its minimum and recommended versions, and compares the installed
 * version string against them. It hands the resulting VersionStatus to the caller's callback.
 * Versions compare numerically part by part, so "5.10" counts as newer than "5.9". The minimum
 * check runs before the recommended check.
 */
package es.milevik.carsharing.common.helpers

import com.google.firebase.remoteconfig.FirebaseRemoteConfig

import es.milevik.carsharing.common.firebase.FirebaseConfigHelper
import es.milevik.carsharing.common.firebase.minimumVersion
import es.milevik.carsharing.common.firebase.recommendedVersion
import es.milevik.carsharing.common.utils.Logger

object VersionCheckHelper {
    private const val TAG = "VersionCheckHelper"

    /**
     * The callback runs inside FirebaseConfigHelper's fetch callback, so its timing and thread
     * depend on that helper rather than on this call.
     */
    fun getVersionStatus(callback: (VersionStatus) -> Unit) {
        FirebaseConfigHelper.fetchRemoteConfig { remoteConfig ->
            val status = getVersionStatus(remoteConfig)
            callback(status)
        }
    }

    private fun getVersionStatus(remoteConfig: FirebaseRemoteConfig): VersionStatus {
        val recommendedVersion = remoteConfig.recommendedVersion
        val minimumVersion = remoteConfig.minimumVersion

        // Version of the installed app
        val currentVersion = "5.3.0"
        // The order matters, because a version below the minimum is also below the recommended.
        // For example, with current 5.3.0, minimum 5.4 and recommended 6.0, the result is
        // Deprecated. With minimum 5.0 and recommended 5.3.1, it is UpdateNeeded.
        return when {
            isOlderThan(currentVersion, minimumVersion) -> VersionStatus.Deprecated
            isOlderThan(currentVersion, recommendedVersion) -> VersionStatus.UpdateNeeded
            else -> VersionStatus.UpToDate
        }
    }

    private fun isOlderThan(current: String, target: String): Boolean {
        return compareVersionStrings(current, target) < 0
    }

    // Compares dot-separated versions part by part; missing parts count as 0,
    // and an unparseable part makes the versions count as equal.
    private fun compareVersionStrings(version1: String, version2: String): Int {
        val v1 = version1.split(".")
        val v2 = version2.split(".")
        val size = maxOf(v1.size, v2.size)

        for (i in 0 until size) {
            // Earlier parts decide first, so a bad part is only reached if all parts before it
            // match. For example, "5.2.x" against "5.3.0" returns -1 at the second part.
            try {
                val p1 = if (i < v1.size) v1[i].toInt() else 0
                val p2 = if (i < v2.size) v2[i].toInt() else 0
                if (p1 < p2) return -1
                if (p1 > p2) return 1
            } catch (e: Exception) {
                Logger.e(TAG, "Error comparing versions: ${e.message}", e)
                return 0
            }
        }
        return 0
    }
}
