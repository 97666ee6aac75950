/*
 * Holds the map filter state that the filters-applied Bundle conversion reads.
 */
package es.milevik.carsharing.analytics.model

import es.milevik.carsharing.map.GlideMapFilters

data class GlideFiltersAppliedEventData(
    val glideMapFilters: GlideMapFilters
)
