/*
 * Fetches the legal documents for a service and asks the user to accept them through a popup,
 * unless no acceptance is needed or the fragment cannot show dialogs. Every exit path except a
 * null service id ends in exactly one call to onCompletion or onError. Accepted document ids go to
 * onCompletion, and to each observer when there is at least one. Already accepted documents are
 * reported without any popup.
 */
package es.milevik.carsharing.map

import androidx.appcompat.app.AppCompatActivity
import es.milevik.carsharing.common.di.Injector
import es.milevik.carsharing.common.dialogs.DialogFactory
import es.milevik.carsharing.common.dialogs.LegalDocumentsPopupDialog
import es.milevik.carsharing.common.ui.base.BaseMapFragment
import es.milevik.carsharing.data.Result
import es.milevik.carsharing.map.banners.SwitchServiceConfirmDialog
import es.milevik.carsharing.usecases.profile.LegalDocumentsUseCase

internal suspend fun GlideMapFragment.showLegalDocumentsPopup(serviceId: String?, onCompletion: (List<String>) -> Unit, onError: () -> Unit) {
    // A null service id returns without calling either callback.
    if (serviceId == null) return
    // Completes early with an empty list, so requireActivity below runs only while the fragment is
    // added.
    if (isAdded.not()) {
        onCompletion(emptyList())
        return
    }

    val manager = (requireActivity() as? AppCompatActivity)?.supportFragmentManager
    // Skips the popup, completing with an empty list, when there is no support fragment manager, a
    // legal documents popup is already shown, or the user is not logged in.
    if (manager == null || LegalDocumentsPopupDialog.getInstance(manager) != null || Injector.localStorageManager.isUserLoggedIn.not()) {
        onCompletion(emptyList())
        return
    }

    // Success is used only if the activity is not finishing and the manager state is not saved,
    // else completion gets an empty list; an Error result calls onError instead.
    LegalDocumentsUseCase().let { lduc ->
        when (val documentsResult = lduc.getLegalDocuments(serviceId)) {
            is Result.Success -> if (!requireActivity().isFinishing && !manager.isStateSaved) {
                val legalDocumentList = documentsResult.data.filter { document -> true || document.mandatory }
                // if all mandatory documents have been accepted, no need to show the popup
                if (legalDocumentList.all { document -> document.mandatory.not() || document.isAccept }) {
                    // No popup is needed here; for example, with two of three optional documents
                    // accepted, both of their ids reach the observers and onCompletion.
                    legalDocumentList.filter { it.isAccept }.map { doc -> doc.id }.also {
                        if (it.isNotEmpty()) observers.forEach { observer -> observer.onRequiredActionsAccepted(BaseMapFragment.Observer.RequiredActionOrigin.map_enter, it) }
                        onCompletion(it)
                    }
                } else {
                    // Dismissed through the same manager before the legal documents popup is
                    // shown.
                    SwitchServiceConfirmDialog.dismiss(manager)
                    // A confirmation passes the accepted ids, treating a null list as none; the
                    // second callback completes with an empty list; a failure calls onError.
                    DialogFactory.showLegalDocumentsPopupDialog(manager, legalDocumentList, null,
                        { documents ->
                            val acceptedDocuments = (documents?.filter { it.isAccept }?.map { it.id } ?: emptyList())
                            // Observers hear only about a non-empty acceptance, but onCompletion
                            // is called in both cases.
                            if (acceptedDocuments.isNotEmpty()) observers.forEach { observer -> observer.onRequiredActionsAccepted(BaseMapFragment.Observer.RequiredActionOrigin.map_enter, acceptedDocuments) }
                            onCompletion(acceptedDocuments)
                        }, { legalDocumentList.filter { it.isAccept }.map { doc -> doc.id }
                                .also { onCompletion(emptyList()) } },
                        { _, _ -> onError() })
                }
            } else false.also { onCompletion(emptyList()) }
            is Result.Error -> onError()
        }
    }
}
