/*
 * Logs taps on the profile screen. The four menu entries send only the customer code. Both logout
 * choices also send a fixed origin label. Accepting a logout also tells the Salesforce service
 * that the customer logged out, after the analytics event is logged.
 */
package es.milevik.carsharing.analytics.observers.profile

import es.milevik.carsharing.analytics.AnalyticsEngine
import es.milevik.carsharing.analytics.model.OriginUserIdEventData
import es.milevik.carsharing.analytics.model.UserIdEventData
import es.milevik.carsharing.common.di.Injector
import es.milevik.carsharing.profile.ProfileFragment

internal class AnalyticsProfileObserver : ProfileFragment.Observer {

    private val analyticsEngine: AnalyticsEngine<*> by lazy { Injector.analyticsEngine }

    /**
     * By lazy, the code is read once, on first use, and cached; after a logout this observer keeps
     * sending the code it first read.
     */
    private val customerCode: String by lazy {
        Injector.localStorageManager.customer.code
    }

    /**
     * Fixed label sent with both logout events so they can be told apart from logouts triggered
     * elsewhere.
     */
    private val origin: String = "profile"

    override fun onMyDataClick() {
        analyticsEngine.logUserIdEvent(
            AnalyticsEngine.Event.profile_my_data,
            UserIdEventData(customerCode = customerCode)
        )
    }

    override fun onMyTripsClick() {
        analyticsEngine.logUserIdEvent(
            AnalyticsEngine.Event.profile_my_trips,
            UserIdEventData(customerCode = customerCode)
        )
    }

    override fun onMyPaymentsClick() {
        analyticsEngine.logUserIdEvent(
            AnalyticsEngine.Event.profile_my_cards,
            UserIdEventData(customerCode = customerCode)
        )
    }

    override fun onMyPromosClick() {
        analyticsEngine.logUserIdEvent(
            AnalyticsEngine.Event.profile_my_promotions,
            UserIdEventData(customerCode = customerCode)
        )
    }

    /**
     * The analytics event is logged before the logout is reported to the Salesforce service.
     */
    override fun onLogoutAcceptClick() {
        analyticsEngine.logOriginUserIdEvent(
            event = AnalyticsEngine.Event.profile_logout_ok,
            originUserIdEventData = OriginUserIdEventData(origin = origin, customerCode = customerCode)
        )
        // Only the accept path notifies this service; cancelling does not.
        Injector.salesforceService.sendCustomerLogoutEvent()
    }

    /**
     * Logs the same payload as the accept path under the cancel event name, with no further call.
     */
    override fun onLogoutCancelClick() {
        analyticsEngine.logOriginUserIdEvent(
            event = AnalyticsEngine.Event.profile_logout_cancel,
            originUserIdEventData = OriginUserIdEventData(origin = origin, customerCode = customerCode)
        )
    }
}
