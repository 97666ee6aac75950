/*
 * Fetches a URL in the background when the screen is created, reconnecting the session first if it
 * isn't connected, then opens the URL or shows an error dialog whose accept button goes to the
 * splash screen. Either outcome sets urlWasLaunched, so the next onResume leaves this screen: to
 * splash when ActivitiesStack holds one entry, otherwise by finishing.
 */
package es.milevik.carsharing.notifications.views

import android.os.Bundle
import android.view.LayoutInflater
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import es.milevik.carsharing.R
import es.milevik.carsharing.common.di.Injector
import es.milevik.carsharing.common.dialogs.DialogFactory
import es.milevik.carsharing.common.helpers.launchBestyUrl
import es.milevik.carsharing.common.navigation.ActivitiesStack
import es.milevik.carsharing.common.navigation.MainNavigator
import es.milevik.carsharing.common.ui.base.ViewBindingBaseActivity
import es.milevik.carsharing.data.Result
import es.milevik.carsharing.databinding.ActivityBestyNotificationsBinding
import es.milevik.carsharing.usecases.GetBestyUrlUseCase
import kotlinx.coroutines.launch

class BestyNotificationsActivity : ViewBindingBaseActivity<ActivityBestyNotificationsBinding>() {

    /**
     * Written only at the end of the load coroutine and read by onResume; it stays false until the
     * fetch finishes.
     */
    private var urlWasLaunched: Boolean = false

    override val bindingInflater: (LayoutInflater) -> ViewBinding =
        ActivityBestyNotificationsBinding::inflate

    override fun init(savedInstanceState: Bundle?) {
        super.init(savedInstanceState)
        loadBestyUrl()
    }

    private fun loadBestyUrl() {
        lifecycleScope.launch {
            val url =
                if (Injector.sessionManager.isConnected) getBestyUrl()
                else {
                    Injector.sessionManager.reconnect()
                    getBestyUrl()
                }

            url?.let { launchBestyUrl(this@BestyNotificationsActivity, it) }
                ?: kotlin.run { showErrorPopup(R.string.BESTY_ERROR) }

            // Also set on the failure path, after the error popup has been shown.
            urlWasLaunched = true
        }
    }

    private suspend fun getBestyUrl(): String? {
        val result = GetBestyUrlUseCase().getUrl()
        // Every non-success result becomes null, which sends loadBestyUrl to the error popup.
        return if (result is Result.Success) result.data else null
    }

    private fun showErrorPopup(message: Int) {
        DialogFactory.showAlertDialog(this,
            message = this@BestyNotificationsActivity.getString(message),
            positiveButtonText = getString(R.string.ACCEPT),
            onPositiveButtonClick = { MainNavigator.goToSplash(this) }
        )
    }

    override fun onResume() {
        super.onResume()

        // Coming back after the URL was opened: leave this screen
        if (urlWasLaunched) {
            // With a single entry in ActivitiesStack, navigate to splash instead of finishing.
            if (ActivitiesStack.size() == 1) MainNavigator.goToSplash(this)
            else finish()
        }
    }
}
