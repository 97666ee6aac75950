/*
 * Renders promotion entries in a RecyclerView with two row layouts, chosen per item by its isPromo
 * flag. getItemViewType maps that flag to PROMO or BONUS, onCreateViewHolder inflates the matching
 * layout, and onBindViewHolder passes the item to the holder's bind. Promo rows show description,
 * value and end date. Bonus rows also show the code as a title, with the description moved to a
 * subtitle.
 */
package es.milevik.carsharing.profile.balancepromos.recyclerview

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import es.milevik.carsharing.R
import es.milevik.carsharing.databinding.MoreBonusItemBinding
import es.milevik.carsharing.databinding.MorePromosItemBinding
import es.milevik.carsharing.usecases.profile.PromoViewModel
import java.time.format.DateTimeFormatter

class MoreActivePromosAdapter(
        private val list: List<PromoViewModel>
) : RecyclerView.Adapter<MoreActivePromosAdapter.BaseViewHolder>() {

    companion object {
        /**
         * These are view type ids. Only PROMO is checked in onCreateViewHolder, so any other value
         * gets the bonus layout.
         */
        const val PROMO = 1
        const val BONUS = 2
    }

    /**
     * The shared parent lets onBindViewHolder call bind without knowing which layout the holder
     * inflated.
     */
    abstract class BaseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        abstract fun bind(promoViewModel: PromoViewModel)
    }

    class PromoViewHolder(itemView: View) : BaseViewHolder(itemView) {

        override fun bind(promo: PromoViewModel) {
            // A new binding is created from itemView on every bind call instead of being kept in
            // the holder.
            with(MorePromosItemBinding.bind(itemView)) {
                val dateFormatter = DateTimeFormatter.ofPattern("dd/MM/yyyy")
                promoTitle.text = promo.description
                promoValue.text = promo.displayValue
                promoEndDate.text = String.format(promo.displayDate, dateFormatter)
            }
        }

    }

    class BonusViewHolder(itemView: View) : BaseViewHolder(itemView) {

        override fun bind(promo: PromoViewModel) {
            with(MoreBonusItemBinding.bind(itemView)) {
                val dateFormatter = DateTimeFormatter.ofPattern("dd/MM/yyyy")
                // A null code becomes empty, and an empty or blank code such as "  " is replaced
                // by the MY_PROMOS_DEFAULT_CODE string.
                promoTitle.text =
                        promo.code.orEmpty().ifBlank { root.context.getString(R.string.MY_PROMOS_DEFAULT_CODE) }
                promoSubtitle.text = promo.description
                promoValue.text = promo.displayValue
                promoEndDate.text = String.format(promo.displayDate, dateFormatter)
            }
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        // The else branch covers BONUS and any other view type value.
        return if (viewType == PROMO) {
            val inflater = LayoutInflater.from(parent.context)
            PromoViewHolder(inflater.inflate(R.layout.more_promos_item, parent, false))
        } else {
            val inflater = LayoutInflater.from(parent.context)
            BonusViewHolder(inflater.inflate(R.layout.more_bonus_item, parent, false))
        }
    }

    override fun getItemCount(): Int {
        // The list is fixed at construction, so the count only changes if a new adapter is set.
        return list.size
    }

    private fun getItem(position: Int): PromoViewModel {
        return list[position]
    }

    override fun getItemViewType(position: Int): Int {
        // For example, an item with isPromo false returns 2 and is shown by a BonusViewHolder.
        return if (getItem(position).isPromo) PROMO else BONUS
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

}
