/*
 * Shows pending banners one at a time. Each has an image and either a single OK button or a
 * dismiss/more-info pair, and the pair appears only when the banner has a valid link and both
 * button texts. Banners come from the launching intent, from saved state after recreation, and
 * from BannerMonitor while fine-location permission is held. They collect in one set, and the
 * first entry is displayed. Every close, dismiss or link open notifies the observers, removes the
 * current banner, then shows the next one or finishes. Observers are registered in onStart and
 * cleared in onStop, which also stops the monitor so the next start can restart it.
 */
package es.milevik.carsharing.map.banners

import android.Manifest
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.viewbinding.ViewBinding
import com.google.gson.reflect.TypeToken
import es.milevik.carsharing.R
import es.milevik.carsharing.common.di.Injector
import es.milevik.carsharing.common.extensions.firstOrDefault
import es.milevik.carsharing.common.extensions.hasPermission
import es.milevik.carsharing.common.extensions.isValidUrl
import es.milevik.carsharing.common.extensions.loadUrl
import es.milevik.carsharing.common.helpers.launchUrl
import es.milevik.carsharing.common.navigation.Navigator
import es.milevik.carsharing.common.ui.base.ViewBindingBaseActivity
import es.milevik.carsharing.common.utils.Logger
import es.milevik.carsharing.databinding.BannerActivityBinding
import es.milevik.carsharing.model.Banner
import es.milevik.carsharing.model.getBtnText
import es.milevik.carsharing.model.getCloseName
import es.milevik.carsharing.model.getLink
import es.milevik.carsharing.model.getUrl
import es.milevik.carsharing.notifications.push.model.DeepLink

class BannerActivity :
    ViewBindingBaseActivity<BannerActivityBinding>(),
    BannerMonitor.Observer {

    companion object {
        const val EXTRA_BANNERS = "extra_banners"
        const val EXTRA_DEEPLINK = "extra_deeplink"
        const val EXTRA_LAST_BANNER = "extra_last_banner"
        private const val TAG = "BannerActivity"
    }

    override val bindingInflater: (LayoutInflater) -> ViewBinding = BannerActivityBinding::inflate

    /**
     * Insertion-ordered set: a banner already held is not added twice by the intent, restore or
     * monitor, and the earliest remaining one is shown.
     */
    private val banners = mutableSetOf<Banner>()
    /**
     * Null when no banner is left; observers then receive an empty string as the id.
     */
    private var currentBanner: Banner? = null
    private val observers = mutableSetOf<Observer>()
    /**
     * Set on every stop so the following onStart knows to restart the monitor that onStop shut
     * down.
     */
    private var monitorStopped = false

    override fun onSaveInstanceState(saveInstanceState: Bundle) {
        super.onSaveInstanceState(saveInstanceState)
        if (banners.isNotEmpty()) {
            // Serialized as JSON under BANNERS; onRestoreInstanceState reads the same key back.
            saveInstanceState.putString(
                "BANNERS",
                Injector.serializer.toJson(banners)
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Restoring here fills banners before onStart calls bind, so the restored queue is what
        // gets displayed.
        if (savedInstanceState != null) {
            onRestoreInstanceState(savedInstanceState)
        }
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        // The TypeToken keeps the generic Set<Banner> type so the serializer rebuilds Banner
        // elements rather than untyped maps.
        val type = object : TypeToken<Set<Banner>>() {}.type
        // Banners are only saved when there are any left to show
        val savedBanners = savedInstanceState.getString("BANNERS") ?: return
        banners.addAll(
            Injector.serializer.fromJson(savedBanners, type)
        )
    }

    override fun onStart() {
        super.onStart()
        // Added on each start and cleared on each stop, so analytics events are reported only
        // while the activity is started.
        observers += Injector.analyticsObservers.bannerObserver
        if (monitorStopped) {
            monitorStopped = false
            // Restarted only if permission is still granted, since it may have been revoked while
            // stopped.
            if (hasLocationPermission()) BannerMonitor.start(this)
        }
        // Runs on every start, so returning to the screen shows the first pending banner again and
        // reports it as shown again.
        bind()
    }

    override fun onStop() {
        super.onStop()
        observers.clear()
        monitorStopped = true
        BannerMonitor.stop(this)
    }

    @Suppress("OVERRIDE_DEPRECATION", "MissingSuperCall")
    override fun onBackPressed() {
        // With an empty fragment back stack, back acts as OK: the current banner is closed and the
        // next one is shown, or the activity finishes.
        if (supportFragmentManager.backStackEntryCount == 0) onOkClick() else supportFragmentManager.popBackStack()
    }

    override fun init(savedInstanceState: Bundle?) {
        binding.btnBannerOk.setOnClickListener { onOkClick() }

        // The intent extra is read only when nothing was restored, so a recreated screen is not
        // refilled with banners already handled.
        if (banners.isEmpty()) {
            getBannersExtra()
        }
        if (hasLocationPermission()) BannerMonitor.start(this)
    }

    /**
     * Merged into the set only; new banners are shown when bind next runs.
     */
    override fun onBannersEntered(banners: Set<Banner>) {
        Logger.d(TAG, "onBannersEntered: newBanners(${banners.size}) = $banners")
        this.banners += banners
        Logger.d(TAG, "onBannersEntered: banners(${this.banners.size}) = ${this.banners}")
    }

    private fun getBannersExtra() {
        // Holds a parcelable list, not JSON; it is null when the extra is absent, and then nothing
        // is added.
        val jsonString = intent.getParcelableArrayListExtra<Banner>(EXTRA_BANNERS)
        jsonString?.let { banners.addAll(it.toMutableSet()) }
    }

    private fun bind() {
        resetMoreInfoButton()
        currentBanner = banners.firstOrNull()
        currentBanner?.let { banner ->
            binding.ivBannerImage.loadUrl(banner.localizedImages.getUrl())
            val link = banner.localizedImages.getLink()
            val moreInfoButtonText = banner.localizedImages.getBtnText()
            val closeButtonText = banner.localizedImages.getCloseName()
            // Example: a valid link with texts "Info" and "Close" gives the two-button layout. If
            // the close text is blank, the OK button is shown instead, with that blank text.
            if (link.isValidUrl() && moreInfoButtonText.isNotBlank() && closeButtonText.isNotBlank()) {
                binding.btnBannerOk.visibility = View.GONE

                binding.btnBannerDismiss.apply {
                    visibility = View.VISIBLE
                    text = getString(R.string.BANNER_DISMISS_BTN, closeButtonText)
                    setOnClickListener {
                        Injector.salesforceService.sendGenericBannerCloseEvent(banner.bannerId)
                        onDismissLinkClick()
                    }
                }
                binding.btnBannerMoreInfo.apply {
                    visibility = View.VISIBLE
                    text = getString(R.string.BANNER_KNOW_MORE_BTN, moreInfoButtonText)
                    setOnClickListener {
                        Injector.salesforceService.sendGenericBannerClickEvent(banner.bannerId)
                        onOpenLinkClick(context, link)
                    }
                }
            } else {
                binding.btnBannerDismiss.visibility = View.GONE
                binding.btnBannerOk.apply {
                    visibility = View.VISIBLE
                    text = closeButtonText
                }
            }
        }
        // Fires even when no banner is current, reporting an empty id.
        observers.forEach {
            it.onBannerShown(currentBanner?.bannerId ?: "")
        }
    }

    private fun onOkClick() {
        observers.forEach {
            it.onBannerClosed(currentBanner?.bannerId ?: "")
        }
        // The same remove-then-next-or-finish step ends the dismiss and link handlers too.
        banners.remove(currentBanner)
        if (banners.isNotEmpty()) bind() else finish()
    }

    private fun onOpenLinkClick(
        context: Context,
        link: String
    ) {
        observers.forEach {
            it.onBannerLinkOpened(currentBanner?.bannerId ?: "")
        }
        try {
            // The link is compared exactly against each DeepLink schema; no match yields None.
            when (val deepLink = DeepLink.entries.firstOrDefault(DeepLink.None) { it.schema == link }) {
                DeepLink.None, DeepLink.Besty -> {
                    launchUrl(context, link)
                }

                else -> {
                    // Passes true when the current banner, still in the set, is the only one left.
                    Navigator.goToMainWithDeeplink(this, deepLink.schema, banners.size < 2)
                }
            }
            banners.remove(currentBanner)
            if (banners.isNotEmpty()) bind() else finish()
        } catch (e: Exception) {
            Logger.e(TAG, "Failed to open banner. Cause: ${e.message}")
        }
    }

    private fun onDismissLinkClick() {
        observers.forEach {
            it.onBannerLinkClosed(currentBanner?.bannerId ?: "")
        }
        banners.remove(currentBanner)
        if (banners.isNotEmpty()) bind() else finish()
    }

    private fun hasLocationPermission(): Boolean =
        hasPermission(Manifest.permission.ACCESS_FINE_LOCATION)

    /**
     * Runs first in bind, so a previous banner's link listener and text do not carry over when the
     * next banner uses the OK layout.
     */
    private fun resetMoreInfoButton() {
        binding.btnBannerMoreInfo.apply {
            setOnClickListener(null)
            text = null
            visibility = View.GONE
        }
    }

    /**
     * Every callback gets the current banner's id, or an empty string if there is none.
     */
    interface Observer {
        fun onBannerClosed(bannerId: String)
        fun onBannerLinkOpened(bannerId: String)
        fun onBannerLinkClosed(bannerId: String)
        fun onBannerShown(bannerId: String)
    }
}
