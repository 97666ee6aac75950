/*
 * Binds a fixed list of promos into rows. The list given to the constructor is only read by index
 * here, and each row shows a promo's description and display value. The view holder is a nested
 * class that creates the row binding once and then only sets the two texts on each bind.
 */
package es.milevik.carsharing.profile.payment.recyclerview

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import es.milevik.carsharing.R
import es.milevik.carsharing.databinding.CoinPurseActivePromoItemBinding
import es.milevik.carsharing.usecases.profile.PromoViewModel

/**
 * The active promos shown in the wallet: description as title, value as subtitle.
 */
class MyActivePromosAdapter(
    private val items: List<PromoViewModel>
) : RecyclerView.Adapter<MyActivePromosAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.coin_purse_active_promo_item, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(items[position])
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val binding = CoinPurseActivePromoItemBinding.bind(itemView)

        fun bind(promo: PromoViewModel) {
            binding.promoTitle.text = promo.description
            binding.promoSubtitle.text = promo.displayValue
        }
    }
}
