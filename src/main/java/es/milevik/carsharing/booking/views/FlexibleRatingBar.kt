package es.milevik.carsharing.booking.views

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatRatingBar

/**
 * The rating bar of the booking's end screen.
 */
class FlexibleRatingBar(context: Context, attrs: AttributeSet?) : AppCompatRatingBar(context, attrs)
