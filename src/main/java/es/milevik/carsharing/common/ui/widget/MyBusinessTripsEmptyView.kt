package es.milevik.carsharing.common.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * Shown in place of the business trips list when the profile has no trips.
 */
class MyBusinessTripsEmptyView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs)
