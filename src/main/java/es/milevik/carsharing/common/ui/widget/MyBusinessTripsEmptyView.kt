/*
 * Inflates its layout into itself at construction and has no other behaviour.
 */
package es.milevik.carsharing.common.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import es.milevik.carsharing.databinding.MyBusinessTripsEmptyViewBinding

/**
 * Shown in place of the business trips list when the profile has no trips.
 */
class MyBusinessTripsEmptyView(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {
    init {
        // The layout's views are added to this view as their parent; the returned binding is not
        // kept.
        MyBusinessTripsEmptyViewBinding.inflate(LayoutInflater.from(context), this)
    }
}
