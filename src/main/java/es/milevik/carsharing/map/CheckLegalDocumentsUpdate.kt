/*
 * Loading is turned on first, then the result is routed to one of three callback classes:
 * accepted, cancelled or error. The accepted callback can be called directly or through the popup.
 */
package es.milevik.carsharing.map

import androidx.appcompat.app.AppCompatActivity

import es.milevik.carsharing.common.di.Injector
import es.milevik.carsharing.common.dialogs.DialogFactory
import es.milevik.carsharing.common.dialogs.LegalDocumentsPopupDialog
import es.milevik.carsharing.common.managers.MarketManager
import es.milevik.carsharing.data.Result
import es.milevik.carsharing.map.banners.SwitchServiceConfirmDialog
import es.milevik.carsharing.usecases.profile.LegalDocumentsUseCase

/**
 * Checks the mandatory legal documents of the selected market before a reservation.
 * If any of them is still pending, the legal documents popup is shown;
 * otherwise [onValidLegalDocuments] is invoked.
 */
suspend fun checkLegalDocumentsUpdate(
    fragment: ZityMapFragment,
    onValidLegalDocuments: () -> Unit
) {
    // This return comes before the loading state is touched, because requireActivity below throws
    // when the fragment is detached.
    if (fragment.isAdded.not()) return

    fragment.setLoading(true)
    val location = MarketManager.getSelectedMarketOrDefault()

    val activity = fragment.requireActivity()
    val marketId = location.id
    val fragmentManager = (activity as? AppCompatActivity)?.supportFragmentManager

    // No check when no dialog can be shown, one is already showing or no user is logged in
    if (fragmentManager == null ||
        LegalDocumentsPopupDialog.getInstance(fragmentManager) != null ||
        !Injector.localStorageManager.isUserLoggedIn
    ) {
        // An empty list means no observer is notified, only loading is cleared, and
        // onValidLegalDocuments is not run.
        CarouselCancelledDocumentsCallback(emptyList(), fragment)()
        return
    }

    when (val result = LegalDocumentsUseCase().getLegalDocuments(marketId)) {
        is Result.Success -> {
            // Only mandatory documents are kept, and both the popup and the accepted callback
            // receive this filtered list.
            val documents = result.data.filter { it.mandatory }
            // No dialog is shown while the activity is finishing or its state is saved. That case
            // ends as a cancel with no ids.
            if (!activity.isFinishing && !fragmentManager.isStateSaved) {
                if (documents.any { it.mandatory && !it.isAccept }) {
                    SwitchServiceConfirmDialog.dismiss(fragmentManager)
                    // The cancel callback gets the full mandatory list, so it can report the ones
                    // that were already accepted.
                    DialogFactory.showLegalDocumentsPopupDialog(
                        fragmentManager,
                        documents,
                        marketId,
                        CarouselAcceptedDocumentsCallback(fragment, onValidLegalDocuments),
                        CarouselCancelledDocumentsCallback(documents, fragment),
                        CarouselErrorCallback(fragment)
                    )
                    // Returning here keeps the direct acceptance below from also running while the
                    // popup is up.
                    return
                }
                // Reached when every mandatory document is accepted. For example, two accepted
                // documents report both ids and then continue. An empty list just continues.
                CarouselAcceptedDocumentsCallback(fragment, onValidLegalDocuments)(documents)
            } else {
                CarouselCancelledDocumentsCallback(emptyList(), fragment)()
            }
        }
        is Result.Error -> {
            // Only the error popup is shown, and onValidLegalDocuments is not called.
            CarouselErrorCallback(fragment)(result.errorMessageResId, result.socketErrorDescription)
        }
    }
}
