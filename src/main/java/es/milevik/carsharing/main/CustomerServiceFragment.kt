/*
 * Shows a bottom sheet that offers support by phone call or by WhatsApp, with both numbers passed
 * as arguments through newInstance. Once the view exists, init reads those arguments and registers
 * the analytics observer. It then sets the button label and listeners, and shows the WhatsApp
 * button only when the selected market's remote config has a WhatsApp number. Each click notifies
 * observers before acting, every dismissal notifies onCancelClick, and onDestroyView clears the
 * binding and the observers.
 */
package es.milevik.carsharing.main

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import es.milevik.carsharing.R
import es.milevik.carsharing.common.di.Injector
import es.milevik.carsharing.common.extensions.toVisibility
import es.milevik.carsharing.common.firebase.FirebaseConfigHelper
import es.milevik.carsharing.common.helpers.WhatsAppHelper
import es.milevik.carsharing.common.managers.MarketManager
import es.milevik.carsharing.databinding.FragmentCustomerServiceBinding
import kotlinx.coroutines.launch

class CustomerServiceFragment : BottomSheetDialogFragment() {

    private var _binding: FragmentCustomerServiceBinding? = null

    private lateinit var phoneNumber: String
    private lateinit var whatsappNumber: String

    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws
     * NullPointerException.
     */
    private val binding get() = _binding!!

    /**
     * LinkedHashSet keeps the registration order, and adding the same observer twice keeps a
     * single entry.
     */
    private val observers = LinkedHashSet<Observer>()

    interface Observer {
        fun onPhoneCallClick()
        fun onWhatsAppClick()
        fun onCancelClick()
    }

    companion object {
        private const val TAG = "CustomerServiceFragment"
        private const val PHONE_KEY = "PHONE_KEY"
        private const val WHATSAPP_KEY = "WHATSAPP_KEY"
        private const val EXCEPTION_MESSAGE = "CustomerServiceFragment must be instantiated with arguments via newInstance(supportPhoneNumber: String)"

        @JvmStatic
        fun newInstance(supportPhoneNumber: String, whatsappNumber: String): CustomerServiceFragment {
            return CustomerServiceFragment().apply {
                arguments = Bundle().apply {
                    putString(PHONE_KEY, supportPhoneNumber)
                    putString(WHATSAPP_KEY, whatsappNumber)
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentCustomerServiceBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        init()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
        observers.clear()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // This runs on every dismissal, whether from the cancel button or any other route, so
        // observers get onCancelClick each time.
        observers.forEach(Observer::onCancelClick)
    }

    fun show(manager: FragmentManager) {
        show(manager, TAG)
    }

    private fun init() {
        // Without arguments neither number can be read, so init throws before it touches the view.
        if (arguments == null) {
            throw InstantiationException(CustomerServiceFragment.EXCEPTION_MESSAGE)
        }

        observers.add(Injector.analyticsObservers.customerServiceObserver)

        arguments?.apply {
            // These casts throw if a key is missing or holds a value that is not a String.
            phoneNumber = this[CustomerServiceFragment.PHONE_KEY] as String
            whatsappNumber = this[CustomerServiceFragment.WHATSAPP_KEY] as String
        }

        // The WhatsApp button keeps its layout visibility until this market lookup completes, and
        // it stays visible only if that market has a WhatsApp number.
        lifecycleScope.launch {
            val location = MarketManager.getSelectedMarketOrDefault()
            val appDataForMarket = FirebaseConfigHelper.getAppDataForMarket(location.id)
            binding.whatsappButton.visibility = appDataForMarket.hasWhatsappNumber().toVisibility()
        }

        // Example: with phoneNumber "900" the label reads the call-center string, a space, then
        // 900.
        binding.phoneCallButton.text = "${getString(R.string.fragment_customer_call_center)} $phoneNumber"
        binding.whatsappButton.setOnClickListener {
            observers.forEach(Observer::onWhatsAppClick)
            openWhatsApp()
        }

        binding.phoneCallButton.setOnClickListener {
            observers.forEach(Observer::onPhoneCallClick)
            phoneCall()
        }

        binding.cancelButton.setOnClickListener {
            cancel()
        }
    }

    private fun openWhatsApp() {
        // Sends the localized greeting to the number taken from the arguments, not to a number
        // from the market config checked above.
        WhatsAppHelper.sendMessageTo(requireContext(), whatsappNumber, getString(R.string.whatsapp_hello))
    }

    private fun phoneCall() {
        // Uri.fromParts builds a tel: URI from the number. ACTION_DIAL opens the dialer with the
        // number filled in but places no call.
        val uri = Uri.fromParts("tel", phoneNumber, null)
        val intent = Intent(Intent.ACTION_DIAL, uri)
        startActivity(intent)
    }

    private fun cancel() {
        // Allowing state loss lets the dismissal go through even after the host's state is saved;
        // onDismiss then notifies observers.
        dismissAllowingStateLoss()
    }

}
