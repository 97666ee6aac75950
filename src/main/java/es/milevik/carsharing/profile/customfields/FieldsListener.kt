/*
 * Callbacks that the custom profile field rows fire when the user edits a field.
 */
package es.milevik.carsharing.profile.customfields

import es.milevik.carsharing.data.network.api.bff.model.Field

interface FieldsListener {
    fun onValueChanged()
    fun onToggleChanged()
    fun onTakePicture(field: Field)
}
