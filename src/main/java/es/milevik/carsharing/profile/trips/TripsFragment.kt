/*
 * Shows the signed-in user's trips as a paged list with three tabs (all, personal, business),
 * pull-to-refresh and scroll-to-bottom paging. init wires the refresh, list and tabs, and loads
 * the first page only when no trips are held yet. Each loader fetches page currentPage of
 * PAGE_SIZE through its use case, appends the rows to trips and to the adapter, and updates
 * isLastPage. The scroll listener then calls getNextPage, which re-runs the loader chosen by the
 * ALL/BUSINESS/PERSONAL flags. Tab changes and refresh reset currentPage, isLastPage and trips and
 * rebuild the adapter before loading again.
 */
package es.milevik.carsharing.profile.trips

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.google.android.material.tabs.TabLayout
import es.milevik.carsharing.R
import es.milevik.carsharing.common.di.Injector
import es.milevik.carsharing.common.dialogs.DialogFactory
import es.milevik.carsharing.common.managers.MarketManager
import es.milevik.carsharing.common.navigation.MainNavigator
import es.milevik.carsharing.common.ui.base.ViewBindingBaseFragment
import es.milevik.carsharing.data.Result
import es.milevik.carsharing.databinding.MyTripsFragmentBinding
import es.milevik.carsharing.model.Trip
import es.milevik.carsharing.profile.trips.recyclerview.TripsAdapter
import es.milevik.carsharing.usecases.map.GetParkingUseCase
import es.milevik.carsharing.usecases.profile.GetMyBusinessTravelsUseCase
import es.milevik.carsharing.usecases.profile.GetMyPersonalTravelsUseCase
import es.milevik.carsharing.usecases.profile.GetMyTravelsUseCase
import kotlinx.coroutines.launch

class TripsFragment: ViewBindingBaseFragment<MyTripsFragmentBinding>() {
    companion object {
        /**
         * Each request asks for PAGE_SIZE trips; STARTING_PAGE (1) is also how the loaders tell a
         * first-page result, which drives the empty views, from a later one.
         */
        private const val PAGE_SIZE = 10
        private const val STARTING_PAGE = 1
        fun newInstance() = TripsFragment()
    }
    /**
     * getNextPage and the refresh listener check these flags in the order ALL, BUSINESS, PERSONAL,
     * so ALL wins if more than one is true; checkConnectionAndLoadTrips sets ALL without clearing
     * the other two.
     */
    private var ALL: Boolean = false
    private var BUSINESS: Boolean = false
    private var PERSONAL: Boolean = false
    /**
     * Set when a scroll ends at the bottom so that one bottom reach asks for at most one page; the
     * loaders clear it after a success with rows or after an error.
     */
    private var hasReachedBottom = false
    /**
     * Taken from the server page data; while true, reaching the bottom fetches nothing more.
     */
    private var isLastPage = false
    private var tripsAdapter: TripsAdapter? = null
    /**
     * Holds every row loaded for the current tab in arrival order; a rebuilt adapter starts from
     * this list, so rows survive a view rebuild.
     */
    private val trips: MutableList<Trip> = mutableListOf()
    private var currentPage = STARTING_PAGE

    /**
     * A LinkedHashSet keeps insertion order and ignores a second add of the same observer, so
     * repeated onStart calls register the analytics observer once.
     */
    private val observers = LinkedHashSet<Observer>()

    // Reloads the trips once the connection is back
    private val connectivityListener: (Boolean) -> Unit = { isConnected ->
        if (isConnected) {
            binding.root.post { checkConnectionAndLoadTrips() }
        }
    }

    /**
     * Receives the reservation code of a tapped trip, before navigation to its detail screen.
     */
    interface Observer {
        fun onTripSelected(reservationCode: String)
    }

    override val bindingInflater: (LayoutInflater) -> ViewBinding = MyTripsFragmentBinding::inflate

    override fun onStart() {
        super.onStart()
        observers.add(Injector.analyticsObservers.myTripsObserver)
    }

    override fun onStop() {
        super.onStop()
        // Taps that arrive while the fragment is stopped reach no observer.
        observers.clear()
    }

    override fun init() {
        delegateLoading = true
        binding.toolbar.title.text = getString(R.string.MY_TRIPS_TITLE)
        binding.toolbar.backButton.setOnClickListener { MainNavigator.goBack() }

        setRefreshAction()
        initRecyclerView()
        setTabs()
        // When trips already holds rows, the list is shown from them without a new fetch.
        if(trips.isEmpty()){
            checkConnectionAndLoadTrips()
        }
    }
    private fun setRefreshAction(){
        // Refresh does the same reset as clearTrips, then runs the loader for the active flag; if
        // no flag is set, nothing is fetched.
        binding.strMyTripsRefresh.setOnRefreshListener {
            trips.clear()
            currentPage = STARTING_PAGE
            isLastPage = false
            initRecyclerView()

            if (ALL){
                loadTrips()
            } else if(BUSINESS){
                loadBusinessTrips()
            } else if(PERSONAL){
                loadPersonalTrips()
            }
        }
    }

    private fun initRecyclerView(){
        val rvMyTripsList = binding.rvMyTripsList
        // initRecyclerView runs on every refresh and tab change, so old listeners are removed
        // first; otherwise each would request its own next page.
        rvMyTripsList.clearOnScrollListeners()
        rvMyTripsList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // canScrollVertically(1) is false at the bottom and also when the rows don't fill
                // the screen, so a short list can trigger paging once scrolling stops.
                if (!recyclerView.canScrollVertically(1) && !hasReachedBottom) {
                    hasReachedBottom = true
                    if (!isLastPage) {
                        getNextPage()
                    }
                }
            }
        })

        val layoutManager = LinearLayoutManager(requireContext())
        rvMyTripsList.layoutManager = layoutManager

        // The adapter is built only after the parking list request returns. Until then
        // tripsAdapter keeps its previous value (null on the first run), and loaders add new rows
        // only to trips, which the new adapter then starts from.
        lifecycleScope.launch {
            try {
                val gpuc = GetParkingUseCase()
                // The parking list for the current market goes to the adapter and is handed, with
                // the tapped trip, to the detail screen.
                val parkingResult = gpuc.getParkingList(MarketManager.getCurrentMarketOrDefault().id)
                (if (parkingResult is Result.Success) parkingResult.data else listOf()).let { list ->
                    tripsAdapter =
                        TripsAdapter(
                            trips = orderUnpaidTrips(trips = trips).toMutableList(),
                            parks = list,
                            onTripClicked = { reservation, parking ->
                                observers.forEach { it.onTripSelected(reservation.reservationCode) }
                                MainNavigator.goToMyTravelDetail(
                                    trip = reservation,
                                    park = parking
                                )
                            })
                }
            } catch (e: Exception) {
                // If the parking fetch throws, the list is still shown, just with no parking data.
                // A non-success result that doesn't throw also builds the list with no parking data.
                tripsAdapter =
                    TripsAdapter(
                        trips = orderUnpaidTrips(trips = trips).toMutableList(),
                        parks = listOf(),
                        onTripClicked = { reservation, parking ->
                            observers.forEach { it.onTripSelected(reservation.reservationCode) }
                            MainNavigator.goToMyTravelDetail(
                                trip = reservation,
                                park = parking
                            )
                        })
            }
            // The adapter is attached on both paths, so the list appears even without parking
            // data.
            rvMyTripsList.adapter = tripsAdapter
        }
    }

    private fun setTabs(){
        // Tab 0 is aligned to the start and tab 2 to the end, with their outer padding removed, so
        // the outer labels line up with the container edges.
        binding.tabsContainer.getTabAt(0)?.view?.let { tab ->
            tab.gravity = Gravity.START or Gravity.CENTER_VERTICAL
            tab.setPadding(0, tab.paddingTop, tab.paddingRight, tab.paddingBottom)
        }
        binding.tabsContainer.getTabAt(2)?.view?.let { tab ->
            tab.gravity = Gravity.END or Gravity.CENTER_VERTICAL
            tab.setPadding(tab.paddingLeft, tab.paddingTop, 0, tab.paddingBottom)
        }
        binding.tabsContainer.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {

            override fun onTabReselected(tab: TabLayout.Tab?) {}
            override fun onTabUnselected(tab: TabLayout.Tab?) {}

            override fun onTabSelected(tab: TabLayout.Tab?) {
                // Every tab change starts the new category from page 1 with an empty list.
                clearTrips()
                // A null tab is treated as position 0, the all-trips tab.
                when (tab?.position ?: 0) {
                    0 -> {                          // general
                        ALL = true
                        PERSONAL = false
                        BUSINESS = false
                        loadTrips()
                    }
                    1 -> { // Particular
                        ALL = false
                        PERSONAL = true
                        BUSINESS = false
                        loadPersonalTrips()
                    }
                    2 -> {
                        ALL = false
                        PERSONAL = false
                        BUSINESS = true
                        loadBusinessTrips()
                    }
                }
            }
        })
    }

    private fun clearTrips(){
        trips.clear()
        currentPage = STARTING_PAGE
        isLastPage = false
        initRecyclerView()
    }

    private fun setNoTravelsViewVisibility(viewVisibility: Boolean) {
         binding.evMyTripsEmptyView.visibility = if (viewVisibility) View.VISIBLE else View.GONE
    }
    private fun setNoPersonalorBusinessViewVisibility(viewVisibility: Boolean) {
         binding.evMyProfileTripsEmptyView.visibility = if (viewVisibility) View.VISIBLE else View.GONE
    }

    /**
     * message is a string resource id; the loading indicator is hidden before the dialog is shown.
     */
    private fun showErrorPopup(message: Int){
        setLoading(false)
        DialogFactory.showAlertDialog(
            requireActivity(),
            message = getString(message),
            positiveButtonText = getString(R.string.ACCEPT)
        )
    }

    private fun checkConnectionAndLoadTrips() {
        // When offline, the spinner shows while reconnect() is awaited, and loadTrips runs once it
        // returns.
        if (Injector.sessionManager.isConnected) {
            ALL = true
            loadTrips()
        } else {
            setLoading(true)
            lifecycleScope.launch {
                ALL = true
                Injector.sessionManager.reconnect()
                loadTrips()
            }
        }
    }

    private fun loadTrips() = lifecycleScope.launch {
        // During a pull-to-refresh the swipe spinner already shows progress, so the separate
        // loading indicator is only shown for other loads.
        if (!binding.strMyTripsRefresh.isRefreshing) setLoading(true)
        val gmtuc = GetMyTravelsUseCase()
        val result = gmtuc.getMyTravels(currentPage, PAGE_SIZE)
        when (result) {
            is Result.Success -> {
                val data = result.data
                // Only an empty first page shows the no-trips view. An empty later page goes to
                // the else branch, which updates isLastPage and appends nothing.
                if (currentPage == STARTING_PAGE && data.trips.isEmpty()) {
                    setNoTravelsViewVisibility(true)
                    setNoPersonalorBusinessViewVisibility(false)
                } else {
                    setNoTravelsViewVisibility(false)
                    setNoPersonalorBusinessViewVisibility(false)
                    isLastPage = data.isLastPage
                    // Each page is ordered on its own before being appended, so the grouping holds
                    // within a page of up to PAGE_SIZE trips but not across pages. "trips" also
                    // keeps the loaded rows so a rebuilt adapter includes them.
                    trips.addAll(data.trips)
                    tripsAdapter?.addTrips(orderUnpaidTrips(data.trips))
                    // Resetting this re-arms the scroll listener so the next bottom reach fetches
                    // another page.
                    hasReachedBottom = false
                }
            }
            is Result.Error -> {
                // A failed first page shows the empty view; a failed later page rolls currentPage
                // back so the same page is requested again.
                showErrorPopup(result.errorMessageResId)
                if (currentPage == STARTING_PAGE) {
                    setNoTravelsViewVisibility(true)
                    setNoPersonalorBusinessViewVisibility(false)
                } else {
                    currentPage--
                }
                hasReachedBottom = false
            }
        }
        // Both spinners are stopped whatever the result.
        binding.strMyTripsRefresh.isRefreshing = false
        setLoading(false)
    }

    // Groups the trips and places the unpaid ones under review depending on where the first of them appears
    private fun orderUnpaidTrips(trips: List<Trip>): List<Trip>{
        // Splits trips into three groups that together cover every trip, each keeping input order.
        // The first group (allpaid) is trips that are not paid, not under review and not agent
        // trips. The second (unpaid) is paid or agent trips. The third is unpaid trips under
        // review that are not agent trips.
        val aucumulator = trips.toMutableList()
        val allpaid = aucumulator.filter { (!it.isPaid && !it.isUnderReview && !it.isAgent) }
        val unpaid = aucumulator.filter { (it.isPaid || it.isAgent) }
        val unpaidUnderReview = aucumulator.filter { !it.isPaid && it.isUnderReview && !it.isAgent }
        // This is non-null exactly when the under-review group is non-empty.
        val checkUnpaid = trips.firstOrNull { !it.isPaid && it.isUnderReview && !it.isAgent }

        return if(checkUnpaid != null){
            val mainList = trips.toMutableList()
            if(unpaidUnderReview.isNotEmpty()){
                // The return inside this inline lambda exits orderUnpaidTrips itself. The first
                // unpaid trip under review decides the order. Example: [paid P, under-review R at
                // index 1, unpaid N] gives [N, R, P]. If that first match is at index 4 or later,
                // the under-review group goes last instead.
                mainList.forEachIndexed { index, trip ->
                    val conditionU = !trip.isPaid && trip.isUnderReview && index >= 4
                    val conditionP = !trip.isPaid && trip.isUnderReview
                    when {
                        conditionU -> return (allpaid + unpaid + unpaidUnderReview).toMutableList()
                        conditionP -> return (allpaid + unpaidUnderReview + unpaid).toMutableList()

                    }
                }
                aucumulator.toList()
            }else
                (allpaid + unpaid).toMutableList()
        } else{
            // With no under-review trips, the result is the not-paid group followed by the
            // paid-or-agent group, in both branches.
            if(allpaid.isNotEmpty()){
                (allpaid + unpaid + unpaidUnderReview).toMutableList()
            }else{
                (unpaid + unpaidUnderReview).toMutableList()
            }
        }
    }

    private fun loadPersonalTrips() = lifecycleScope.launch {
        if (!binding.strMyTripsRefresh.isRefreshing) setLoading(true)
        val gmptuc = GetMyPersonalTravelsUseCase()
        // Same flow as loadTrips, but an empty first page or a first-page error shows the
        // personal/business empty view instead of the general one.
        when (val result = gmptuc.getMyTravels(currentPage, PAGE_SIZE)) {
            is Result.Success -> {
                val data = result.data
                if (currentPage == STARTING_PAGE && data.trips.isEmpty()) {
                    setNoPersonalorBusinessViewVisibility(true)
                    setNoTravelsViewVisibility(false)
                } else {
                    setNoPersonalorBusinessViewVisibility(false)
                    setNoTravelsViewVisibility(false)
                    isLastPage = data.isLastPage
                    trips.addAll(data.trips)
                    tripsAdapter?.addTrips(orderUnpaidTrips(data.trips))
                    hasReachedBottom = false
                }
            }
            is Result.Error -> {
                showErrorPopup(result.errorMessageResId)
                if (currentPage == STARTING_PAGE) {
                    setNoPersonalorBusinessViewVisibility(true)
                    setNoTravelsViewVisibility(false)
                } else {
                    currentPage--
                }
                hasReachedBottom = false
            }
        }

        binding.strMyTripsRefresh.isRefreshing = false
        setLoading(false)
    }

    private fun loadBusinessTrips() = lifecycleScope.launch {
        if (!binding.strMyTripsRefresh.isRefreshing) setLoading(true)
        val gmbtuc = GetMyBusinessTravelsUseCase()
        when (val result = gmbtuc.getMyTravels(currentPage, PAGE_SIZE)) {
            is Result.Success -> {
                val data = result.data

                // Unlike the other two loaders, isLastPage is updated here before the empty check,
                // so an empty first page also sets it.
                isLastPage = data.isLastPage

                if (currentPage == STARTING_PAGE && data.trips.isEmpty()) {
                    setNoPersonalorBusinessViewVisibility(true)
                    setNoTravelsViewVisibility(false)
                } else {
                    setNoPersonalorBusinessViewVisibility(false)
                    setNoTravelsViewVisibility(false)
                    trips.addAll(data.trips)
                    tripsAdapter?.addTrips(orderUnpaidTrips(data.trips))
                    hasReachedBottom = false
                }
            }
            is Result.Error -> {
                showErrorPopup(result.errorMessageResId)
                if (currentPage == STARTING_PAGE) {
                    setNoPersonalorBusinessViewVisibility(true)
                    setNoTravelsViewVisibility(false)
                } else {
                    currentPage--
                }
                hasReachedBottom = false
            }
        }

        binding.strMyTripsRefresh.isRefreshing = false
        setLoading(false)
    }

    private fun getNextPage(){
        // The page number goes up before the request; a failed request rolls it back, so the
        // page is asked for again on the next scroll.
        currentPage++
        if (ALL){
            loadTrips()
        } else if(BUSINESS){
            loadBusinessTrips()
        } else if(PERSONAL){
            loadPersonalTrips()
        }
    }
}
