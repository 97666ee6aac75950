/*
 * Binds a SavingPack and an optional buy limit onto a SavingPackView for a RecyclerView list. bind
 * picks the pack name for the device language, falling back to the pack's own name. It computes an
 * expiry date counted in days from today and formats cost and bonus as euro amounts. It then sets
 * text sizes depending on whether the pack is SPECIAL. The pack and limit are stored in fields and
 * also handed to the view, so a recycled holder is fully overwritten on each bind.
 */
package es.milevik.carsharing.profile.savingpacks.viewholders

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import es.milevik.carsharing.R
import es.milevik.carsharing.common.extensions.NumberFormats
import es.milevik.carsharing.common.extensions.format
import es.milevik.carsharing.common.ui.widget.SavingPackView
import es.milevik.carsharing.data.network.socket.message.messages.SavingPackBuyLimit
import es.milevik.carsharing.model.PackItemType
import es.milevik.carsharing.model.SavingPack
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.util.Locale

class SavingPackViewHolder(private val view: SavingPackView) : RecyclerView.ViewHolder(view) {

    /**
     * Taken from the view on every bind, so it is only initialised once bind has run.
     */
    private lateinit var mContext: Context
    private var mFormItem: SavingPack? = null
    private var buyLimit: SavingPackBuyLimit? = null

    fun bind(formItem: SavingPack, buyLimit: SavingPackBuyLimit?) {
        mFormItem = formItem
        this.buyLimit = buyLimit
        mContext = view.context

        val translations = formItem.translations
        // An empty default-locale language falls back to "en". Matching is case-insensitive, so a
        // translation tagged "ES" still matches "es".
        val currentLanguage = Locale.getDefault().language.ifEmpty { "en" }

        val currentTranslation = translations?.find {
            it.language.equals(currentLanguage, ignoreCase = true)
        }

        view.title = currentTranslation?.name ?: formItem.name

        // expiration is read as a day count from today's date, so 30 on the 1st of March gives
        // 31/03/yyyy.
        val expirationDate: LocalDate = LocalDate.now().plusDays(formItem.expiration.toLong())
        val formatter: DateTimeFormatter? = DateTimeFormatter.ofPattern("dd/MM/yyyy")
        val formattedDate = formatter!!.format(expirationDate)

        view.expirationText = mContext.getString(R.string.SAVING_PACKS_INFO_DESCRIPTION, formattedDate)

        // Both amounts get a trailing euro sign after number formatting.
        view.payValue = "${formItem.cost.format(NumberFormats.TwoOptionalDecimals)}€"
        view.receivedValue = "${formItem.bonus.format(NumberFormats.TwoOptionalDecimals)}€"

        // SPECIAL packs use larger sizes for every text element; all other types share the smaller
        // set.
        if (formItem.type == PackItemType.SPECIAL) {
            view.payAmountViewFontSize = 32f
            view.receivedAmountViewFontSize = 32f
            view.payTextSize = 18f
            view.receiveTextSize = 18f
            view.expirationTextSize = 14f
            view.titleTextSize = 24f
            view.buttonTextSize = 16f
        } else {
            view.payAmountViewFontSize = 18f
            view.receivedAmountViewFontSize = 18f
            view.payTextSize = 14f
            view.receiveTextSize = 14f
            view.expirationTextSize = 12f
            view.titleTextSize = 20f
            view.buttonTextSize = 14f
        }

        // Assigned after the text properties; buyLimit may be null here.
        view.savingPack = formItem
        view.buyLimit = buyLimit
    }

}
