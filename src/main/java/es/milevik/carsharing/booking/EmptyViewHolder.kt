package es.milevik.carsharing.booking

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * A View holder for empty recycler view section.
 */
class EmptyViewHolder(rootView: View) : RecyclerView.ViewHolder(rootView)
