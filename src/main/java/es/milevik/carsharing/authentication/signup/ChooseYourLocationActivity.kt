/*
 * Lists the service locations a user can pick during sign-up or when adding a profile, and sends
 * the choice on to the next screen. init reads the scope and the selected service from the intent,
 * then starts one of two loaders on the lifecycle scope: one for Glide companies and one for Zity
 * locations. Both loaders append to locationsList, which the adapter also holds, and then ask the
 * adapter to redraw. The adapter's rows call onLocationClick, which uses the scope to pick the
 * next screen.
 */
package es.milevik.carsharing.authentication.signup

import android.os.Bundle
import android.view.LayoutInflater
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewbinding.ViewBinding
import es.milevik.carsharing.R
import es.milevik.carsharing.authentication.signup.models.FieldsScope
import es.milevik.carsharing.authentication.signup.models.ServiceLocation
import es.milevik.carsharing.common.navigation.Navigator
import es.milevik.carsharing.common.ui.base.ViewBindingBaseActivity
import es.milevik.carsharing.data.network.api.glide.model.GlideMemberProfile
import es.milevik.carsharing.data.successOr
import es.milevik.carsharing.databinding.ChooseYourLocationActivityBinding
import es.milevik.carsharing.model.Service
import es.milevik.carsharing.usecases.glide.GetGlideCountriesUseCase
import es.milevik.carsharing.usecases.glide.ProfilesUseCase
import es.milevik.carsharing.usecases.map.GetLocationsUseCase
import kotlinx.coroutines.launch

class ChooseYourLocationActivity : ViewBindingBaseActivity<ChooseYourLocationActivityBinding>(),
    OnLocationClickListener {
    override val bindingInflater: (LayoutInflater) -> ViewBinding
        get() = ChooseYourLocationActivityBinding::inflate
    private lateinit var adapter: ChooseYourLocationAdapter
    private val locationsList = mutableListOf<ServiceLocation>()
    /**
     * Used until init reads the intent, and kept if the "scope" extra is missing.
     */
    private var scope: FieldsScope = FieldsScope.REGISTER


    override fun init(savedInstanceState: Bundle?) {

        setupToolbar(binding.toolbar, R.string.CHOOSE_YOUR_LOCATION)

        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        // The adapter is given the same list object that the loaders fill later.
        adapter = ChooseYourLocationAdapter(locationsList, this)
        binding.recyclerView.adapter = adapter
        // The safe cast means a missing extra, or one of the wrong type, falls back to REGISTER.
        scope = intent.getSerializableExtra("scope") as? FieldsScope ?: FieldsScope.REGISTER
        val service =
            intent.getStringExtra("selected_service")?.let { Service.valueOf(it) }
        // With no "selected_service" extra, nothing is loaded and the list stays empty.
        service?.let { service ->
            if (service.isGlide()) {
              getGlidesCountries()
            } else {
              getZityCountries()
            }

        }
    }

    private fun getGlidesCountries() {
        lifecycleScope.launch {
            setLoading(true)
           val glideCountries = GetGlideCountriesUseCase().getAllowedGlideCompanies()
            val glideProfiles: MutableList<GlideMemberProfile> = mutableListOf()
            // Profiles are gathered only for CREATE_PROFILE, so during REGISTER every country
            // stays enabled.
            if (scope == FieldsScope.CREATE_PROFILE) {
                val profiles = intent.getParcelableArrayListExtra<GlideMemberProfile>("existing_profiles")
                if (profiles != null) {
                    glideProfiles.addAll(profiles)
                } else {
                    // A failed fetch gives an empty list, which leaves every country enabled.
                    val result = ProfilesUseCase().getGlideProfiles()
                    glideProfiles.addAll(result.successOr(emptyList()))
                }
            }
            setLoading(false)
            glideCountries.forEach { country ->
                // Companies without a country name are not listed
                val countryName = country.countryName ?: return@forEach
                // A country is disabled when an existing profile shares its company id. For
                // example, a profile with superCompanyId 7 disables company 7.
                locationsList.add(
                    ServiceLocation(
                        id = country.companyId,
                        name = countryName,
                        isZityLocation = false,
                        isEnabled = glideProfiles.none { it.superCompanyId == country.companyId },
                        countryCode = country.countryCode,
                    )
                )
            }
            adapter.updateData(locationsList)
        }
    }


    private fun getZityCountries() {
        lifecycleScope.launch {
            setLoading(true)
            // A failed call yields an empty list, so the screen simply shows no rows.
            val locations = GetLocationsUseCase().getLocations(forceNetworkCall = true).successOr(emptyList())
            setLoading(false)
            locations.forEach { location ->
                locationsList.add(
                    ServiceLocation(
                        id = location.id,
                        name = location.name,
                        isZityLocation = true,
                        countryCode = location.countryCode
                    )
                )
            }
            adapter.updateData(locationsList)
        }
    }

    override fun onLocationClick(location: ServiceLocation) {
        if (scope == FieldsScope.CREATE_PROFILE) {
            // The id goes on to the terms screen, and this screen closes so Back skips it.
            Navigator.goToTermsAndConditions(this, scope, location.id)
            finish()
        } else {
            // This always passes REGISTER and keeps this activity on the back stack.
            Navigator.goToSomeBasicData(this, FieldsScope.REGISTER, location = location)
        }
    }

}
