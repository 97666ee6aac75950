/*
 * Callback used by boolean custom field inputs to report a changed value.
 */
package es.milevik.carsharing.booking.views.customfields

import es.milevik.carsharing.data.network.api.glide.model.GlideCustomValue

interface OnCustomFieldValueChangedListener {

  fun onCustomFieldValueChanged(value: GlideCustomValue?)
}
