/*
 * Shows a pop-up with flat rates and extra fees for one model, plus a link to pricing info taken
 * from the current market config. The companion keeps one shared instance. showInstance fills both
 * rate views with the model before showing the dialog, and the dismiss listener clears the
 * instance so the next call builds a fresh dialog. init wires the close buttons and starts the
 * link setup in a main-thread coroutine. If the config cannot be read, the link keeps its layout
 * text and only an error is logged.
 */
package es.milevik.carsharing.map

import android.content.Context
import es.milevik.carsharing.R
import es.milevik.carsharing.common.firebase.FirebaseConfigHelper
import es.milevik.carsharing.common.helpers.launchUrl
import es.milevik.carsharing.common.ui.base.ViewBindingBaseDialog
import es.milevik.carsharing.common.utils.Logger
import es.milevik.carsharing.common.utils.SpanUtils
import es.milevik.carsharing.databinding.FlatRatesDialogBinding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

class FlatRatesDialog(context: Context) :
    ViewBindingBaseDialog<FlatRatesDialogBinding>(context, R.style.TranslucentDialogTheme) {
        
    /**
     * The Main dispatcher lets the coroutine in setupLink touch views, and the SupervisorJob keeps
     * one failed child from cancelling the whole scope.
     */
    private val viewScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    override fun onCreateBinding() = FlatRatesDialogBinding.inflate(layoutInflater)

    override fun init() {
        setupLink()
        listOf(binding.btnClose, binding.okButton).forEach {
            it.setOnClickListener { dismiss() }
        }
    }

    private fun setupLink() {
        viewScope.launch {
            try {
                // A null market config makes !! throw, and the catch below turns that into a log
                // line instead of a crash.
                val flatRateUrl = FirebaseConfigHelper.getCurrentMarketConfig()!!.flatRateUrl
                binding.pricingInfoLink.text = SpanUtils.createClickableSpan(
                    binding.pricingInfoLink.context,
                    binding.pricingInfoLink.context.getString(R.string.FLAT_RATES_POP_UP_MORE_INFO, flatRateUrl.title),
                    flatRateUrl.title,
                )
                binding.pricingInfoLink.setOnClickListener {
                    // The qualified this calls the dialog's own method rather than resolving
                    // against the coroutine scope.
                    this@FlatRatesDialog.onPricingLinkClick(flatRateUrl.url)
                }
            } catch (e: Exception) {
                Logger.e(TAG, "Could not setup link to pricing policy")
            }
        }
    }

    private fun onPricingLinkClick(url: String) {
        context.launchUrl(url)
    }

    companion object {

        private const val TAG = "FlatRatesDialog"

        private var instance: FlatRatesDialog? = null

        fun showInstance(context: Context, model: String) {
            // A call while an instance exists reuses it, so its context and model stay those of
            // the first call until it is dismissed.
            if (instance == null) {
                instance = FlatRatesDialog(context).apply {
                    binding.flatRatesView.setModelAndSetupRecyclerVA(model)
                    binding.staticExtraFeesView.setModelAndSetupRecyclerVA(model)
                    setOnDismissListener {
                        instance = null
                    }
                }
            }

            instance?.takeIf { !it.isShowing }?.show()
        }

        fun dismissInstance() {
            instance?.takeIf { it.isShowing }?.dismiss()
        }
    }
}
