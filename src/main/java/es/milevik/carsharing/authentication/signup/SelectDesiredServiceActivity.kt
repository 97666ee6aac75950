/*
 * Shows the service choice screen in the registration flow. Init sets the toolbar and two HTML
 * info texts, then wires one button per service. A tap opens the location chooser in register
 * scope for that service and records it as the current service in local storage. Back presses do
 * nothing, so the user leaves this screen only by choosing a service.
 */
package es.milevik.carsharing.authentication.signup

import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import androidx.viewbinding.ViewBinding
import es.milevik.carsharing.R
import es.milevik.carsharing.authentication.signup.models.FieldsScope
import es.milevik.carsharing.common.di.Injector
import es.milevik.carsharing.common.navigation.Navigator
import es.milevik.carsharing.common.ui.base.ViewBindingBaseActivity
import es.milevik.carsharing.databinding.SelectDesiredServiceActivityBinding
import es.milevik.carsharing.model.Service

class SelectDesiredServiceActivity :
    ViewBindingBaseActivity<SelectDesiredServiceActivityBinding>() {

    override val bindingInflater: (LayoutInflater) -> ViewBinding =
        SelectDesiredServiceActivityBinding::inflate

    override fun init(savedInstanceState: Bundle?) {
        setUpTexts()
        setUpButtons()
    }

    private fun setUpTexts() {
        setupToolbar(binding.toolbar, R.string.REG_SERVICE_TITLE, 0)
        // Html.fromHtml with flag 0 parses the markup in the string resources into styled text
        // instead of showing raw tags.
        binding.glideInfo.text = Html.fromHtml(getString(R.string.REG_SERVICE_INFO_GLIDE), 0)
        binding.zityInfo.text = Html.fromHtml(getString(R.string.REG_SERVICE_INFO_ZITY), 0)
    }

    private fun setUpButtons() {
        binding.chooseShareBtn.setOnClickListener { goToChooseLocation(Service.Glide) }
        binding.chooseZityBtn.setOnClickListener { goToChooseLocation(Service.Zity) }
    }

    private fun goToChooseLocation(service: Service) {
        Navigator.goToChooseYourLocation(this, service, FieldsScope.REGISTER)
        // The current service is saved only after navigation to the location chooser has been
        // requested.
        Injector.localStorageManager.currentService = service
    }

    override fun onBackPressed() {
        // Back navigation is disabled on this screen.
    }
}
