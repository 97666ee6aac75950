/*
 * Kinds of help item, fixed as four enum constants.
 */
package es.milevik.carsharing.model

enum class HelpItemType {
    TRIP,
    TICKET,
    TEXT_IMAGE,
    TEXT_IMAGE_TRIP
}
