/*
 * Renders one saving pack offer as a card with a title, expiration text, pay and received amounts
 * and a buy button. Each property reads and writes a view in the inflated binding directly. The
 * button reads savingPack and buyLimit at tap time, opens the shopping cart with them and then
 * sends an add-to-cart event with the pack's name.
 */
package es.milevik.carsharing.common.ui.widget

import android.content.Context
import android.util.TypedValue
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import es.milevik.carsharing.common.di.Injector
import es.milevik.carsharing.common.navigation.MainNavigator
import es.milevik.carsharing.data.network.socket.message.messages.SavingPackBuyLimit
import es.milevik.carsharing.databinding.SavingPackItemBinding
import es.milevik.carsharing.model.SavingPack

/**
 * It has only a Context constructor, so it is built in code rather than inflated from XML
 * attributes.
 */
class SavingPackView(context: Context) : ConstraintLayout(context) {

    private val binding =
        SavingPackItemBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Both may be null; the button reads them on each tap, so they must be set before it is
     * pressed.
     */
    var savingPack: SavingPack? = null
    var buyLimit: SavingPackBuyLimit? = null

    /**
     * The setter takes sp, but the getter returns TextView.textSize in pixels, so the two differ
     * by the screen's scaled density; the other size properties work the same way.
     */
    var payAmountViewFontSize: Float
        get() = binding.payValue.textSize
        set(value) {
            binding.payValue.setTextSize(TypedValue.COMPLEX_UNIT_SP, value)
        }

    var receivedAmountViewFontSize: Float
        get() = binding.receivedValue.textSize
        set(value) {
            binding.receivedValue.setTextSize(TypedValue.COMPLEX_UNIT_SP, value)
        }

    var title: String
        get() = binding.title.text.toString()
        set(value) {
            binding.title.text = value
        }

    var titleTextSize: Float
        get() = binding.title.textSize
        set(textSize) {
            binding.title.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize)
        }

    /**
     * The getter returns a plain String, so spans in a value set here are not read back.
     */
    var expirationText: CharSequence
        get() = binding.expirationText.text.toString()
        set(value) {
            binding.expirationText.text = value
        }

    var expirationTextSize: Float
        get() = binding.expirationText.textSize
        set(textSize) {
            binding.expirationText.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize)
        }

    var payTextSize: Float
        get() = binding.payText.textSize
        set(textSize) {
            binding.payText.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize)
        }

    var payValue: CharSequence
        get() = binding.payValue.text.toString()
        set(value) {
            binding.payValue.text = value
        }

    var receiveTextSize: Float
        get() = binding.receiveText.textSize
        set(textSize) {
            binding.receiveText.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize)
        }

    var receivedValue: CharSequence
        get() = binding.receivedValue.text.toString()
        set(value) {
            binding.receivedValue.text = value
        }

    var buttonTextSize: Float
        get() = binding.button.textSize
        set(textSize) {
            binding.button.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize)
        }

    init {
        initButtons()
    }

    private fun initButtons() {
        binding.button.setOnClickListener {
            MainNavigator.goToSavingPackShoppingCart(savingPack, buyLimit)
            // With a null pack the cart is still opened, but no event is sent.
            savingPack?.let { sp ->
                sp.name.let { name ->
                    Injector.salesforceService.sendSavingPackAddToCartEvent(
                        name
                    )
                }
            }
        }
    }

}
