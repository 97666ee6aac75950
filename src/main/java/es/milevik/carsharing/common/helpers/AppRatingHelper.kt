/*
 * Launches the review flow from an activity until a launch returns true, counting every attempt in
 * local storage.
 */
package es.milevik.carsharing.common.helpers

import android.app.Activity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import es.milevik.carsharing.common.di.Injector
import es.milevik.carsharing.common.utils.launchReviewFlow
import kotlinx.coroutines.launch

/**
 * Asks for a store rating after a well rated trip, until the user has gone through the review.
 */
class AppRatingHelper {

    private val localStorageManager = Injector.localStorageManager

    fun showRatingAppDialog(activity: Activity) {
        if (localStorageManager.hasUserRatedAppAlready) return
        // An activity that is not a lifecycle owner gets no prompt.
        val owner = activity as? LifecycleOwner ?: return
        owner.lifecycleScope.launch {
            // Counted before the flow runs, so attempts that return false are counted too.
            localStorageManager.ratingAppDialogTimesShown += 1
            // Only a true result stops later prompts.
            if (activity.launchReviewFlow()) {
                localStorageManager.hasUserRatedAppAlready = true
            }
        }
    }
}
