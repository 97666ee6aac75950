/*
 * Binds a list of promo models to amount_deal_item rows, one row per entry in list order. Each
 * ViewHolder binds the row layout once when it is created and reuses that binding on every bind
 * call. Each bind fills the code, value, expiry and description text from one model, and a null
 * code falls back to a string resource.
 */
package es.milevik.carsharing.profile.promos

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import es.milevik.carsharing.R
import es.milevik.carsharing.databinding.AmountDealItemBinding
import es.milevik.carsharing.usecases.profile.PromoViewModel
import java.time.format.DateTimeFormatter

class MyBonusAdapter(private val list: List<PromoViewModel>) : RecyclerView.Adapter<MyBonusAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view: View = LayoutInflater.from(parent.context).inflate(R.layout.amount_deal_item, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount() = list.size

    /**
     * RecyclerView only asks for positions from zero up to, but not including, list.size.
     */
    private fun getItem(position: Int) = list[position]

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * Binding once per holder avoids looking up the child views again each time the row is
         * rebound.
         */
        private val binding = AmountDealItemBinding.bind(itemView)

        fun bind(promoViewModel: PromoViewModel) {
            binding.apply {
                // A promo with no code shows the generic bonus label instead.
                tvCodeTitle.text =
                    promoViewModel.code ?: itemView.context.getString(R.string.zity_bonus)

                tvValueTitle.text = promoViewModel.displayValue

                val formatter = DateTimeFormatter.ofPattern("dd/MM/yyyy")
                tvExpirationTitle.text =
                    String.format(promoViewModel.displayDate, formatter)

                tvCreditType.text = promoViewModel.description
            }
        }
    }
}
