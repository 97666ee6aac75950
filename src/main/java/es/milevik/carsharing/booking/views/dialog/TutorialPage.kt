/*
 * Holds the resource ids for one tutorial page; a null text or bullet list hides that section.
 */
package es.milevik.carsharing.booking.views.dialog

data class TutorialPage(
    val titleResId: Int,
    val imageResId: Int?,
    val textResId: List<Int>? = null,
    val bulletsResId: List<Int>? = null,
    val buttonResId: Int
)
