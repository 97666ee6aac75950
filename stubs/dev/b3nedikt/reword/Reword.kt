// Stand-in for the Reword library (not served): sets again the texts and hints that RewordInterceptor
// saw at inflation, read from the view's context, so that strings changed at run time show.
package dev.b3nedikt.reword

import android.view.View
import android.view.ViewGroup
import android.widget.TextView

object Reword {

    fun reword(view: View) {
        RewordInterceptor.viewResources[view]?.let { ids ->
            if (view is TextView) {
                val resources = view.context.resources
                ids["text"]?.let { view.text = resources.getText(it) }
                ids["hint"]?.let { view.hint = resources.getText(it) }
            }
        }
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) reword(view.getChildAt(i))
        }
    }
}
