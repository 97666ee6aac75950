// Stand-in for material's ProgressIndicator (only in material 1.3.0 alphas, not served; the served
// material names it LinearProgressIndicator): a linear progress bar.
package com.google.android.material.progressindicator

import android.content.Context
import android.util.AttributeSet

class ProgressIndicator @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearProgressIndicator(context, attrs)
