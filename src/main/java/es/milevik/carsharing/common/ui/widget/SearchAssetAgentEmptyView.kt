package es.milevik.carsharing.common.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * Shown in place of the agent's asset search when nothing matches.
 */
class SearchAssetAgentEmptyView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs)
