/*
 * Connects the app to the Oblazo push SDK. It initialises the SDK, links or unlinks a customer,
 * keeps language and consent topic subscriptions in step, and passes the push token on to Adjust.
 * SDK callbacks drive all of it. After initialisation the language flow runs in a fixed order:
 * fetch topics, unsubscribe the old one, subscribe the new one, then cache the language, and each
 * step runs only on the previous one's success. Shared state lives in
 * Injector.localStorageManager: the cached language, the last token forwarded to Adjust, and the
 * legal documents that decide consent topics.
 */
package es.milevik.carsharing.notifications.push

import android.app.Activity
import android.content.Context
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.oblazo.android.Configuration
import com.oblazo.android.Oblazo
import com.oblazo.android.callbacks.DeviceCallback
import com.oblazo.android.callbacks.InitCallBack
import com.oblazo.android.callbacks.TopicsCallback
import com.oblazo.android.commons.models.Error
import com.oblazo.android.commons.utils.PreferenceUtils
import com.oblazo.android.models.Device
import com.oblazo.android.models.Permission
import com.oblazo.android.models.Topic
import es.milevik.carsharing.common.adjust.AdjustHelper
import es.milevik.carsharing.common.di.Injector
import es.milevik.carsharing.common.firebase.oblazoTopics
import es.milevik.carsharing.common.utils.Logger
import java.util.Locale
import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Singleton with only constants of its own; all mutable state is read from and written to local
 * storage, so every caller shares it.
 */
object OblazoService {

    private const val TAG = "OblazoService"
    /**
     * Language code of the fallback topic; it also stands in as the old language when none has
     * been cached yet.
     */
    private const val DEFAULT_TOPIC_CODE = "en"

    fun init(context: Context) {
        Oblazo.init(
            context,
            Configuration.Builder("YOUR_OBLAZO_APP_KEY", "YOUR_SENDER_ID").build(),
            object : InitCallBack(context) {
                // On each initialisation, language topics and consent topics are reconciled side
                // by side, each through its own topic list request.
                override fun onOblazoInitialized(permissions: Array<out Permission>, device: Device?) {
                    Logger.d(TAG, "onOblazoInitialized: ")
                    Logger.d(TAG, "deviceId: ${device?.deviceId ?: "null"}")
                    super.onOblazoInitialized(permissions, device)
                    getNotificationTopics(context = context) { topics ->
                        manageSubscriptions(context, topics)
                    }
                    manageConsentTopics(context)
                }

                // A new registration forwards the device's push token to Adjust and reconciles
                // language topics; consent topics are handled only on the initialisation path.
                override fun onNewUserRegistered(device: Device?) {
                    Logger.d(TAG, "onNewUserRegistered: ")
                    Logger.d(TAG, "deviceId: ${device?.deviceId ?: "null"}")
                    super.onNewUserRegistered(device)
                    // A missing token is stored as an empty string, which still counts as a change
                    // if a real token was stored before.
                    setAdjustToken(device?.pushToken ?: "", context)
                    getNotificationTopics(context = context) { topics ->
                        manageSubscriptions(context, topics)
                    }
                }

                override fun onErrorInitialized(error: Error) {
                    Logger.e(TAG, "onErrorInitialized: ${error.errorMessage}")
                    super.onErrorInitialized(error)
                }
            },
        )
    }

    fun setDefaultActivity(context: Context, activity: Activity) {
        Oblazo.setDefaultActivity(context, activity)
    }

    suspend fun logIn(context: Context, customerCode: String) {
        // Suspends until the SDK answers. Success and failure both resume with Unit, so callers
        // cannot tell the outcomes apart and failures show only in the log.
        suspendCancellableCoroutine { continuation ->
            Oblazo.logIn(
                context,
                customerCode,
                object : DeviceCallback(context) {
                    override fun onSuccess(device: Device) {
                        // The token of the device returned by login is compared with the stored
                        // one and, if it differs, forwarded to Adjust before the caller resumes.
                        setAdjustToken(device.pushToken ?: "", context)
                        continuation.resume(Unit)
                    }

                    override fun onFail(error: Error?) {
                        Logger.e(TAG, "Error setting external code for customer $customerCode: ${error?.errorMessage ?: ""}")
                        continuation.resume(Unit)
                    }
                },
            )
        }
    }

    suspend fun logOut(context: Context) {
        // Same pattern as logIn: resumes with Unit on either outcome, after syncing the token on
        // success.
        suspendCancellableCoroutine { continuation ->
            Oblazo.logOut(
                context,
                object : DeviceCallback(context) {
                    override fun onSuccess(device: Device) {
                        setAdjustToken(device.pushToken ?: "", context)
                        continuation.resume(Unit)
                    }

                    override fun onFail(error: Error?) {
                        Logger.e(TAG, "Error removing external code for customer: ${error?.errorMessage ?: ""}")
                        continuation.resume(Unit)
                    }
                },
            )
        }
    }

    // Topics are only fetched when the device language differs from the cached one
    @Suppress("MemberVisibilityCanBePrivate")
    internal fun getNotificationTopics(context: Context, onSuccess: (List<Topic>) -> Unit) {
        val currentLanguage = Locale.getDefault().language.lowercase(Locale.getDefault())
        val cachedLanguage = Injector.localStorageManager.language.orEmpty().lowercase(Locale.getDefault())
        // Example: a device in Spanish with "es" cached returns here without any request; with
        // nothing cached, the empty string differs from "es", so topics are fetched.
        if (currentLanguage == cachedLanguage) {
            return
        }
        // An empty list, which is also what a failed fetch delivers, is dropped here, so
        // manageSubscriptions never receives one from this path.
        getTopics(context) { topics ->
            if (topics.isNotEmpty()) {
                onSuccess(topics)
            }
        }
    }

    @Suppress("MemberVisibilityCanBePrivate")
    internal fun manageSubscriptions(context: Context, topics: List<Topic>) {
        val currentLanguage = Locale.getDefault().language.lowercase(Locale.getDefault())
        val cachedLanguage = Injector.localStorageManager.language.orEmpty().lowercase(Locale.getDefault()).ifBlank { DEFAULT_TOPIC_CODE }
        // When no topic matches the cached language (or "en" when nothing is cached), the
        // fallback topic is taken as the old one. Nothing is done when the list is empty.
        val oldTopic = getTopicFromCode(topics, cachedLanguage) ?: topics.takeIf { it.isNotEmpty() }?.let { getDefaultTopic(it) } ?: return
        // Each step runs only from the previous step's success callback. If the unsubscribe or
        // subscribe fails, the language is not cached, so the next initialisation compares unequal
        // and tries again.
        unsubscribeFromTopic(context, oldTopic) {
            // Example: cached empty, device "es", topics [en, es, fr]. The old topic is "en",
            // which is unsubscribed; "es" is subscribed and "es" is cached. With device "de" and
            // no "de" topic, "en" is subscribed but "de" is cached, so later starts skip the
            // fetch.
            val newTopic = getTopicFromCode(topics, currentLanguage) ?: getDefaultTopic(topics)
            subscribeToTopic(context, newTopic) {
                updateCachedLanguage(currentLanguage)
            }
        }
    }

    /**
     * Turns the SDK's array callback into a list. Failures arrive as an empty list rather than an
     * error, so callers must treat empty as nothing to do.
     */
    private fun getTopics(context: Context, onTopicsFetched: (List<Topic>) -> Unit) {
        Oblazo.topicsList(
            context,
            object : TopicsCallback() {
                override fun onSuccess(topics: Array<Topic>) {
                    Logger.d(TAG, "Oblazo topics fetched successfully: $topics")
                    onTopicsFetched(topics.toList())
                }

                override fun onFail(error: Error) {
                    Logger.e(TAG, "Error getting Oblazo topics: ${error.errorMessage}")
                    onTopicsFetched(emptyList())
                }
            },
        )
    }

    /**
     * The comparison is exact and case-sensitive: a topic coded "ES" would not match the lowered
     * "es".
     */
    private fun getTopicFromCode(topics: List<Topic>, code: String): Topic? {
        return topics.firstOrNull { it.code == code }
    }

    /**
     * Precondition: topics is non-empty, because first() throws otherwise. Prefers the "en" topic,
     * then falls back to the list's first entry.
     */
    private fun getDefaultTopic(topics: List<Topic>): Topic {
        return topics.firstOrNull { it.code == DEFAULT_TOPIC_CODE } ?: topics.first()
    }

    /**
     * A failure only logs and never calls onSuccess, which ends the chain in manageSubscriptions.
     */
    private fun unsubscribeFromTopic(context: Context, topic: Topic, onSuccess: () -> Unit) {
        Oblazo.topicsUnsubscribe(
            context,
            arrayOf(topic),
            object : TopicsCallback() {
                override fun onSuccess(topics: Array<Topic>) {
                    Logger.d(TAG, "Oblazo topic ${topic.code} unsubscribed successfully")
                    onSuccess()
                }

                override fun onFail(error: Error) {
                    Logger.e(TAG, "Error unsubscribing from topic ${topic.code}, ${error.errorMessage}")
                }
            },
        )
    }

    @Suppress("MemberVisibilityCanBePrivate")
    internal fun unsubscribeFromTopics(context: Context, topics: Array<Topic>, onSuccess: () -> Unit) {
        Oblazo.topicsUnsubscribe(
            context,
            topics,
            object : TopicsCallback() {
                override fun onSuccess(topics: Array<Topic>) {
                    Logger.d(TAG, "Oblazo ${topics.size} topics unsubscribed successfully")
                    onSuccess()
                }

                override fun onFail(error: Error) {
                    Logger.e(TAG, "Error unsubscribing from ${topics.size} topics, ${error.errorMessage}")
                }
            },
        )
    }

    /**
     * As with unsubscribeFromTopic, a failure ends the chain, so updateCachedLanguage is skipped.
     */
    private fun subscribeToTopic(context: Context, topic: Topic, onSuccess: () -> Unit) {
        Oblazo.topicsSubscribe(
            context,
            arrayOf(topic),
            object : TopicsCallback() {
                override fun onSuccess(topics: Array<Topic>) {
                    Logger.d(TAG, "Oblazo topic ${topic.code} subscribed successfully")
                    onSuccess()
                }

                override fun onFail(error: Error) {
                    Logger.e(TAG, "Error subscribing from topic ${topic.code}, ${error.errorMessage}")
                }
            },
        )
    }

    @Suppress("MemberVisibilityCanBePrivate")
    internal fun subscribeToTopics(context: Context, topics: Array<Topic>, onSuccess: () -> Unit) {
        Oblazo.topicsSubscribe(
            context,
            topics,
            object : TopicsCallback() {
                override fun onSuccess(topics: Array<Topic>) {
                    Logger.d(TAG, "Oblazo ${topics.size} topics subscribed successfully")
                    onSuccess()
                }

                override fun onFail(error: Error) {
                    Logger.e(TAG, "Error subscribing from ${topics.size} topics, ${error.errorMessage}")
                }
            },
        )
    }

    /**
     * Called only after a successful subscription, so the cached language records which language
     * topic was last subscribed.
     */
    private fun updateCachedLanguage(currentLanguage: String) {
        Injector.localStorageManager.language = currentLanguage
    }

    fun getPushToken(context: Context): String {
        // Returns an empty string instead of null when the SDK has stored no token.
        return PreferenceUtils.getPushToken(context) ?: ""
    }

    fun setPushToken(context: Context, token: String) {
        PreferenceUtils.setPushToken(context, token)
    }

    @Suppress("MemberVisibilityCanBePrivate")
    internal fun setAdjustToken(newToken: String, context: Context) {
        // Adjust is notified only when the token differs from the last one stored, so repeated
        // logins with the same token make no call.
        if (newToken != Injector.localStorageManager.notificationsToken) {
            Injector.localStorageManager.notificationsToken = newToken
            AdjustHelper.setPushToken(newToken, context)
        }
    }

    @Suppress("MemberVisibilityCanBePrivate")
    internal fun manageConsentTopics(context: Context) {
        // Makes its own topic list request, separate from getTopics, and uses each topic's
        // isSubscribed flag to decide what to change.
        Oblazo.topicsList(
            context,
            object : TopicsCallback() {
                override fun onSuccess(topics: Array<Topic>) {
                    // Work moves to the main dispatcher under a fresh Job. Any exception thrown
                    // inside, for example from remote config or storage, is caught and logged
                    // rather than escaping the SDK callback.
                    CoroutineScope(Job() + Dispatchers.Main).launch {
                        try {
                            Logger.d(TAG, "Oblazo topics fetched successfully: $topics")
                            val docs = Injector.localStorageManager.legalDocuments
                            // With no stored legal documents, every topic the SDK listed is
                            // unsubscribed, language topics included.
                            if (docs.isEmpty()) {
                                unsubscribeFromTopics(context, topics) {
                                    Logger.d(TAG, "Customer docs was empty. Unsubscribed from all topics")
                                }
                            } else {
                                val remoteConfigInstance = FirebaseRemoteConfig.getInstance()
                                // Maps a legal document id to the code of the topic that stands
                                // for its consent; when the map is null, no changes are queued.
                                val oblazoMap = remoteConfigInstance.oblazoTopics
                                val topicsList = topics.toList()
                                val toAddList = mutableListOf<Topic>()
                                val toRemoveList = mutableListOf<Topic>()
                                // Example: document "d1" is accepted and mapped to topic "promo",
                                // which is not subscribed, so "promo" goes to toAddList. If "d1"
                                // were rejected while "promo" was subscribed, it would go to
                                // toRemoveList. Documents with no matching topic are skipped.
                                docs.forEach { (categoryId, documents) ->
                                    documents.forEach { document ->
                                        val topicCode = oblazoMap?.get(document.id)
                                        val topic = topicsList.firstOrNull { it.code == topicCode }
                                        topic?.apply {
                                            if (document.isAccept && oblazoMap != null && !this.isSubscribed) {
                                                toAddList.add(this)
                                            }
                                            if (!document.isAccept && oblazoMap != null && this.isSubscribed) {
                                                toRemoveList.add(this)
                                            }
                                        }
                                    }
                                }
                                // Both requests are sent without waiting for each other, and their
                                // results are only logged.
                                subscribeToTopics(context, toAddList.toTypedArray()) {}
                                unsubscribeFromTopics(context, toRemoveList.toTypedArray()) {}
                            }
                        } catch (e: Exception) {
                            Logger.e(TAG, "Oblazo manageConsentTopics onSuccess failed. Cause: $e")
                        }
                    }
                }

                override fun onFail(error: Error) {
                    Logger.e(TAG, "Error getting Oblazo topics: ${error.errorMessage}")
                }
            },
        )
    }
}
