/*
 * Shows one saving pack from the launching intent, with an auto-rebuy switch that lets the user
 * turn auto-rebuy off after confirming. init reads the pack and finishes at once if it is absent.
 * It then wires up the switch, the info icon and the save button. Turning the switch off enables
 * save. Save opens a confirmation dialog whose YES action calls the use case inside
 * lifecycleScope. On success the activity sets RESULT_OK and finishes.
 */
package es.milevik.carsharing.profile.savingpacks

import android.app.Activity
import android.app.AlertDialog
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater

import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding

import es.milevik.carsharing.R
import es.milevik.carsharing.common.extensions.dp
import es.milevik.carsharing.common.extensions.getDp
import es.milevik.carsharing.common.managers.RentalManager
import es.milevik.carsharing.common.ui.base.ViewBindingBaseActivity
import es.milevik.carsharing.databinding.AutoRebuyPacksActivityBinding
import es.milevik.carsharing.map.ButtonConfig
import es.milevik.carsharing.map.GenericDialogWithImageAndLoading
import es.milevik.carsharing.model.SavingPack
import es.milevik.carsharing.usecases.savingpacks.SavingPacksUseCases

import kotlinx.coroutines.launch

class RebuySavingPacksActivity : ViewBindingBaseActivity<AutoRebuyPacksActivityBinding>() {

    override val bindingInflater: (LayoutInflater) -> ViewBinding = AutoRebuyPacksActivityBinding::inflate

    override fun init(savedInstanceState: Bundle?) {
        super.init(savedInstanceState)

        // The safe cast yields null both for a missing extra and for a Parcelable of another type,
        // so either case ends the activity.
        val savingPackParameter = intent.getParcelableExtra<Parcelable>(ARG_SAVING_PACK) as? SavingPack
        if (savingPackParameter == null) {
            finish()
            return
        }
        val savingPack = savingPackParameter

        setupToolbar(binding.toolbar, R.string.USER_CONFIG_SAVING_PACKS_TITLE)

        binding.renovationPackTitle.text = savingPack.name
        // This is set before the listener is attached, so the initial check does not change the
        // save button's state.
        binding.renovationSavingPackSwitch.isChecked = true
        binding.renovationSavingPackSwitch.setOnCheckedChangeListener { _, isChecked ->
            binding.saveButton.isEnabled = !isChecked
        }

        binding.renovationSavingPackInfo.setOnClickListener {
            showInfoPopup(savingPack)
        }

        binding.saveButton.setOnClickListener {
            deleteAutoRebuy(savingPack)
        }
    }

    private fun deleteAutoRebuy(furgonhabSavingPacksUser: SavingPack) {
        val alert = AlertDialog.Builder(this@RebuySavingPacksActivity)
        alert.setMessage(R.string.ALERT_UNREBUY)
        alert.setPositiveButton(getString(R.string.YES)) { dialog, _ ->
            lifecycleScope.launch {
                val success = SavingPacksUseCases().deleteRebuyList(furgonhabSavingPacksUser.id)
                if (success) {
                    setResult(Activity.RESULT_OK)
                    finish()
                } else {
                    // Setting the switch to off fires the listener, which enables save so the user
                    // can try again.
                    binding.renovationSavingPackSwitch.isChecked = false
                }
            }
            dialog.dismiss()
        }
        alert.setNegativeButton(getString(R.string.NO)) { dialog, _ ->
            binding.renovationSavingPackSwitch.isChecked = true
            dialog.dismiss()
        }
        val alert2 = alert.create()
        alert2.show()
    }

    private fun showInfoPopup(furgonhabSavingPacksUser: SavingPack) {
        // While a rental is current, tapping the info icon shows nothing.
        if (RentalManager.currentRental == null) {
            GenericDialogWithImageAndLoading.showInstance(
                binding.root.context,
                R.string.INFO_SAVING_PACKS_TITLE,
                null,
                R.drawable.pack,
                null,
                ButtonConfig(
                    R.string.INFO_SAVING_PACKS_BUTTON,
                    {},
                    true
                ),
                drawableWidth = 86.dp,
                drawableHeight = 86.dp,
                descriptionText = getString(
                    R.string.INFO_SAVING_PACKS_DESCRIPTION,
                    furgonhabSavingPacksUser.rebuyLimit.toString()
                )
            )
        }
    }
}
