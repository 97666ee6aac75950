/*
 * Shows a translucent dialog that tracks a saving-pack purchase. It opens with processing texts,
 * and changeState switches its views to a success or failure layout. Callers go through the
 * companion's showInstance, which keeps one shared dialog: it builds the dialog on demand, shows
 * it if hidden, then applies the requested state. Dismissing clears that shared reference, so the
 * next call builds a new dialog. On success, a main-thread coroutine loads the customer's bonus
 * list for a location and writes the sum of accumulated promos into the balance text.
 */
package es.milevik.carsharing.profile.savingpacks

import android.content.Context
import android.view.View
import es.milevik.carsharing.R
import es.milevik.carsharing.common.di.Injector
import es.milevik.carsharing.common.extensions.toArrayList
import es.milevik.carsharing.common.managers.MarketManager
import es.milevik.carsharing.common.navigation.MainNavigator
import es.milevik.carsharing.common.ui.base.ViewBindingBaseDialog
import es.milevik.carsharing.common.utils.Logger
import es.milevik.carsharing.common.utils.SpanUtils
import es.milevik.carsharing.data.Result
import es.milevik.carsharing.data.network.socket.model.LocationId
import es.milevik.carsharing.databinding.SavingPacksTransactionDialogBinding
import es.milevik.carsharing.usecases.profile.GetBonusListUseCase
import es.milevik.carsharing.usecases.profile.PromoViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

class SavingPacksTransactionDialog(context: Context) : ViewBindingBaseDialog<SavingPacksTransactionDialogBinding>(context, R.style.TranslucentDialogTheme) {
    /**
     * Runs the bonus lookup on the main thread so its result can be written straight into the
     * views; SupervisorJob keeps one failed child from cancelling the scope.
     */
    private val viewScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    /**
     * Holds the bonus list from the latest lookup. It is cleared when each success lookup starts,
     * replaced wholesale on success, and read only by calculateTotalAmount.
     */
    private var promos : ArrayList<PromoViewModel> = arrayListOf()

    override fun onCreateBinding() = SavingPacksTransactionDialogBinding.inflate(layoutInflater)

    override fun init() {
        with(binding) {
            //Default Title and description
            title.text = getString(R.string.SAVING_PACK_PROCESSING_TITLE)
            description.text = getString(R.string.SAVING_PACK_PROCESSING_DESCRIPTION)
            // closeIcon is the only view wired here; dismissing also fires the companion's dismiss
            // listener, which clears the shared instance.
            arrayOf(closeIcon).forEach {
                it.setOnClickListener { dismiss() }
            }

        }
    }

    fun changeState(type: TransactionDialogType) {
        when(type) {
            TransactionDialogType.SUCCESS -> {
                // The lookup is asynchronous, so the view changes below are applied first and the
                // balance text fills in later.
                viewScope.launch {
                    promos.clear()
                    // Takes the current market's id first and falls back to the customer's stored
                    // default location. If both are null, no request is made, result stays null,
                    // neither branch below runs, and the balance text is left as it was.
                    var locationId = MarketManager.getMarketByLocationOrNull()?.id?.let {
                        LocationId(it)
                    }

                    if (locationId == null) {
                        locationId = Injector.localStorageManager.customer.defaultLocation?.let {
                            LocationId(it)
                        }
                    }

                    val result = locationId?.let { GetBonusListUseCase().getBonus(it) }
                    if (result is Result.Success) {
                        promos = result.data.toArrayList()
                        calculateTotalAmount()

                    } else if (result is Result.Error) {
                        // On error the balance text is left unset and only the message resource id
                        // is logged.
                        Logger.e(TAG, "Could not get customer balance. Cause " + result.errorMessageResId)
                    }
                }

                with(binding) {
                    loadingIndicator.visibility = View.GONE
                    closeIcon.visibility = View.VISIBLE
                    title.text = getString(R.string.SAVING_PACK_SUCCESS_TITLE)
                    statusIcon.visibility = View.VISIBLE
                    statusIcon.setImageResource(R.drawable.ic_checkmark_service)
                    description.text = getString(R.string.SAVING_PACK_SUCCESS_DESCRIPTION)
                    balanceContainer.visibility = View.VISIBLE
                    button1.visibility = View.VISIBLE
                    button1.text = getString(R.string.SAVING_PACK_SUCCESS_BUTTON_1)
                    button1.setOnClickListener {
                        goToMySavingPacks()
                        dismiss()
                    }
                    button2.visibility = View.VISIBLE
                    button2.text = getString(R.string.SAVING_PACK_SUCCESS_BUTTON_2)
                    button2.setOnClickListener {
                        MainNavigator.goToMyPayments()
                        dismiss()
                    }

                }
            }
            TransactionDialogType.FAILED -> {
                with(binding) {
                    loadingIndicator.visibility = View.GONE
                    closeIcon.visibility = View.VISIBLE
                    title.text = getString(R.string.SAVING_PACK_PURCHASE_ERROR_TITLE)
                    statusIcon.visibility = View.VISIBLE
                    statusIcon.setImageResource(R.drawable.ic_big_warning)
                    description.text = getString(R.string.SAVING_PACK_PURCHASE_ERROR_DESCRIPTION)
                    // FAILED sets up only button2, overwriting its text and listener; button1
                    // keeps whatever visibility it already had.
                    button2.visibility = View.VISIBLE
                    button2.text = getString(R.string.SAVING_PACK_PURCHASE_ERROR_BUTTON)
                    button2.setOnClickListener {
                        goToMySavingPacks()
                        dismiss()
                    }

                }



            }
            else -> {}
        }

    }

    private fun calculateTotalAmount() {

        with(binding) {
            // Only accumulated promos are summed: values 5 and 10 accumulated plus 20 not
            // accumulated give 15, and an empty list gives zero.
            val total = promos.filter { it.isAccumulated }.sumOf { it.value }

            // The total is formatted through PROMOS_BALANCE and then styled with the text font at
            // 0.7 size.
            balanceValueText.text = SpanUtils.createSpannedEuroWithFontAndSize(
                root.context, root.context.getString(R.string.PROMOS_BALANCE, total), R.font.mblz_text, 0.7f
            )
        }
    }


    private fun goToMySavingPacks(){
        MainNavigator.goToSavingPacks()
    }


    companion object {
        private const val TAG = "SavingPacksTransactionDialog"
        /**
         * Shared dialog reference; it is set on first use and reset to null by the dismiss
         * listener.
         */
        private var instance : SavingPacksTransactionDialog? = null
        /**
         * Last requested state, starting at PENDING and overwritten by each showInstance call.
         */
        private var dialogType : TransactionDialogType = TransactionDialogType.PENDING

        fun showInstance(context: Context, type: TransactionDialogType) {
            // The context is used only on creation; later calls with another context reuse the
            // existing dialog.
            if(instance == null) {
                instance = SavingPacksTransactionDialog(context).apply {
                    setOnDismissListener {
                        instance = null
                    }
                }
            }

            dialogType = type

            instance?.let {
                // Calling again with SUCCESS reapplies that state and starts another bonus lookup.
                if (!it.isShowing) it.show()
                it.changeState(dialogType)
            }

        }

        fun dismissInstance() {
            // Dismisses only a showing dialog; a created but hidden one stays referenced.
            if(instance != null && instance?.isShowing == true) {
                instance?.dismiss()
            }
        }
    }
}
