package es.milevik.carsharing.damages.views

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatSeekBar

/**
 * The seek bar that sets the camera zoom level on the picture screens.
 */
class VerticalSeekBar(context: Context, attrs: AttributeSet?) : AppCompatSeekBar(context, attrs)
