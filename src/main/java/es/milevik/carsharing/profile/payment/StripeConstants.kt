/*
 * Holds, as a single compile-time constant, the publishable key handed to the Stripe payment
 * sheet.
 */
package es.milevik.carsharing.profile.payment

/**
 * Stripe settings of the app. The payment sheet here is the stand-in in stubs/com/stripe, which
 * takes any key; a real build sets its own publishable key.
 */
object StripeConstants {
    const val STRIPE_PUBLISHABLE_KEY = "pk_test_local"
}
