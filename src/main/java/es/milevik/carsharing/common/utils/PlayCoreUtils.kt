package es.milevik.carsharing.common.utils

import android.app.Activity
import com.google.android.play.core.review.ReviewManagerFactory
import kotlin.coroutines.resume
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

private const val TAG = "PlayCoreUtils"

/**
 * Shows an in app review dialog.
 * Result is true once the review flow completes, false if it could not be requested.
 */
suspend fun Activity.launchReviewFlow(): Boolean = withContext(Dispatchers.IO) {
    // Suspends until one of the task listeners resumes. Each path resumes at most once.
    suspendCancellableCoroutine { continuation ->
        val reviewManager = ReviewManagerFactory.create(this@launchReviewFlow)
        reviewManager.requestReviewFlow().addOnCompleteListener { flowTask ->
            if (flowTask.isSuccessful) {
                // The complete listener runs whether the launch succeeded or failed, so the result
                // is true in both cases. It does not show whether a review was actually left.
                reviewManager.launchReviewFlow(this@launchReviewFlow, flowTask.result).addOnCompleteListener { continuation.resume(true) }
                        .addOnFailureListener {
                            Logger.w(TAG, it.localizedMessage ?: "", it)
                            // The complete listener has already resumed on failure
                            if (continuation.isActive) continuation.resume(false)
                        }
            } else {
                // A failed request resumes with false here, so the failure listener below finds
                // the continuation inactive.
                continuation.resume(false)
            }
        }.addOnFailureListener {
            Logger.w(TAG, it.localizedMessage ?: "", it)
            // The complete listener has already resumed on failure
            if (continuation.isActive) continuation.resume(false)
        }
    }
}
