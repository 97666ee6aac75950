package es.milevik.carsharing.data.network.api.glide.model

/**
 * Contains the information about the number of the page to be requested,
 * and the number of results per page.
 */
class PageRequest(
    /** The number of the page to be requested. */
    val number: Int,
    /** The number of results per page. */
    val size: Int
)
