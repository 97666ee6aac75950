// Stand-in for Fotoapparat (io.fotoapparat, not served): the view that shows the focus point.
package io.fotoapparat.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * Unlike Fotoapparat, this view shows no focus marker and offers no tap-to-focus.
 */
class FocusView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr)
