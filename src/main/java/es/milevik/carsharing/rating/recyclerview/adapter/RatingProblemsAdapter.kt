/*
 * Shows every RatingProblems entry as a checkbox row in a RecyclerView. Each row's holder gets the
 * shared listener, which supplies the checked state on bind and receives select and unselect
 * events. Selection therefore lives in the listener, not in the adapter.
 */
package es.milevik.carsharing.rating.recyclerview.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import es.milevik.carsharing.common.ui.base.BaseRecyclerViewAdapter
import es.milevik.carsharing.databinding.RatingProblemItemBinding
import es.milevik.carsharing.rating.IRatingProblemsListener
import es.milevik.carsharing.rating.RatingProblems
import es.milevik.carsharing.rating.recyclerview.viewholder.RatingProblemsViewHolder

import kotlin.enums.EnumEntries

class RatingProblemsAdapter(val listener: IRatingProblemsListener): BaseRecyclerViewAdapter<RatingProblemsViewHolder>() {

    /**
     * Fixed to the enum's entries in declaration order, and nothing in the class reassigns it, so
     * the item count stays constant.
     */
    private var aboutFollowUsList: EnumEntries<RatingProblems> = RatingProblems.entries

    override fun getItemCount() = aboutFollowUsList.size

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup, viewType: Int): RatingProblemsViewHolder {
        val binding = RatingProblemItemBinding.inflate(inflater, parent, false)
        return RatingProblemsViewHolder(binding, listener)
    }

    override fun onBindViewHolder(holder: RatingProblemsViewHolder, position: Int) {
        holder.bind(aboutFollowUsList[position])
    }

}
