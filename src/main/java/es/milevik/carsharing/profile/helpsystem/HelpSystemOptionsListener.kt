/*
 * Callback for receiving the help system option a user clicked.
 */
package es.milevik.carsharing.profile.helpsystem

import es.milevik.carsharing.model.HelpSystemOption

interface HelpSystemOptionsListener {

    fun onOptionClick(optionData: HelpSystemOption)

}
