/*
 * Two kinds of pack item: special or basic.
 */
package es.milevik.carsharing.model

enum class PackItemType {
    SPECIAL,
    BASIC
}
