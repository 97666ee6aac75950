/*
 * Single-method callback that receives the source of a tapped menu option.
 */
package es.milevik.carsharing.termsandconditions

fun interface MenuTermsAndConditionsListener {
    fun onOptionClick(source: Any)
}
