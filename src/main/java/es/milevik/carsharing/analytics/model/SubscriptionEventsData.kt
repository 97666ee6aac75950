/*
 * Bundle conversions for subscription buy and cancel clicks; each sends only the product id.
 */
package es.milevik.carsharing.analytics.model

import android.os.Bundle

fun BuySubscriptionClickEventData.asBundle(): Bundle {
    return Bundle().apply {
        putString("product_id", productId)
    }
}

fun CancelSubscriptionClickEventData.asBundle(): Bundle {
    return Bundle().apply {
        putString("product_id", productId)
    }
}
