/*
 * Lists a trip's incentives as rows and, when there are several, adds a final total row. The
 * constructor builds one mixed list of TripDetailIncentive objects plus a preformatted total
 * String. Binding tells the two apart by type and calls setBonus or setTotal on the same holder
 * type and layout. The list is copied once from the TripDetail, so incentives added to it later do
 * not appear.
 */
package es.milevik.carsharing.profile.trips.recyclerview

import android.view.LayoutInflater
import android.view.ViewGroup

import es.milevik.carsharing.R
import es.milevik.carsharing.common.extensions.format
import es.milevik.carsharing.common.extensions.orZero
import es.milevik.carsharing.common.extensions.NumberFormats
import es.milevik.carsharing.common.ui.base.BaseRecyclerViewAdapter
import es.milevik.carsharing.common.ui.base.BaseViewHolder
import es.milevik.carsharing.common.utils.SpanUtils
import es.milevik.carsharing.databinding.TripDetailBonusItemBinding
import es.milevik.carsharing.model.BonusType
import es.milevik.carsharing.model.TripDetail
import es.milevik.carsharing.model.TripDetailIncentive

class TripDetailBonusAdapter(private val tripDetail: TripDetail) : BaseRecyclerViewAdapter<TripDetailBonusAdapter.BonusViewHolder>() {
    private val itemsList: ArrayList<Any> = ArrayList<Any>()

    init {

        itemsList.addAll(tripDetail.incentives)

        // With more than one incentive, a total row is appended after them
        if(tripDetail.incentives.size > 1) {
            // Each incentiveValue goes through orZero before the sum. With values 1.5 and 2.25 the
            // total is 3.75, which is stored here already formatted as text.
            itemsList.add(tripDetail.incentives.map { it.incentiveValue.orZero() }.sum().format(NumberFormats.TwoRequiredDecimals))
        }

    }

    override fun getItemCount(): Int = itemsList.count()

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup, viewType: Int): BonusViewHolder {
        val binding = TripDetailBonusItemBinding.inflate(inflater, parent, false)
        return BonusViewHolder(binding,tripDetail)
    }

    override fun onBindViewHolder(holder: BonusViewHolder, position: Int) {
        // Items of any other type are left unbound.
        when(val item = itemsList[position])
        {
            is TripDetailIncentive -> holder.setBonus(item)
            is String-> holder.setTotal(item)
        }
    }

    class BonusViewHolder(binding: TripDetailBonusItemBinding,private val tripDetail:TripDetail) : BaseViewHolder<TripDetailBonusItemBinding>(binding) {


        fun setBonus(incentive: TripDetailIncentive)
        {
            val binding = binding

            // BonusType.None sets an empty header rather than leaving the header untouched.
            when(incentive.bonusType){
                BonusType.None -> binding.bonusHeader.text =""
                else -> binding.bonusHeader.setText(incentive.bonusType.textResId)
            }

            val priceString = incentive.incentiveValue.format(NumberFormats.TwoRequiredDecimals)
            binding.bonusPrice.text = "$priceString €"

            binding.bonusText.setText(R.string.TRIP_DETAILS_BONUS_DESCRIPTION)
        }

        /**
         * Only bonusText is set here. The text is the total label followed by a euro sign and the
         * amount, and that euro-plus-amount tail is the part passed to SpanUtils for styling.
         */
        fun setTotal(totalValue:String){
            val plainText = context.getString(R.string.TRIP_DETAIL_TOTAL) + " €" + totalValue

            val span = SpanUtils.createBoldItalicSpan(plainText,"€" + totalValue)
            binding.bonusText.setText(span)
        }
    }

    private annotation class ViewType {
        companion object {
            const val Bonus = 0
            const val Total = 1
        }
    }
}
