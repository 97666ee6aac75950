package es.milevik.carsharing.common.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * Shown in place of the trips list when the user has no trips.
 */
class MyTripsEmptyView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs)
