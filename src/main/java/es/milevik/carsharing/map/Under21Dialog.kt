/*
 * Shows a dialog about the extra fee for drivers under a plan's age limit, with a link to the
 * market's flat-rate pricing page. showInstance keeps one shared dialog and stores the PricingPlan
 * on it before show(). init then fills the title and fee text from that plan, loads the link
 * asynchronously from the Firebase market config and registers the analytics observer. Accepting
 * through the close icon or the OK button notifies observers, records in local storage that the
 * dialog has been shown, and dismisses it.
 */
package es.milevik.carsharing.map

import android.content.Context
import es.milevik.carsharing.R
import es.milevik.carsharing.common.di.Injector
import es.milevik.carsharing.common.firebase.FirebaseConfigHelper
import es.milevik.carsharing.common.helpers.launchUrl
import es.milevik.carsharing.common.ui.base.ViewBindingBaseDialog
import es.milevik.carsharing.common.utils.Logger
import es.milevik.carsharing.common.utils.SpanUtils
import es.milevik.carsharing.databinding.Under21DialogBinding
import es.milevik.carsharing.model.PricingPlan
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

class Under21Dialog(context: Context) :
    ViewBindingBaseDialog<Under21DialogBinding>(context, R.style.TranslucentDialogTheme) {

    interface Observer {
        fun onAcceptClicked()
    }

    private var mPricingPlan: PricingPlan? = null
    /**
     * Main-dispatcher scope used only by setupLink; because of SupervisorJob, a failed child does
     * not cancel the scope.
     */
    private val viewScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    private val observers = mutableSetOf<Observer>()

    override fun onCreateBinding() = Under21DialogBinding.inflate(layoutInflater)

    override fun init() {
        setupLink()

        observers.add(Injector.analyticsObservers.under21DialogObserver)

        // If no plan was stored, the title and fee text are left untouched.
        mPricingPlan?.let {
            setupTexts(it)
        }

        val okButtons = listOf(binding.closeIcon, binding.okButton)
        okButtons.forEach {
            it.setOnClickListener {
                observers.forEach { it.onAcceptClicked() }
                Injector.localStorageManager.hasUnder21DialogBeenShown = true
                dismiss()
            }
        }
    }

    private fun setupTexts(pricingPlan: PricingPlan) = binding.apply {
        title.text = context.getString(R.string.UNDER_21_TITLE, pricingPlan.age)

        val ageFeeText = pricingPlan.ageFee.toString()
        // Trims or pads the fee text. "3.00" matches the regex and becomes "3". "12.50" does not
        // match, and its fractional part ".50" has two characters, so it stays as is. Text without
        // a dot is used unchanged.
        val regex = """([0-9]+)(\.)(0+)$""".toRegex()
        val ageFeeProcessed = when {
            regex.matches(ageFeeText) -> ageFeeText.replace("""(\.)(0+)""".toRegex(), "")
            ageFeeText.contains(".") -> {
                val nums = ageFeeText.substring(ageFeeText.indexOf('.'))
                // nums includes the dot, so length 1 means the text ends in a bare dot: "7." gets
                // one '0' appended and becomes "7.0".
                if (nums.length == 1) {
                    ageFeeText.padEnd(ageFeeText.length + 1, '0')
                } else ageFeeText
            }
            else -> ageFeeText
        }

        paymentInfoDesc.text = context.getString(
            R.string.UNDER_21_TEXT,
            pricingPlan.age,
            ageFeeProcessed
        )
    }

    private fun setupLink() {
        viewScope.launch {
            // A null market config fails the !! and, like any other exception here, is only
            // logged, leaving the link text and click handler unset.
            try {
                val pricingPolicy = FirebaseConfigHelper.getCurrentMarketConfig()!!.flatRateUrl
                binding.pricingInfoLink.apply {
                    text = SpanUtils.createClickableSpan(
                        context,
                        context.getString(R.string.FLAT_RATES_POP_UP_MORE_INFO, pricingPolicy.title),
                        pricingPolicy.title
                    )

                    setOnClickListener {
                        onPricingLinkClick(pricingPolicy.url)
                    }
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
        private const val TAG = "Under21Dialog"
        private var instance: Under21Dialog? = null

        fun showInstance(context: Context, pricingPlan: PricingPlan) {
            if (instance == null) {
                instance = Under21Dialog(context).apply {
                    mPricingPlan = pricingPlan
                    setOnDismissListener { instance = null }
                }
            }

            instance?.apply {
                // A call while the dialog is showing is ignored; otherwise the latest plan is
                // stored before show().
                if (!isShowing) {
                    mPricingPlan = pricingPlan
                    show()
                }
            }
        }

        fun dismissInstance() {
            if (instance != null) {
                if (instance!!.isShowing) {
                    instance!!.dismiss()
                }
            }
        }
    }
}
