/*
 * Records banner interactions as analytics events. All four callbacks send the same
 * BannerEventData, built from the current customer code and the banner id. They differ only in the
 * event constant passed to logBannerEvent, so the event name alone tells showing, closing, opening
 * the link and closing the link apart.
 */
package es.milevik.carsharing.analytics.observers.map

import es.milevik.carsharing.analytics.AnalyticsEngine
import es.milevik.carsharing.analytics.model.BannerEventData
import es.milevik.carsharing.common.di.Injector
import es.milevik.carsharing.map.banners.BannerActivity

class AnalyticsBannerObserver : BannerActivity.Observer {

    private val analyticsEngine: AnalyticsEngine<*> by lazy { Injector.analyticsEngine }
    /**
     * Read anew on each call, so events use whichever customer is stored at that moment.
     */
    private val customerCode get() = Injector.localStorageManager.customer.code

    override fun onBannerShown(bannerId: String) {
        analyticsEngine.logBannerEvent(
            event = AnalyticsEngine.Event.banner_shown,
            bannerEventData = BannerEventData(customerCode, bannerId)
        )
    }

    override fun onBannerClosed(bannerId: String) {
        analyticsEngine.logBannerEvent(
            event = AnalyticsEngine.Event.banner_closed,
            bannerEventData = BannerEventData(customerCode, bannerId)
        )
    }

    override fun onBannerLinkOpened(bannerId: String) {
        analyticsEngine.logBannerEvent(
            event = AnalyticsEngine.Event.banner_button_link,
            bannerEventData = BannerEventData(customerCode, bannerId)
        )
    }

    override fun onBannerLinkClosed(bannerId: String) {
        analyticsEngine.logBannerEvent(
            event = AnalyticsEngine.Event.banner_button_link_closed,
            bannerEventData = BannerEventData(customerCode, bannerId)
        )
    }

}
