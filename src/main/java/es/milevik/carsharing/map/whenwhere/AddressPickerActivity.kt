/*
 * Lets the user pick a destination and returns it to the caller as an activity result. updateItems
 * rebuilds the shared items list from three sources: the reverse-geocoded user address, up to four
 * nearby parkings matching the typed text, and remote search results. The adapter holds the same
 * list, so each rebuild ends with a full refresh. Typing drives the flow: short queries only
 * refilter parkings, while longer ones first go through MapBoxService.search. A tap reaches
 * onAddressPicked or onParkingPicked, which put the choice in an extra and finish.
 */
package es.milevik.carsharing.map.whenwhere

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewbinding.ViewBinding
import com.google.maps.android.SphericalUtil
import es.milevik.carsharing.R
import es.milevik.carsharing.common.managers.LocationManager
import es.milevik.carsharing.common.managers.VehicleManager
import es.milevik.carsharing.common.ui.base.ViewBindingBaseActivity
import es.milevik.carsharing.data.network.api.glide.model.GlideAddress
import es.milevik.carsharing.data.network.mapbox.MapBoxService
import es.milevik.carsharing.databinding.AddressPickerActivityBinding
import es.milevik.carsharing.model.Parking

class AddressPickerActivity: ViewBindingBaseActivity<AddressPickerActivityBinding>(), AddressPickerListener {
    override val bindingInflater: (LayoutInflater) -> ViewBinding get() = AddressPickerActivityBinding::inflate

    /**
     * Mutated in place and never reassigned, because the adapter keeps a reference to this exact
     * list.
     */
    private val items: MutableList<AddressPickerItem> = mutableListOf()
    private var currentUserAddress: GlideAddress? = null
    private var adapter: AddressPickerAdapter?= null

    override fun init(savedInstanceState: Bundle?) {
        super.init(savedInstanceState)

        //Setup Toolbar
        setupToolbar(binding.toolbar, R.string.GL_SEARCH_TITLE_1)

        //Setup Search Bar
        binding.searchEditText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Three or more characters trigger a remote search. For example, "cal" searches,
                // while "ca" only rebuilds with parkings filtered by "ca" and drops earlier search
                // results.
                if ((s?.length ?: 0) > 2){
                    searchByQuery(s.toString())
                } else {
                    updateItems(s.toString())
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })

        //Setup List
        adapter = AddressPickerAdapter(items, this)
        binding.pickerAddressRecyclerView.adapter = adapter
        binding.pickerAddressRecyclerView.layoutManager = LinearLayoutManager(this)

        //Fetch User address
        val currentLatLng = LocationManager.currentLocation
        if (currentLatLng != null) {
            // When the lookup returns, the result is flagged as the user's address and the list is
            // rebuilt with the current text but no search results; a null result clears the user
            // address.
            MapBoxService.reverseGeocode(currentLatLng.latitude, currentLatLng.longitude) {
                it?.isUserAddress = true
                currentUserAddress = it
                updateItems(binding.searchEditText.text.toString())
            }
        }

        // Fills the list immediately, before the reverse geocode answers, so parkings show at
        // once.
        updateItems(binding.searchEditText.text.toString())
    }

    private fun updateItems(query: String, addresses: List<AddressPickerItem>? = null){
        items.clear()
        //Add user address
        if (currentUserAddress != null){
            items.add(AddressPickerItem(getString(R.string.GL_SEARCH_TITLE_2)))
            items.add(AddressPickerItem(currentUserAddress!!))
        }

        //Add Glide parkings
        val addressPickerParkings = getGlideParkings(query)
        if (addressPickerParkings.isNotEmpty()){
            items.add(AddressPickerItem(getString(R.string.GL_SEARCH_TITLE_3)))
            items.addAll(addressPickerParkings)
        }

        //Add addresses
        if (addresses != null && addresses.isNotEmpty()){
            items.add(AddressPickerItem(""))
            items.addAll(addresses)
        }

        adapter?.notifyDataSetChanged()
    }

    private fun getGlideParkings(query: String): List<AddressPickerItem>{
        val parkings = VehicleManager.getGlideParkings().filter { it.name?.contains(query, true) == true }
        // Distances in metres are set only when the user address has coordinates, so the subtitle
        // and the sort below depend on the geocode having finished.
        currentUserAddress?.coordinates?.apply {
            parkings.forEach { it.distanceToUser = SphericalUtil.computeDistanceBetween(it.latLng, this.latLng) }
        }
        // Nearest first, capped at four rows.
        return parkings.sortedBy { it.distanceToUser }.take(4).map { AddressPickerItem(it) }
    }

    private fun searchByQuery(query: String){
        MapBoxService.search(query, currentUserAddress?.coordinates){ addresses ->
            updateItems(query, addresses?.map { AddressPickerItem(it) })
        }
    }

    override fun onAddressPicked(address: GlideAddress) {
        val resultIntent = Intent()
        // The caller reads the choice back under this key; parkings use "extraParking" instead.
        resultIntent.putExtra("extraAddress", address as Parcelable)
        setResult(Activity.RESULT_OK, resultIntent)
        finish()
    }

    override fun onParkingPicked(parking: Parking) {
        val resultIntent = Intent()
        resultIntent.putExtra("extraParking", parking as Parcelable)
        setResult(Activity.RESULT_OK, resultIntent)
        finish()
    }
}
