/*
 * Pairs a resolved label string with the help item it represents.
 */
package es.milevik.carsharing.profile.helpsystem

import es.milevik.carsharing.model.SecondaryHelpItem

class HelpSystemSecondaryOption(val textResId: String?, val sourceObject: SecondaryHelpItem)
