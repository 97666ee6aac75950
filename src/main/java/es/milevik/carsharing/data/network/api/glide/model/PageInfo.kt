package es.milevik.carsharing.data.network.api.glide.model

/**
 * Contains information about the current and total pages available for
 * a specific query, and the number of results in that serie of pages.
 * The page size indicates the number of results shown on each page.
 */
data class PageInfo(
    /** The current page that is being shown. */
    val currentPage: Int,
    /** The number of results per page set for this query. */
    val pageSize: Int,
    /** The number of total pages available for this query. */
    val totalPages: Int,
    /** Information about the total results available for this query. */
    val totalResults: Int
) {
    /**
     * DefaultPageSize is only a constant here; nothing in this class fills pageSize from it, so
     * callers must pass it explicitly when building a PageInfo or PageRequest.
     */
    companion object {
        /** The default number of entries per page. */
        const val DefaultPageSize = 10
    }
}
