/*
 * Shows the second level of the help menu: a title from the chosen HelpSystemOption and a list of
 * SecondaryHelpItem rows sorted by order. init wires the back button, builds the list once, then
 * subscribes to connectivity so that every reported connection rebuilds it. Labels follow the
 * device language by reading a property named after the language code, falling back to the default
 * text. The subscription started in init ends in onDestroyView.
 */
package es.milevik.carsharing.profile.helpsystem

import android.view.LayoutInflater
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewbinding.ViewBinding
import es.milevik.carsharing.R
import es.milevik.carsharing.common.di.Injector
import es.milevik.carsharing.common.dialogs.DialogFactory
import es.milevik.carsharing.common.extensions.toArrayList
import es.milevik.carsharing.common.firebase.FirebaseConfigHelper
import es.milevik.carsharing.common.helpers.WhatsAppHelper
import es.milevik.carsharing.common.managers.MarketManager
import es.milevik.carsharing.common.navigation.MainNavigator
import es.milevik.carsharing.common.ui.base.ViewBindingBaseFragment
import es.milevik.carsharing.common.utils.GenericUtils
import es.milevik.carsharing.databinding.HelpSystemSecondaryFragmentBinding
import es.milevik.carsharing.model.HelpMainItem
import es.milevik.carsharing.model.HelpSystemOption
import es.milevik.carsharing.model.SecondaryHelpItem
import kotlinx.coroutines.launch
import kotlin.reflect.KProperty1
import java.util.Locale

class HelpSystemSecondaryFragment : ViewBindingBaseFragment<HelpSystemSecondaryFragmentBinding>(),
    HelpSystemSecondaryOptionsListener {
    private var sourceObject: HelpSystemOption? = null
    private val observers = mutableSetOf<Observer>()
    private val connectivityMonitor = Injector.connectivityMonitor
    private var helpMainList: List<HelpMainItem> = ArrayList<HelpMainItem>()

    // Reads a Kotlin property of the instance by name; throws if no member has that name
    @Suppress("UNCHECKED_CAST")
    fun <R> readInstanceProperty(instance: Any, propertyName: String): R {
        // The first member with a matching name is taken, so an unknown name throws
        // NoSuchElementException and a member that is not a property fails the cast; the result
        // cast is unchecked.
        val property = instance::class.members.first { it.name == propertyName } as KProperty1<Any, *>
        return property.get(instance) as R
    }

    companion object {
        private const val MILLISECONDS_PER_MINUTE = 60000
        private const val TAG = "HelpSystemSecondaryFragment"

        fun newInstance(
            secondaryList: List<SecondaryHelpItem>?,
            option: HelpSystemOption
        ): HelpSystemSecondaryFragment {
            val instance = HelpSystemSecondaryFragment()
            instance.sourceObject = option
            // Both inputs live only in fields set here and are read by init and the connectivity
            // callback.
            instance.secondaryItemList = secondaryList
            return instance
        }
    }

    private var secondaryItemList: List<SecondaryHelpItem>? = null
    interface Observer {
        fun onWhatsAppClick()
    }

    override val bindingInflater: (LayoutInflater) -> ViewBinding = HelpSystemSecondaryFragmentBinding::inflate

    override fun init() {
        delegateLoading = true
        setLoading(false)
        initListeners()
        // Each callback with true rebuilds the list again, after the build already done in
        // initListeners.
        connectivityMonitor.startListening(connectivityListener, false)
    }

    private fun loadHelpSystemItems(){
        val itemList: MutableList<SecondaryHelpItem> =
            this.secondaryItemList?.sortedBy { it.order }?.let {
                if (it.isEmpty()) {
                    emptyList<SecondaryHelpItem>().toMutableList()
                } else {
                    it.toMutableList()
                }
            } ?: kotlin.run {
                emptyList<SecondaryHelpItem>().toMutableList()
            }
        initOptionsRecyclerView(itemList)
    }

    private val connectivityListener: (Boolean) -> Unit = { hasConnection ->
        if (hasConnection) {
            // Posting to the root view runs the rebuild on the UI thread, with setLoading
            // bracketing the synchronous rebuild inside the posted block.
            binding.root.post {
                setLoading(true)
                loadHelpSystemItems()
                setLoading(false)
            }
        }
    }

    private fun initOptionsRecyclerView(itemList: List<SecondaryHelpItem>) {
        val locale = Locale.getDefault()
        val mappedItems = itemList.map {
            // Example: language "es" reads the property named es; a language with no such property
            // throws, and default is used.
            val text = try {
                readInstanceProperty<String>(it.buttonTranslate, locale.language)
            } catch (e: Exception) {
                it.buttonTranslate.default
            }
            // A blank value such as "  " also falls back to default; isBlank already covers the
            // empty case.
            val  finalText = if (text.isEmpty() || text.isBlank()) {
                it.buttonTranslate.default
            } else {
                text
            }
            HelpSystemSecondaryOption(finalText, it)
        }.toArrayList()
        // A null title falls back to titleTranslate.default; if either sourceObject is null, the
        // text becomes null.
        binding.helpMessage.text = try {
            sourceObject?.sourceObject?.let {
                GenericUtils.readInstanceProperty(it.titleTranslate, locale.language) as String?
                    ?: sourceObject?.sourceObject?.titleTranslate?.default
            }
        } catch (e: Exception) {
            sourceObject?.sourceObject?.titleTranslate?.default
        }
        binding.optionsRecyclerview.apply {
            // Every rebuild creates a new adapter that replaces the previous one, with this
            // fragment as the row listener.
            adapter = HelpSystemSecondaryAdapter(mappedItems, this@HelpSystemSecondaryFragment)
            layoutManager = LinearLayoutManager(requireContext())
        }
    }

    private fun showErrorPopup(messageId: Int) {
        setLoading(false)
        DialogFactory.showAlertDialog(
            context = requireActivity(),
            message = getString(messageId),
            positiveButtonText = getString(R.string.ACCEPT)
        )
    }


    override fun onStop() {
        super.onStop()
        observers.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Ends the subscription started in init; its callback uses binding, which belongs to the
        // view being destroyed.
        connectivityMonitor.stopListening()
    }

    private fun initListeners() {
        binding.zityToolbar.setOnBackButtonClickListener {
            MainNavigator.goBack()
        }
        loadHelpSystemItems()
    }

    private fun openWhatsApp() {
        lifecycleScope.launch {
            val selectedMarket = MarketManager.getSelectedMarketOrDefault()
            val appData = FirebaseConfigHelper.getAppDataForMarket(selectedMarket.id)
            WhatsAppHelper.sendMessageTo(
                context = requireContext(),
                phoneNumber = appData.whatsappNumber,
                message = getString(R.string.WHATSAPP_HELLO),
            )
        }
    }


    override fun onOptionClick(source: Any) {
        return
    }
}
