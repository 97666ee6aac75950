/*
 * A mutable holder for decoded car data, with one nullable field per information type, each null
 * until it is set.
 */
package es.milevik.carsharing.common.invers.ble.cbstate

data class CarInformation( var drivingInformation: DrivingInformation? = null,
                           var status1: Status1? = null,
                           var gps1: Gps1? = null,
                           var cardMonitoring: CardMonitoring? = null,
                           var modemStatus: ModemStatus? = null)
