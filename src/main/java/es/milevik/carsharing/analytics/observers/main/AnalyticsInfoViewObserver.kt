/*
 * Logs info view show and hide events for the current customer, with the shown view's type name on
 * show.
 */
package es.milevik.carsharing.analytics.observers.main

import es.milevik.carsharing.analytics.AnalyticsEngine.Event
import es.milevik.carsharing.analytics.model.InfoViewEventData
import es.milevik.carsharing.analytics.model.UserIdEventData
import es.milevik.carsharing.common.di.Injector
import es.milevik.carsharing.common.ui.base.BaseActivity

class AnalyticsInfoViewObserver : BaseActivity.Observer {

    private val analyticsEngine by lazy { Injector.analyticsEngine }

    /**
     * Read from local storage once, on first use, and kept for the observer's lifetime.
     */
    private val customerCode: String by lazy { Injector.localStorageManager.customer.code }

    override fun onInfoViewShown(type: BaseActivity.Observer.InfoViewType) {
        analyticsEngine.logInfoViewEvent(Event.toast_shown, InfoViewEventData(customerCode, type.name))
    }

    override fun onInfoViewHidden() {
        // Hide carries only the customer code, with no view type.
        analyticsEngine.logUserIdEvent(Event.toast_hidden, UserIdEventData(customerCode))
    }

}
