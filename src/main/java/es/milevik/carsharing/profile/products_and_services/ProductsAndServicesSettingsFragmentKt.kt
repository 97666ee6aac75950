/*
 * True only if the customer's first extra fee exists and is valid.
 */
@file:JvmName("ProductsAndServicesSettingsFragmentKt")

package es.milevik.carsharing.profile.products_and_services

import es.milevik.carsharing.model.Customer

internal fun isFeeCheckEnabled(customer: Customer) =
    customer.extraFees?.firstOrNull()?.let {
        it.valid
    } == true
