/*
 * Time slot row holder; the layout must contain R.id.tv_hour, or construction fails.
 */
package es.milevik.carsharing.map.whenwhere

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import es.milevik.carsharing.R

internal class ItemViewHolder(val rootView: View) : RecyclerView.ViewHolder(rootView) {
    val tvItem: TextView = rootView.findViewById(R.id.tv_hour)
}
