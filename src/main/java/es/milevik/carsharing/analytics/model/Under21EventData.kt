/*
 * Holds only a customer code; an extension turns it into a Bundle.
 */
package es.milevik.carsharing.analytics.model

data class Under21EventData(val customerCode: String)
