package com.oblazo.android.commons.models

/**
 * Secured key and secured data sent with the device when secure sending is enabled.
 */
data class KeyExchange(
        val securedKey: String,
        val securedData: String
)
