/*
 * Runtime-retained marker annotation whose companion holds the unit strings "HOUR" and "DAY".
 */
package es.milevik.carsharing.data.network.socket.model

@Retention(AnnotationRetention.RUNTIME)
annotation class FlatRateUnit {
    companion object {
        const val Hour = "HOUR"
        const val Day = "DAY"
    }
}
