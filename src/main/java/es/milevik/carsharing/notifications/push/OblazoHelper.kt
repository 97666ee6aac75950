/*
 * Wraps the Oblazo push library for app startup, the default activity, customer login and logout,
 * and a language-based topic subscription. After init or a new user registration, topics are
 * fetched only when the device language differs from the language cached in local storage. The
 * helper then unsubscribes the previous topic, subscribes the one for the current language, and
 * writes the cache only after both calls succeed. Every step runs inside library callbacks, and a
 * failed step ends the chain without retrying.
 */
package es.milevik.carsharing.notifications.push

import android.app.Activity
import android.content.Context
import com.oblazo.android.Configuration
import com.oblazo.android.Oblazo
import com.oblazo.android.callbacks.DeviceCallback
import com.oblazo.android.callbacks.InitCallBack
import com.oblazo.android.callbacks.TopicsCallback
import com.oblazo.android.commons.models.Error
import com.oblazo.android.models.Device
import com.oblazo.android.models.Permission
import com.oblazo.android.models.Topic
import es.milevik.carsharing.R
import es.milevik.carsharing.common.di.Injector
import es.milevik.carsharing.common.utils.Logger
import java.util.Locale
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

object OblazoHelper {
    private const val TAG = "OblazoHelper"
    /**
     * Stands in for a blank cached language and is the preferred fallback topic when no topic
     * matches a language code.
     */
    private const val DEFAULT_TOPIC_CODE = "en"

    /**
     * Initializes the oblazo library and, once ready, syncs the topic subscription
     * with the current device language.
     */
    fun init(context: Context) {
        Oblazo.init(
            context,
            Configuration.Builder(context.getString(R.string.oblazo_app_key), context.getString(R.string.firebase_sender_id))
                    .build(),
            object : InitCallBack(context) {
                // Both first initialization and new user registration run the same topic sync,
                // each after calling the superclass handler.
                override fun onOblazoInitialized(
                    permissions: Array<out Permission>,
                    device: Device?
                ) {
                    Logger.d(TAG, "onOblazoInitialized: ")
                    super.onOblazoInitialized(permissions, device)
                    getNotificationTopics(context) { availableTopics ->
                        manageSubscriptions(context, availableTopics)
                    }
                }

                override fun onNewUserRegistered(device: Device) {
                    Logger.d(TAG, "onNewUserRegistered: ")
                    super.onNewUserRegistered(device)
                    getNotificationTopics(context) { availableTopics ->
                        manageSubscriptions(context, availableTopics)
                    }
                }

                override fun onErrorInitialized(error: Error) {
                    Logger.e(TAG, "onErrorInitialized: ")
                    super.onErrorInitialized(error)
                }
            }
        )
    }

    fun setDefaultActivity(context: Context, activity: Activity) {
        Oblazo.setDefaultActivity(context, activity)
    }

    internal fun getNotificationTopics(context: Context, onSuccess: (List<Topic>) -> Unit) {
        // Both languages are lowercased so that a cached "ES" matches a device "es". A null cache
        // becomes "" and so differs from any real device language, which makes the first run
        // always fetch.
        val currentLanguage = Locale.getDefault().language.lowercase(Locale.getDefault())
        val cachedLanguage = Injector.localStorageManager.language.orEmpty().lowercase(Locale.getDefault())
        // When the languages match, the subscription is assumed current and no network call is
        // made.
        if (currentLanguage == cachedLanguage) return

        getTopics(context) { availableTopics ->
            if (availableTopics.isNotEmpty()) {
                onSuccess(availableTopics)
            }
        }
    }

    internal fun manageSubscriptions(context: Context, availableTopics: List<Topic>) {
        val currentLanguage = Locale.getDefault().language.lowercase(Locale.getDefault())
        val cachedLanguage = Injector.localStorageManager.language.orEmpty().lowercase(Locale.getDefault())
            .ifBlank { DEFAULT_TOPIC_CODE }

        // The previous topic is the one matching the cached language (blank counts as
        // DEFAULT_TOPIC_CODE); when none matches, the default topic that was subscribed in its
        // place is used. Nothing happens only when no topics are available.
        (getTopicFromCode(topics = availableTopics, code = cachedLanguage)
            ?: availableTopics.takeIf { it.isNotEmpty() }?.let { getDefaultTopic(it) })?.let { previousTopic ->
            unsubscribeFromTopic(context, previousTopic) {
                // For example, with topics "en" and "es" and a device language of "fr", no code
                // matches and the "en" topic is chosen. If no "en" topic exists either, the first
                // topic in the list is used.
                val newTopic = getTopicFromCode(topics = availableTopics, code = currentLanguage) ?: getDefaultTopic(availableTopics)
                subscribeToTopic(context, newTopic) {
                    // Writing the cache last means that a failed unsubscribe or subscribe leaves
                    // the old language stored, so the next init sees a mismatch and retries.
                    updateCachedLanguage(currentLanguage)
                }
            }
        }
    }

    /**
     * Suspends until the library reports back on linking customerCode to this device.
     */
    suspend fun logIn(context: Context, customerCode: String) = suspendCancellableCoroutine<Unit> { continuation ->
        Oblazo.logIn(context, customerCode, object : DeviceCallback(context) {
            override fun onSuccess(device: Device) {
                continuation.resume(Unit)
            }

            // Resumes normally even on failure, so the caller continues and only the log records
            // the error.
            override fun onFail(error: Error?) {
                Logger.e(TAG, message = "Error setting external code for customer $customerCode: ${error?.errorMessage ?: ""}")
                continuation.resume(Unit)
            }
        })
    }

    /**
     * Unlinks the customer the same way, also resuming normally when the library call fails.
     */
    suspend fun logOut(context: Context) = suspendCancellableCoroutine<Unit> { continuation ->
        Oblazo.logOut(context, object : DeviceCallback(context) {
            override fun onSuccess(device: Device) {
                continuation.resume(Unit)
            }

            override fun onFail(error: Error?) {
                Logger.e(TAG, message = "Error removing external code for customer: ${error?.errorMessage ?: ""}")
                continuation.resume(Unit)
            }
        })
    }

    private fun getTopics(context: Context, onTopicsFetched: (List<Topic>) -> Unit) {
        Oblazo.topicsList(context, object : TopicsCallback() {
            override fun onSuccess(topics: Array<out Topic>) {
                Logger.d(TAG, message = "Oblazo topics fetched successfully: $topics")
                onTopicsFetched(topics.toList())
            }

            // A fetch error is turned into an empty list, which callers treat as "nothing to do".
            override fun onFail(error: Error) {
                Logger.e(TAG, message = "Error getting Oblazo topics: ${error.errorMessage}")
                onTopicsFetched(emptyList())
            }
        })
    }

    internal fun getTopicFromCode(topics: List<Topic>, code: String): Topic? {
        return topics.firstOrNull { it.code == code }
    }

    internal fun getDefaultTopic(topics: List<Topic>): Topic {
        // Calls first() on the list, so an empty list would throw. Every call in this object
        // reaches this point only with a non-empty list.
        return (topics.firstOrNull { it.code == DEFAULT_TOPIC_CODE }) ?: topics.first()
    }

    private fun unsubscribeFromTopic(context: Context, topic: Topic, onSuccess: () -> Unit) {
        Oblazo.topicsUnsubscribe(context, arrayOf(topic), object : TopicsCallback() {
            override fun onSuccess(topics: Array<out Topic>) {
                Logger.d(TAG, message = "Oblazo topic ${topic.code} unsubscribed successfully")
                onSuccess()
            }

            override fun onFail(error: Error) {
                // On failure onSuccess is never called, so the subscribe step and the cache update
                // are skipped.
                Logger.e(TAG, message = "Error unsubscribing from topic ${topic.code}, ${error.errorMessage}")
            }
        })
    }

    internal fun subscribeToTopic(context: Context, topic: Topic, onSuccess: () -> Unit) {
        Oblazo.topicsSubscribe(context, arrayOf(topic), object : TopicsCallback() {
            override fun onSuccess(topics: Array<out Topic>) {
                Logger.d(TAG, message = "Oblazo topic ${topic.code} subscribed successfully")
                onSuccess()
            }

            override fun onFail(error: Error) {
                // On failure the cached language stays as it was, so the current language is not
                // recorded.
                Logger.e(TAG, message = "Error subscribing from topic ${topic.code}, ${error.errorMessage}")
            }
        })
    }

    internal fun updateCachedLanguage(currentLanguage: String) {
        // This is the value read back in getNotificationTopics and manageSubscriptions to choose
        // the previous topic.
        Injector.localStorageManager.language = currentLanguage
    }
}
