/*
 * Logs an analytics event tagged with the customer code when ProfileDataFragment reports an edit
 * click or a save click through its observer interface.
 */
package es.milevik.carsharing.analytics.observers.profile

import es.milevik.carsharing.analytics.AnalyticsEngine
import es.milevik.carsharing.analytics.model.UserIdEventData
import es.milevik.carsharing.common.di.Injector
import es.milevik.carsharing.profile.data.ProfileDataFragment

class AnalyticsMyDataObserver : ProfileDataFragment.Observer {

    private val analyticsEngine by lazy { Injector.analyticsEngine }
    /**
     * Read lazily on the first click and then cached, so both click events carry that same code.
     */
    private val customerCode by lazy { Injector.localStorageManager.customer.code }

    override fun onEditClick() {
        analyticsEngine.logUserIdEvent(
            event = AnalyticsEngine.Event.my_data_edit,
            userIdEventData = UserIdEventData(customerCode = customerCode)
        )
    }

    override fun onSaveClick() {
        analyticsEngine.logUserIdEvent(
            event = AnalyticsEngine.Event.my_data_save_changes,
            userIdEventData = UserIdEventData(customerCode = customerCode)
        )
    }
}
