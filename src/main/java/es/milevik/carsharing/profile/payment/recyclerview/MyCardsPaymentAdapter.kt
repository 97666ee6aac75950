/*
 * Lists payment cards and puts all row logic in the companion function bindSingleCardView, so the
 * same code can fill a list row or any other view that includes the card layout. The adapter
 * itself only inflates rows, uses a holder that keeps no state, and passes the card and both
 * callbacks along on each bind. readOnly hides the delete icon on every row.
 */
package es.milevik.carsharing.profile.payment.recyclerview

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import es.milevik.carsharing.R
import es.milevik.carsharing.databinding.MyPaymentDataItemBinding
import es.milevik.carsharing.model.MyMethodPayments
import es.milevik.carsharing.model.icon
import es.milevik.carsharing.model.isNotExpired

/**
 * Rows of the customer's cards: a tap on the row selects the card, the bin icon asks to delete it.
 * With readOnly the bin icon is hidden.
 */
class MyCardsPaymentAdapter(
    private val cards: MutableList<MyMethodPayments>,
    private val onDeleteClicked: (MyMethodPayments) -> Unit,
    private val onCardSelected: (MyMethodPayments) -> Unit,
    private val readOnly: Boolean = false
) : RecyclerView.Adapter<MyCardsPaymentAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.my_payment_data_item, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int = cards.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        bindSingleCardView(holder.itemView, cards[position], onDeleteClicked, onCardSelected, readOnly)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    companion object {
        /**
         * Fills one card row (also the favourite card slot, which includes the same layout). The
         * default card (valid) shows the selected mark and cannot be deleted; an expired card shows
         * its date in red.
         */
        fun bindSingleCardView(
            view: View,
            card: MyMethodPayments,
            onDeleteClicked: (MyMethodPayments) -> Unit,
            onCardSelected: (MyMethodPayments) -> Unit,
            readOnly: Boolean = false
        ) {
            // The binding is made from the given view on every call, because the caller may pass
            // any view built on this layout.
            val binding = MyPaymentDataItemBinding.bind(view)
            val cardData = card.paymentMethod.card_data
            binding.cardNumber.text = "**** ${cardData.lastFourDigits}"
            // Month and two-digit year, zero padded: month 3 and year 2027 give '03/27'.
            binding.cardExpiration.text = String.format("%02d/%02d", cardData.monthExpire, cardData.yearExpire % 100)
            binding.cardExpiration.setTextColor(
                ContextCompat.getColor(view.context, if (card.isNotExpired()) R.color.black else R.color.unpaid_red)
            )
            binding.cardTypeIcon.setImageResource(cardData.creditCardType.icon())
            // INVISIBLE rather than GONE keeps the row's layout the same whether or not the mark
            // shows.
            binding.selectedIcon.visibility = if (card.valid) View.VISIBLE else View.INVISIBLE
            // Hidden for read-only rows and for the valid card, so the valid card can never be
            // deleted from a row.
            binding.deleteCardIcon.visibility = if (readOnly || card.valid) View.GONE else View.VISIBLE
            // Listeners are set again on every bind, so a reused row always reports the card it
            // now shows.
            binding.deleteCardIcon.setOnClickListener { onDeleteClicked(card) }
            binding.fullView.setOnClickListener { onCardSelected(card) }
        }
    }
}
