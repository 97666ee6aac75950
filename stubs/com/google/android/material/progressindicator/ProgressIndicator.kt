// Stand-in for material's ProgressIndicator (only in material 1.3.0 alphas, not served; the served
// material has a final LinearProgressIndicator instead): a horizontal progress bar.
package com.google.android.material.progressindicator

import android.content.Context
import android.util.AttributeSet
import android.widget.ProgressBar

class ProgressIndicator @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : ProgressBar(context, attrs, android.R.attr.progressBarStyleHorizontal)
