package es.milevik.carsharing.data.network.api.glide.model

/**
 * The sort direction by which the responses must be ordered.
 */
enum class SortDirection {
    /**
     * ASC and DESC name the order in which responses are sorted.
     */
    ASC,
    DESC
}
