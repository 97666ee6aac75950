/*
 * Lists payment methods in a RecyclerView. Each row inflates my_payment_data_item and is filled by
 * the single-card binder from MyCardsPaymentAdapter, so these rows look like the wallet's card
 * rows but do not act on taps.
 */
package es.milevik.carsharing.profile.payments

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import es.milevik.carsharing.R
import es.milevik.carsharing.model.MyMethodPayments
import es.milevik.carsharing.profile.payment.recyclerview.MyCardsPaymentAdapter

/**
 * Read-only rows of the customer's payment methods, drawn like the wallet's card rows.
 */
class MyMethodPaymentAdapter(
    private val items: MutableList<MyMethodPayments>
) : RecyclerView.Adapter<MyMethodPaymentAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Inflated with attachToRoot false because the RecyclerView attaches the row itself; the
        // parent is passed only so the layout's parameters resolve against it.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.my_payment_data_item, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Both callbacks are no-ops and readOnly is true, so whatever the binder wires to them
        // does nothing here.
        MyCardsPaymentAdapter.bindSingleCardView(holder.itemView, items[position], {}, {}, readOnly = true)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
