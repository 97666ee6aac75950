/*
 * Lays out payment profiles as a flat list with heading rows. When the first profile is active, it
 * appears under an active heading, followed by an other-profiles heading and the rest.
 * getNormalisedPosition turns adapter positions into profile indices, and activeCreditCard goes
 * only to the row at position 1. Setting profiles redraws everything, and setting the card
 * refreshes one row.
 */
package es.milevik.carsharing.profile.payment.glide

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import es.milevik.carsharing.common.ui.base.BaseRecyclerViewAdapter
import es.milevik.carsharing.data.network.api.glide.model.GlideCreditCard
import es.milevik.carsharing.data.network.api.glide.model.GlideMemberProfile
import es.milevik.carsharing.databinding.PaymentProfileSectionTitleBinding
import es.milevik.carsharing.databinding.PaymentProfileViewBinding

import kotlin.properties.Delegates

/**
 * Only VIEW_TYPE_PROFILE builds a profile row; the other two both build a heading holder and
 * differ only in the subtitle bound.
 */
private const val VIEW_TYPE_PROFILE = 1

private const val VIEW_TYPE_ACTIVE_PROFILE_SECTION = 0
private const val VIEW_TYPE_OTHER_PROFILE_SECTION = 2

@Suppress("CheckResult")
class PaymentProfilesAdapter(
    private val listener: PaymentActionsListener
) : BaseRecyclerViewAdapter<RecyclerView.ViewHolder>() {

    var activeCreditCard: GlideCreditCard? = null
        set(value) {
            field = value
            when {
                // Position 1 is the first profile row when a heading precedes it; with a single
                // row, position 0 is refreshed instead.
                itemCount > 1 -> notifyItemChanged(1)
                itemCount > 0 -> notifyItemChanged(0)
            }
        }

    /**
     * Every assignment, even of the same list, triggers a full refresh; null is treated like an
     * empty list.
     */
    var profiles: List<GlideMemberProfile>? by Delegates.observable<List<GlideMemberProfile>?>(emptyList()) { _, _, _ ->
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        val profiles = profiles
        // Example: [active A, B, C] gives 3 + 1 + 1 = 5 rows, and [B, C] with no active first
        // gives 2 + 0 + 1 = 3.
        if (profiles.isNullOrEmpty()) return 0
        // Profiles plus a title row for the active section and one for the other profiles
        return profiles.size +
            (if ((profiles.firstOrNull()?.active == true)) 1 else 0) +
            (if ((profiles.any { it.active != true })) 1 else 0)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        if (viewType == VIEW_TYPE_PROFILE) {
            val binding = PaymentProfileViewBinding.inflate(inflater, parent, false)
            PaymentProfileViewHolder(binding, listener)
        } else {
            val binding = PaymentProfileSectionTitleBinding.inflate(inflater, parent, false)
            PaymentProfileSectionViewHolder(binding)
        }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewType = getItemViewType(position)
        when (holder) {
            is PaymentProfileViewHolder -> holder.bind(
                profile = profiles?.get(getNormalisedPosition(position)),
                creditCard = if (position == 1) activeCreditCard else null)
            is PaymentProfileSectionViewHolder -> {
                when (viewType) {
                    VIEW_TYPE_ACTIVE_PROFILE_SECTION -> holder.bind(true)
                    else -> holder.bind(false)
                }
            }
        }
    }

    /**
     * Only the first profile decides the layout: if it is active, positions 0 and 2 are headings;
     * otherwise only position 0 is.
     */
    override fun getItemViewType(position: Int) =
        if ((profiles?.firstOrNull()?.active == true)) {
            when (position) {
                0 -> VIEW_TYPE_ACTIVE_PROFILE_SECTION
                2 -> VIEW_TYPE_OTHER_PROFILE_SECTION
                else -> VIEW_TYPE_PROFILE
            }
        } else {
            when (position) {
                0 -> VIEW_TYPE_OTHER_PROFILE_SECTION
                else -> VIEW_TYPE_PROFILE
            }
        }

    // Maps an adapter position to an index in profiles, skipping the section title rows
    private fun getNormalisedPosition(position: Int): Int {
        val activeProfileExists = profiles?.firstOrNull()?.active == true
        val otherProfileExists = profiles?.any { it.active != true } == true
        return when (position) {
            // Trace for [active A, B, C]: position 1 gives 0, position 3 gives 1 and position 4
            // gives 2. For [B, C], position 2 gives 1.
            0, 1 -> 0
            else -> if (activeProfileExists && otherProfileExists) position - 2 else position - 1
        }
    }
}
