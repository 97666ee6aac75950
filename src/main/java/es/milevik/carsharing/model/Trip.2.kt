package es.milevik.carsharing.model

/**
 * A null list counts as having no car bonus.
 */
fun List<TripDetailIncentive>?.hasCarBonus() = this?.any{
    it.isCarBonus
} ?: false

/**
 * A null list counts as having no park bonus.
 */
fun List<TripDetailIncentive>?.hasParkBonus() = this?.any{
    it.isParkBonus
} ?: false
