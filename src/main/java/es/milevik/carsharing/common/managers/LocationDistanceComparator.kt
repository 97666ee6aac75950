/*
 * Sorts carousel items by each item's straight-line distance in meters to one fixed reference
 * location, nearest first; equal distances compare as ties.
 */
package es.milevik.carsharing.common.managers

import android.location.Location

import es.milevik.carsharing.model.CarouselItem

import kotlin.comparisons.compareValues

private class LocationDistanceComparator(private val referenceLocation: Location) : Comparator<CarouselItem> {
    override fun compare(first: CarouselItem, second: CarouselItem): Int =
        compareValues(
            first.location.distanceTo(referenceLocation),
            second.location.distanceTo(referenceLocation)
        )
}
