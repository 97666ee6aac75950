/*
 * Holds a time slot section's footer view; no data is bound.
 */
package es.milevik.carsharing.map.whenwhere

import android.view.View
import androidx.recyclerview.widget.RecyclerView

internal class FooterViewHolder(view: View) : RecyclerView.ViewHolder(view)
