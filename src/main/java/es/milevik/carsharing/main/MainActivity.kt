package es.milevik.carsharing.main

/**
 * Key for passing the payment service through an intent extra.
 */
const val EXTRA_PAYMENT_SERVICE = "extra_payment_service"
