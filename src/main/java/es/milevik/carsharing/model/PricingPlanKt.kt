/*
 * Finds a cached pricing plan for a reservation code. If no code is given, it uses the current
 * rental's reservation code. If there is still none, it returns the stored rate for the current
 * market. Otherwise it returns the stored rental's plan, but only when that rental's reservation
 * code matches.
 */
@file:JvmName("PricingPlanKt")

package es.milevik.carsharing.model

import es.milevik.carsharing.common.di.Injector
import es.milevik.carsharing.common.managers.MarketManager
import es.milevik.carsharing.common.managers.RentalManager
import es.milevik.carsharing.common.utils.Logger

fun getCachedPricingPlan(reservationCode: String? = null): PricingPlan? {
    Logger.d("GetPricingPlanUseCase", "Getting pricing from cache.")

    var code = reservationCode
    if (code == null) {
        val reservation = RentalManager.currentRental?.reservation
        code = if (reservation != null) {
            reservation.code
        } else {
            null
        }
        if (code == null) {
            val currentRates = Injector.localStorageManager.rate
            val rate = currentRates[MarketManager.getCurrentMarket()?.id ?: ""]

            if (rate == null) {
                return null
            }

            return rate
        }
    }

    val rental = Injector.localStorageManager.rental
    val cachedCode =
            rental?.reservation?.code
    // A code with no stored rental also lands here, because the cached code is then null and the
    // result is null.
    return if (code == cachedCode) {
        rental?.pricingPlan
    } else null
}

/**
 * Keys each plan by locationId, and where two plans share a location the later one in the list
 * wins.
 */
fun List<PricingPlan>.toLocationMap(): Map<String, PricingPlan> = associateBy { it.locationId }
