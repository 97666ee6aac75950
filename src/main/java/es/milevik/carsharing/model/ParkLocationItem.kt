/*
 * In-park location kinds, matching Parking's module, floor, space and section flags.
 */
package es.milevik.carsharing.model

enum class ParkLocationItem {
    MODULE,
    FLOOR,
    SPACE,
    SUBCATEGORY
}
