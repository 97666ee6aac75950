/*
 * Lets the user choose which incident types apply to one damaged zone and sends that choice back
 * to the screen that launched it. The zone and the candidate types arrive as JSON strings in
 * intent extras and are parsed before the list is filled. Checking or unchecking rows updates
 * zoneIncidentTypes, which controls the send button. Sending returns RESULT_OK with the zone and
 * the selection, while close, back or bad input return RESULT_CANCELED.
 */
package es.milevik.carsharing.damages

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import androidx.annotation.StringRes
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewbinding.ViewBinding

import com.google.gson.reflect.TypeToken

import es.milevik.carsharing.R
import es.milevik.carsharing.common.di.Injector
import es.milevik.carsharing.common.dialogs.DialogFactory
import es.milevik.carsharing.common.ui.base.ViewBindingBaseActivity
import es.milevik.carsharing.damages.recycler.adapter.DamageTypesAdapter
import es.milevik.carsharing.databinding.DamagesReportActivityBinding
import es.milevik.carsharing.model.IncidentType
import es.milevik.carsharing.model.IncidentZone

class DamagesReportActivity : ViewBindingBaseActivity<DamagesReportActivityBinding>(), IDamageTypeListener {

    private lateinit var zone: IncidentZone
    private var incidentTypes: List<IncidentType> = emptyList()

    private val zoneIncidentTypes: MutableList<IncidentType> = ArrayList()

    override val bindingInflater: (LayoutInflater) -> ViewBinding = DamagesReportActivityBinding::inflate

    override fun init(savedInstanceState: Bundle?) {
        // Disabled at start because nothing is selected yet, and only the check callbacks turn it
        // back on.
        binding.btnDamagesSend.isEnabled = false
        // Must run before loadDamageTypes, because that method hands the incidentTypes field to
        // the adapter.
        getZoneAndIncidents()
        loadDamageTypes()
        initButtonsListeners()
    }

    private fun getZoneAndIncidents() {
        val zone = intent?.extras?.getString(EXTRA_ZONE)?.let { Injector.serializer.fromJson(it, IncidentZone::class.java) }

        val incidentTypes = intent?.extras?.getString(EXTRA_INCIDENTS)
            ?.let {
                // The anonymous TypeToken subclass keeps the List element type, which a plain
                // class literal would lose to erasure.
                val type = object : TypeToken<List<IncidentType?>?>() {}.type
                Injector.serializer.fromJson<List<IncidentType>>(it, type)
            }

        // A missing extra or an empty type list both end up here. The fields keep their defaults,
        // and accepting the dialog closes the screen with RESULT_CANCELED.
        if (zone == null || incidentTypes.isNullOrEmpty()) {
            showErrorPopup(R.string.GENERIC_ERROR) {
                setResult(RESULT_CANCELED)
                finish()
            }
        } else {
            this.zone = zone
            this.incidentTypes = incidentTypes
        }
    }

    private fun initButtonsListeners() {
        binding.closeIcon.setOnClickListener {
            setResult(RESULT_CANCELED)
            finish()
        }
        binding.backIcon.setOnClickListener {
            setResult(RESULT_CANCELED)
            finish()
        }
        binding.btnDamagesSend.setOnClickListener {
            val intent = Intent().apply {
                putExtra(EXTRA_ZONE, Injector.serializer.toJson(zone))
                // Only the checked types go back, under a key that differs from the one used for
                // the incoming full list.
                putExtra(EXTRA_ZONE_INCIDENTS, Injector.serializer.toJson(zoneIncidentTypes))
            }
            setResult(RESULT_OK, intent)
            finish()
        }
    }

    private fun loadDamageTypes() {
        val adapter = DamageTypesAdapter(this)
        with(binding.damageTypesRecycler) {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            // Tells the RecyclerView that adapter changes never alter its own size, so it can skip
            // extra layout passes.
            setHasFixedSize(true)
            this.adapter = adapter
        }

        adapter.setList(incidentTypes)
    }

    override fun onDamageTypeChecked(incidentType: IncidentType) {
        zoneIncidentTypes.add(incidentType)
        binding.btnDamagesSend.isEnabled = zoneIncidentTypes.isNotEmpty()
    }

    override fun onDamageTypeUnchecked(incidentType: IncidentType) {
        // List.remove drops only the first equal entry, and send stays enabled while any entry
        // remains.
        zoneIncidentTypes.remove(incidentType)
        binding.btnDamagesSend.isEnabled = zoneIncidentTypes.isNotEmpty()
    }

    override fun isDamageTypeChecked(incidentType: IncidentType) = incidentType in zoneIncidentTypes

    private fun showErrorPopup(@StringRes message: Int, onAccept: () -> Unit = {}) {
        setLoading(false)
        DialogFactory.showAlertDialog(
            this,
            message = getString(message),
            positiveButtonText = getString(R.string.ACCEPT),
            onPositiveButtonClick = onAccept
        )
    }

    companion object {
        /**
         * EXTRA_ZONE is read on launch and written again into the result, so the caller uses the
         * same key in both directions.
         */
        const val EXTRA_ZONE = "extra_zone"
        const val EXTRA_INCIDENTS = "extra_incidents"
        const val EXTRA_ZONE_INCIDENTS = "extra_zone_incidents"
    }
}
