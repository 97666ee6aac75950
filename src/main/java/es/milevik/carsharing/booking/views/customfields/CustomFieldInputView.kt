/*
 * Base for a custom-field input widget: a FrameLayout that holds an optional GlideCustomValue,
 * which subclasses override, and declares an abstract validity check.
 */
package es.milevik.carsharing.booking.views.customfields

import android.content.Context
import android.widget.FrameLayout

import es.milevik.carsharing.data.network.api.glide.model.GlideCustomValue

abstract class CustomFieldInputView @JvmOverloads constructor(
    context: Context, open var customValue: GlideCustomValue? = null
) : FrameLayout(context) {

    abstract fun isInputValid(): Boolean
}
