package es.milevik.carsharing.map

/**
 * Radius in metres for the search circle; 9000.0 gives a circle 18 km across.
 */
private const val RADIUS_CIRCLE = 9000.0
