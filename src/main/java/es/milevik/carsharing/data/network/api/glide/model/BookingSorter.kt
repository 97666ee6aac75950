/*
 * Pairs a sort direction with a booking property to describe a single ordering.
 */
package es.milevik.carsharing.data.network.api.glide.model

class BookingSorter(val direction: SortDirection, val property: BookingSortProperty)
