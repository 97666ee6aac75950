/*
 * Shows the user's past trips page by page so that one can be picked before a help ticket is
 * opened. init sets the screen title and wires the refresh, scroll and button listeners, then
 * starts the first load, reconnecting the session first if it is not connected. initRecyclerView
 * builds the adapter in a coroutine after fetching parkings, and loadTrips joins that job before
 * appending each page. The paging fields currentPage, isLastPage and hasReachedBottom are shared
 * by the scroll listener, the refresh action and loadTrips.
 */
package es.milevik.carsharing.profile.helpsystem

import android.view.LayoutInflater
import android.view.View
import androidx.annotation.StringRes
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

import es.milevik.carsharing.R
import es.milevik.carsharing.common.di.Injector
import es.milevik.carsharing.common.dialogs.DialogFactory
import es.milevik.carsharing.common.managers.MarketManager
import es.milevik.carsharing.common.navigation.MainNavigator
import es.milevik.carsharing.common.ui.base.ViewBindingBaseFragment
import es.milevik.carsharing.common.utils.GenericUtils
import es.milevik.carsharing.data.Result
import es.milevik.carsharing.databinding.HelpSystemPickTripFragmentBinding
import es.milevik.carsharing.model.SecondaryHelpItem
import es.milevik.carsharing.model.Trip
import es.milevik.carsharing.usecases.map.GetParkingUseCase
import es.milevik.carsharing.usecases.profile.GetMyTravelsUseCase

import java.util.Locale

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

class HelpSystemPickTripFragment : ViewBindingBaseFragment<HelpSystemPickTripFragmentBinding>() {
    /**
     * Must be assigned before init runs, as newInstance does, because init reads its title
     * translations and the button passes it on to the ticket screen.
     */
    lateinit var ticketConfig: SecondaryHelpItem
    private lateinit var tripsAdapter: HelpSystemTripsAdapter
    private var adapterJob: Job? = null
    /**
     * This list object is given to every adapter built in initRecyclerView, and refresh clears it
     * in place rather than replacing it.
     */
    private val trips: MutableList<Trip> = mutableListOf()

    private var currentPage = STARTING_PAGE
    private var isLastPage = false
    private var hasReachedBottom = false
    /**
     * Holds at most one trip. The adapter callback clears it when the trip with the same
     * reservationCode is tapped again, and the button is enabled only while it is non-null.
     */
    var selectedTrip: Trip? = null

    override val bindingInflater: (LayoutInflater) -> ViewBinding = HelpSystemPickTripFragmentBinding::inflate

    private val observers = mutableSetOf<Observer>()

    override fun onStop() {
        super.onStop()
        observers.clear()
    }

    override fun init() {
        delegateLoading = true
        setRefreshAction()
        // The language code, such as "es", is used as the property name to look up in the
        // translations object; a null result or any exception falls back to the default title.
        val currentLanguage = Locale.getDefault().language
        binding.zityToolbar.title = (
            try { (GenericUtils.readInstanceProperty(
                ticketConfig.titleScreenTranslate,
                currentLanguage
            ) as String?) ?: ticketConfig.titleScreenTranslate.default }catch (ex: Exception){ ticketConfig.titleScreenTranslate.default }
        )
        initRecyclerView()
        initListeners()

        // Trips already held by this instance are kept, and the new adapter shows them without
        // another request.
        if (trips.isEmpty()) {
            checkConnectionAndLoadTrips()
        }
    }

    private fun initListeners() {
        binding.zityToolbar.setOnBackButtonClickListener { MainNavigator.goBack() }
        binding.button.setOnClickListener {
            // Each tap fetches the parking list for the current market again and then navigates.
            // An error result or an exception still opens the ticket screen, with an empty parking
            // list, and selectedTrip is reset only after a successful fetch.
            CoroutineScope(SupervisorJob() + Dispatchers.Main).launch {
                try {
                    val result = GetParkingUseCase().getParkingList(MarketManager.getCurrentMarketOrDefault().id)
                    if (result is Result.Success) {
                        MainNavigator.goToHelpSystemOpenTicket(ticketConfig, selectedTrip, result.data)
                        selectedTrip = null
                    } else {
                        MainNavigator.goToHelpSystemOpenTicket(ticketConfig, selectedTrip, emptyList())
                    }
                } catch (ex: Exception) {
                    // Open the ticket without parkings if they couldn't be loaded
                    MainNavigator.goToHelpSystemOpenTicket(ticketConfig, selectedTrip, emptyList())
                }
            }
        }
    }

    private fun setRefreshAction() {
        // Resets paging to the first page and rebuilds the adapter before loading, so loadTrips
        // joins the new adapterJob rather than the old one.
        binding.strMyTripsRefresh.setOnRefreshListener {
            trips.clear()
            currentPage = STARTING_PAGE
            isLastPage = false
            initRecyclerView()
            loadTrips()
        }
    }

    private fun initRecyclerView() {

        binding.rvMyTripsList.apply {
            // Without this, each refresh would add another listener, and one scroll to the bottom
            // would request several pages.
            clearOnScrollListeners()

            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)

                    // Fires once per arrival at the bottom: hasReachedBottom blocks repeat page
                    // requests until loadTrips resets it after a load.
                    if (!recyclerView.canScrollVertically(1) && !hasReachedBottom) {
                        hasReachedBottom = true
                        if (!isLastPage) {
                            getNextPage()
                        }
                    }
                }
            })
            layoutManager = LinearLayoutManager(requireContext())
            // The adapter is built only after the parking list returns, so tripsAdapter is
            // uninitialised until then; loadTrips waits for this job before touching it.
            adapterJob = lifecycleScope.launch {
                try {
                    val result = GetParkingUseCase().getParkingList(MarketManager.getCurrentMarketOrDefault().id)
                    val parkings = if (result is Result.Success) result.data else emptyList()
                    // The isSelected argument is ignored; the selection toggles only by comparing
                    // reservation codes.
                    tripsAdapter = HelpSystemTripsAdapter(trips, parkings) { trip, isSelected ->
                        selectedTrip = if (selectedTrip?.reservationCode == trip.reservationCode)  null else trip
                        binding.button.isEnabled = selectedTrip != null
                    }
                } catch (ex: Exception) {
                    tripsAdapter = HelpSystemTripsAdapter(trips, emptyList()) { trip, isSelected ->
                        selectedTrip = if (selectedTrip?.reservationCode == trip.reservationCode)  null else trip
                        binding.button.isEnabled = selectedTrip != null
                    }
                }
                // Until this runs, the list has no adapter and shows nothing.
                adapter = tripsAdapter
            }
        }
    }

    private fun setNoTravelsViewVisibility(visible: Boolean) {
        binding.evMyTripsEmptyView.visibility = if (visible) View.VISIBLE else View.GONE
    }

    private fun showErrorPopup(@StringRes message: Int) {
        setLoading(false)

        DialogFactory.showAlertDialog(
            requireActivity(),
            message = getString(message),
            positiveButtonText = getString(R.string.ACCEPT)
        )
    }

    private fun checkConnectionAndLoadTrips() {
        if (Injector.sessionManager.isConnected) {
            loadTrips()
        } else {
            setLoading(true)
            // The first load waits for reconnect to finish, with the loading indicator already on.
            lifecycleScope.launch {
                Injector.sessionManager.reconnect()
                loadTrips()
            }
        }
    }

    private fun loadTrips(): Job {
        return lifecycleScope.launch {
            // During a pull-to-refresh the swipe indicator is already showing, so the general
            // loading state is not turned on as well.
            if (!binding.strMyTripsRefresh.isRefreshing) {
                setLoading(true)
            }

            when (val result = GetMyTravelsUseCase().getMyTravels(currentPage, PAGE_SIZE)) {
                is Result.Success -> {
                    val tripsResponse = result.data
                    // Only an empty first page shows the empty view. An empty later page takes the
                    // else branch, updates isLastPage and adds nothing.
                    if (currentPage == STARTING_PAGE && tripsResponse.trips.isEmpty()) {
                        setNoTravelsViewVisibility(true)
                    } else {
                        setNoTravelsViewVisibility(false)
                        isLastPage = tripsResponse.isLastPage
                        // Waits for the adapter coroutine, so that tripsAdapter is initialised
                        // before addTrips is called.
                        adapterJob?.join()
                        tripsAdapter.addTrips(tripsResponse.trips)
                        hasReachedBottom = false
                    }
                }
                is Result.Error -> {
                    showErrorPopup(result.errorMessageResId)
                    // A failed first page shows the empty view. A failed later page, for example
                    // page 3, sets currentPage back to 2.
                    if (currentPage == STARTING_PAGE) {
                        setNoTravelsViewVisibility(true)
                    } else {
                        currentPage--
                    }
                    hasReachedBottom = false
                }
            }
            // Both indicators are cleared after either branch, so a finished refresh gesture never
            // stays spinning.
            binding.strMyTripsRefresh.isRefreshing = false
            setLoading(false)
        }
    }

    private fun getNextPage() {
        // The page number advances before the request; loadTrips rolls it back when the request
        // fails, so a failed page is retried on the next scroll.
        currentPage++
        loadTrips()
    }

    interface Observer {
        fun onNextClicked()
    }

    companion object {
        private const val TAG = "HelpSystemPickTripFragment"
        /**
         * Each request asks for 10 trips. Page numbers start at 1, and loadTrips compares against
         * this value to detect the first page.
         */
        private const val PAGE_SIZE = 10
        private const val STARTING_PAGE = 1

        /**
         * This is the only shown path that sets ticketConfig, so an instance built another way
         * would fail when init reads the uninitialised lateinit.
         */
        fun newInstance(
            config: SecondaryHelpItem
        ): HelpSystemPickTripFragment {
            val fragment = HelpSystemPickTripFragment()
            fragment.ticketConfig = config
            return fragment
        }
    }

}
