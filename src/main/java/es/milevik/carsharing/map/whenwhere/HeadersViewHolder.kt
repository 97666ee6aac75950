/*
 * Header holder whose root view must be a TextView, else construction fails.
 */
package es.milevik.carsharing.map.whenwhere

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

internal class HeadersViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val tvTitle = view as TextView
}
