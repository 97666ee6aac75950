/*
 * Shows a checkout screen for one chosen saving pack: its name, cost, bonus, a quantity stepper,
 * the user's payment cards and a slide control that confirms the purchase. newInstance stores the
 * pack and an optional buy limit before the view exists, and init then requests payment methods,
 * fills the form and wires the buttons, in that order. packQuantity is the shared state: the add
 * and subtract handlers change it and redraw the totals, and the slide handler sends it with the
 * pack id and the rebuy checkbox to the purchase use case. The buy limit decides, at setup and on
 * each add, whether buying or adding more packs stays possible.
 */
package es.milevik.carsharing.profile.savingpacks.shoppingcart

import android.view.LayoutInflater
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.SeekBar
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewbinding.ViewBinding
import es.milevik.carsharing.R
import es.milevik.carsharing.common.di.Injector
import es.milevik.carsharing.common.extensions.NumberFormats
import es.milevik.carsharing.common.extensions.format
import es.milevik.carsharing.common.extensions.getDp
import es.milevik.carsharing.common.extensions.setDrawableLeft
import es.milevik.carsharing.common.navigation.MainNavigator
import es.milevik.carsharing.common.ui.base.ViewBindingBaseFragment
import es.milevik.carsharing.common.utils.Logger
import es.milevik.carsharing.common.utils.SpanUtils
import es.milevik.carsharing.data.Result
import es.milevik.carsharing.data.network.socket.message.messages.SavingPackBuyLimit
import es.milevik.carsharing.databinding.SavingPacksShoppingCartFragmentBinding
import es.milevik.carsharing.model.MyMethodPayments
import es.milevik.carsharing.model.SavingPack
import es.milevik.carsharing.profile.payment.recyclerview.MyCardsPaymentAdapter
import es.milevik.carsharing.profile.savingpacks.SavingPacksTransactionDialog
import es.milevik.carsharing.profile.savingpacks.TransactionDialogType
import es.milevik.carsharing.usecases.profile.GetMyMethodPaymentsUseCase
import es.milevik.carsharing.usecases.savingpacks.SavingPacksUseCases
import java.math.BigDecimal
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.util.Locale
import kotlinx.coroutines.launch

class SavingPacksShoppingCartFragment :
    ViewBindingBaseFragment<SavingPacksShoppingCartFragmentBinding>() {
    /**
     * Callback for moving to a next step; registered instances live in observers, which is emptied
     * on every onStop.
     */
    interface Observer {
        fun onNextClicked()
    }

    companion object {
        private const val TAG = "SavingPacksShoppingCartFragment"

        /**
         * Sets the pack and limit as plain fields on the new instance; chosenSavingPack must be
         * non-null before init runs, because initForm dereferences it with !!.
         */
        fun newInstance(
            pack: SavingPack,
            buyLimit: SavingPackBuyLimit?
        ): SavingPacksShoppingCartFragment {
            return SavingPacksShoppingCartFragment().apply {
                chosenSavingPack = pack
                this.buyLimit = buyLimit
            }
        }
    }

    override val bindingInflater: (LayoutInflater) -> ViewBinding
        get() = SavingPacksShoppingCartFragmentBinding::inflate

    /**
     * Cleared at the start of each request, replaced by the filtered list on success, then handed
     * to the card adapter.
     */
    private var myPaymentMethods: MutableList<MyMethodPayments> = mutableListOf()

    private var chosenSavingPack: SavingPack?= null

    /**
     * Null means no limit checks run; a maxNumber or maxValue of zero switches off the checks for
     * that dimension.
     */
    private var buyLimit: SavingPackBuyLimit? = null

    /**
     * Starts at 1; the subtract handler never goes below 1 and adding stops at 9.
     */
    private var packQuantity = 1

    private val observers: MutableSet<Observer> = mutableSetOf()

    override fun onStop() {
        super.onStop()
        observers.clear()
    }

    override fun init() {
        checkConnectionAndRequestPaymentMethods()
        initForm()
        initButtons()
    }

    private fun initForm() {
        // Picks the translation whose language matches the device language, ignoring case, using
        // "en" when the locale language is empty; with no match, names fall back to the pack name
        // and then to "Saving pack".
        val lang = chosenSavingPack
            ?.translations
            ?.firstOrNull { it.language.equals(
                Locale.getDefault().language.ifEmpty { "en" }, true)
            }

        with(binding) {
            zityToolbar.setOnBackButtonClickListener {
                MainNavigator.goBack()
            }
            // The description always comes from the first translation rather than from lang, and
            // the view is only made visible when that text is non-empty.
            chosenSavingPack!!.translations?.get(0)?.description?.takeIf {
                it.isNotEmpty()
            }?.also {
                packDescription.text = chosenSavingPack!!.translations?.get(0)?.description
                packDescription.visibility = View.VISIBLE
            }

            // Expiry is today plus the pack's expiration in days, so an expiration of 30 shows the
            // date 30 days from now as dd/MM/yyyy; a null expiration shows today.
            expirationText.text = getString(
                R.string.SAVING_PACKS_INFO_DESCRIPTION,
                LocalDate.now().plusDays(chosenSavingPack?.expiration?.toLong() ?: 0L).format(
                    DateTimeFormatter.ofPattern("dd/MM/yyyy")
                )
            )
            payValue.text = "${chosenSavingPack?.cost.format(NumberFormats.TwoOptionalDecimals)} €"

            // The bonus total is bonus times packQuantity, formatted once inside the sentence and
            // once as the separate span argument, so both strings are the same text.
            addedBalance.text = SpanUtils.createBoldSpan(
                binding.root.context,
                getString(
                    R.string.SAVING_PACKS_SHOP_CART_TOTAL_AMOUNT_INFO,
                    "${(chosenSavingPack?.bonus?.times(packQuantity)).format(NumberFormats.TwoOptionalDecimals)} €"
                ),
                (chosenSavingPack?.bonus?.times(packQuantity)).format(NumberFormats.TwoOptionalDecimals)
            )

            headerText.text = getString(
                R.string.SAVING_PACKS_SHOP_CART_SUB_TITLE,
                lang?.name ?: chosenSavingPack?.name ?: "Saving pack"
            )
            packName.text = lang?.name ?: chosenSavingPack?.name ?: "Saving pack"

            // sliderText takes in and out animations, so each later setText on it fades over 1000
            // ms.
            val inAnim: android.view.animation.Animation = AnimationUtils.loadAnimation(
                context,
                android.R.anim.fade_in
            )
            inAnim.duration = 1000
            sliderText.inAnimation = inAnim
            val outAnim: android.view.animation.Animation = AnimationUtils.loadAnimation(
                context,
                android.R.anim.fade_out
            )
            outAnim.duration = 1000
            sliderText.outAnimation = outAnim

            cartChosenPackName.text = lang?.name ?: chosenSavingPack?.name ?: "Saving pack"
            cartChosenPackValue.text = "${chosenSavingPack?.cost.format(NumberFormats.TwoOptionalDecimals)} €"
            cartQuantityValue.text = "x $packQuantity"
            // Total is cost times quantity, so a cost of 20 at quantity 1 shows 20; the add and
            // subtract handlers rewrite the same field.
            cartTotalValue.text = "${(chosenSavingPack?.cost?.times(packQuantity)).format(NumberFormats.TwoOptionalDecimals)} €"

            // First check blocks buying when no packs remain, no value remains, or the remaining
            // value is below one pack's cost; for example actualValue 15 with cost 20 disables it.
            // cost must be non-null here because of the !!.
            buyLimit?.let {
                val isMaxNumberZero = it.maxNumber == 0

                val isMaxValueZero = it.maxValue == 0f

                // No pack can be bought within the current limits
                if ((it.actualNumber == 0 && !isMaxNumberZero) ||
                    (it.actualValue == 0f && !isMaxValueZero) ||
                    (it.actualValue < chosenSavingPack?.cost!! && !isMaxValueZero)) {
                    disableBuyingAbility()
                    disableAddingAbility()
                    // With buying blocked the quantity label reads 0, while packQuantity itself
                    // stays 1.
                    binding.quantityChosen.text = "0"

                    binding.root.background = ContextCompat.getDrawable(binding.root.context, R.drawable.bg_saving_pack)
                }

                // Only a single pack can be bought within the current limits
                if ((it.actualNumber == 1 && !isMaxNumberZero) ||
                    (it.actualValue < (chosenSavingPack?.cost?.times(2))!! && !isMaxValueZero)) {
                    // Second check leaves buying possible but stops adding; for example
                    // actualValue 30 with cost 20 gives 30 < 40, so only one pack can go in the
                    // cart.
                    disableAddingAbility()
                }
            }
        }
    }

    /**
     * Hides the bottom container, turns the header into a warning with an icon, white text and a
     * 50 dp height, and also disables the add button.
     */
    private fun disableBuyingAbility() {
        binding.cartBottomContainer.visibility = View.GONE
        binding.headerText.text = getString(R.string.SAVING_PACKS_SHOP_CART_SUB_TITLE_WARNING)
        binding.headerText.background = AppCompatResources.getDrawable(binding.root.context, R.color.razzmatazz)
        binding.headerText.setDrawableLeft(R.drawable.danger_alert)
        binding.headerText.setTextColor(ContextCompat.getColor(binding.root.context, R.color.colorWhite))
        binding.headerText.height = getDp(50)
        binding.addBtn.isEnabled = false
    }

    private fun disableAddingAbility() {
        binding.addBtn.isEnabled = false
    }

    private fun initButtons() {
        with(binding) {
            // Navigates to the payments screen and then to the wallet profile, in that order.
            addPaymentMethodText.setOnClickListener {
                MainNavigator.goToMyPayments()
                MainNavigator.goToMyWalletPersonalProfile()
            }
            addBtn.setOnClickListener {
                addOnClickListener()
            }
            subtractBtn.setOnClickListener {
                subtractOnClickListener()
            }
            // With rebuyFlag set, shows the repurchase text using rebuyLimit and the checkbox
            // whose checked state is sent with the purchase.
            if (chosenSavingPack?.rebuyFlag == true) {
                binding.repurchaseText.visibility = View.VISIBLE
                binding.repurchaseText.text = getString(R.string.REPURCHASE_DESCRIPTION, chosenSavingPack!!.rebuyLimit)
                binding.svFilterOptionCheck.visibility = View.VISIBLE
            }
            // On a completed slide, shows the transaction dialog and calls the purchase use case
            // with the pack id, packQuantity and the checkbox state. Success or error switches the
            // dialog state and goes to the map; any other result, including no chosen pack, only
            // dismisses the dialog.
            unlockButton.setSlideButtonListener(object : SlideButtonListener {
                override fun handleSlide() {
                    lifecycleScope.launch {
                        // Show transaction dialog
                        val dialog = SavingPacksTransactionDialog(requireContext())
                        dialog.show()
                        when (val savingPackBought = chosenSavingPack?.let {
                            SavingPacksUseCases().buySavingPack(
                                it.id, packQuantity, binding.svFilterOptionCheck.isChecked
                            )
                        }) {
                            is Result.Success -> {
                                // Render PAY Transaction success
                                dialog.changeState(TransactionDialogType.SUCCESS)
                                MainNavigator.goToMap()
                            }
                            is Result.Error -> {
                                // Render PAY Transaction failed
                                dialog.changeState(TransactionDialogType.FAILED)
                                MainNavigator.goToMap()
                            }
                            else -> dialog.dismiss()
                        }
                    }
                }
            })
            // Past 95 the thumb is pinned at 97 with the swiped drawable and final text; letting
            // go at 95 or below snaps it back to 0 with the original icon, so only a near-full
            // swipe stays.
            unlockButton.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                var locked = false
                override fun onStopTrackingTouch(seekBar: SeekBar) {
                    if (seekBar.progress <= 95) {
                        seekBar.progress = 0
                        seekBar.thumb = ResourcesCompat.getDrawable(
                            binding.root.resources, R.drawable.swipe_unlock_icon, null
                        )
                    }
                }

                override fun onProgressChanged(
                    seekBar: SeekBar,
                    progress: Int,
                    fromUser: Boolean
                ) {
                    if (progress > 95) {
                        seekBar.thumb = ResourcesCompat.getDrawable(
                            binding.root.resources, R.drawable.thumb_swiped_drawable, null
                        )
                        binding.sliderText.setText(getString(R.string.SWIPE_FINAL_TEXT))
                        seekBar.progress = 97

                        locked = true
                    }
                }

                override fun onStartTrackingTouch(seekBar: SeekBar) {
                }
            })
        }
    }

    /**
     * Subtract a pack from the cart
     */
    private fun subtractOnClickListener() {
        binding.apply {
            // Quantity never drops below 1.
            if (packQuantity == 1) return
            packQuantity--
            quantityChosen.text = packQuantity.toString()
            cartQuantityValue.text = "x $packQuantity"
            cartTotalValue.text = "${(chosenSavingPack?.cost?.times(packQuantity)).format(NumberFormats.TwoOptionalDecimals)} €"
            addedBalance.text = SpanUtils.createBoldSpan(
                binding.root.context,
                getString(
                    R.string.SAVING_PACKS_SHOP_CART_TOTAL_AMOUNT_INFO,
                    "${(chosenSavingPack?.bonus?.times(packQuantity)).format(NumberFormats.TwoOptionalDecimals)} €"
                ),
                (chosenSavingPack?.bonus?.times(packQuantity)).format(NumberFormats.TwoOptionalDecimals)
            )
            // Subtract is disabled at 1, and add is re-enabled whenever the quantity falls below
            // 9.
            if (packQuantity == 1) subtractBtn.isEnabled = false
            if (packQuantity < 9) {
                addBtn.isEnabled = true
            }
        }
    }

    /**
     * Add a pack to the cart
     */
    private fun addOnClickListener() {
        binding.apply {
            // Increments without checking any cap; this relies on addBtn already being disabled at
            // 9 or by the limit.
            packQuantity++
            val newTotalValue = chosenSavingPack?.cost?.times(packQuantity)
            // True when maxValue is 0, which skips the value check below.
            val disableBuy = (buyLimit?.maxValue == 0f)
            quantityChosen.text = packQuantity.toString()
            cartQuantityValue.text = "x $packQuantity"
            cartTotalValue.text = "${newTotalValue.format(NumberFormats.TwoOptionalDecimals)} €"
            addedBalance.text = SpanUtils.createBoldSpan(
                binding.root.context,
                getString(
                    R.string.SAVING_PACKS_SHOP_CART_TOTAL_AMOUNT_INFO,
                    "${(chosenSavingPack?.bonus?.times(packQuantity)).format(NumberFormats.TwoOptionalDecimals)} €"
                ),
                (chosenSavingPack?.bonus?.times(packQuantity)).format(NumberFormats.TwoOptionalDecimals)
            )
            if (packQuantity > 1) subtractBtn.isEnabled = true

            val cost = chosenSavingPack?.cost
            val actualValue = buyLimit?.actualValue
            // Stop adding when one more pack would reach the remaining limit
            if (packQuantity == 9 ||
                (newTotalValue != null && cost != null && actualValue != null &&
                compareFloatGreaterThan(newTotalValue + cost, actualValue) && !disableBuy)) {
                disableAddingAbility()
            }
        }
    }

    /**
     * Returns true when a is greater than or equal to b, comparing the decimal text of each Float
     * as BigDecimal; a null on either side gives false.
     */
    private fun compareFloatGreaterThan(a: Float?, b: Float?): Boolean {
        return if (a == null || b == null) false
        else {
            BigDecimal(a.toString()).compareTo(BigDecimal(b.toString())) >= 0
        }
    }

    /**
     * Reconnects the session if needed, then retrieves all the payment methods associated to the client's account
     */
    private fun checkConnectionAndRequestPaymentMethods() {
        // When connected, fetches at once; otherwise shows loading and reconnects in a coroutine
        // before fetching.
        if (Injector.sessionManager.isConnected) {
            requestPaymentMethods()
        } else {
            setLoading(true)
            lifecycleScope.launch {
                Injector.sessionManager.reconnect()
                requestPaymentMethods()
            }
        }
    }

    /**
     * Returns the launched Job and keeps only methods that are not deleted and are valid. On error
     * it logs, and the list stays empty because it was cleared first; in both cases the recycler
     * is rebuilt and loading is hidden.
     */
    private fun requestPaymentMethods() = lifecycleScope.launch {
        setLoading(true)
        myPaymentMethods.clear()
        val paymentMethods = GetMyMethodPaymentsUseCase().getPersonalPaymentMethods()
        when (paymentMethods) {
            is Result.Success -> {
                myPaymentMethods = paymentMethods.data.filter {
                    !it.deleted && it.valid
                }.toMutableList()
            }

            is Result.Error -> {
                paymentMethods.errorMessageResId
                paymentMethods.socketErrorDescription
                Logger.e(TAG, "Could not get payment methods")
            }
        }
        initCardsRecycler()
        setLoading(false)
    }

    /**
     * Displays a list with all card information from the client
     */
    private fun initCardsRecycler() {
        // Each call sets a new layout manager and a new adapter over myPaymentMethods, with two
        // empty callbacks and a true flag.
        binding.apply {
            cardsRecycler.layoutManager = LinearLayoutManager(root.context)
            cardsRecycler.adapter = MyCardsPaymentAdapter(
                myPaymentMethods,
                { },
                { },
                true
            )
        }
    }
}
