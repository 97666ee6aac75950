/*
 * Checks the legal documents of a service for the logged-in user and, if any mandatory one is
 * still unaccepted, shows a popup so the user can accept them. The documents are fetched in the
 * caller's coroutine through LegalDocumentsUseCase. The outcome is reported through exactly one of
 * three callbacks: accepted or cancelled receive lists of document ids, and error receives an int
 * code. Nothing is fetched when the activity is not an AppCompatActivity, when a legal documents
 * popup is already showing, or when no user is logged in.
 */
package es.milevik.carsharing.common.helpers

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import es.milevik.carsharing.common.di.Injector
import es.milevik.carsharing.common.dialogs.DialogFactory
import es.milevik.carsharing.common.dialogs.LegalDocumentsPopupDialog
import es.milevik.carsharing.data.Result
import es.milevik.carsharing.map.banners.SwitchServiceConfirmDialog
import es.milevik.carsharing.usecases.profile.LegalDocumentsUseCase

object LegalDocumentsChecker {

    suspend fun checkAndShowDialog(
        activity: FragmentActivity,
        serviceId: String,
        isZity: Boolean,
        showMandatoryOnly: Boolean = true,
        onDocumentsAccepted: (acceptedDocuments: List<String>) -> Unit,
        onCancelled: (acceptedDocuments: List<String>) -> Unit,
        onError: (error: Int) -> Unit
    ) {
        val supportFragmentManager = (activity as? AppCompatActivity)?.supportFragmentManager
        val dialog = supportFragmentManager?.let { LegalDocumentsPopupDialog.getInstance(it) }
        // An already visible popup counts as a cancel with no ids, so two popups never stack.
        if (supportFragmentManager == null || dialog != null || !Injector.localStorageManager.isUserLoggedIn) {
            onCancelled(emptyList())
        } else {
            val useCase = LegalDocumentsUseCase()
            when (val result = useCase.getLegalDocuments(serviceId)) {
                is Result.Success -> {
                    // The fetch suspends, so the activity may have finished or saved its state by
                    // now, and a dialog cannot be shown in either case.
                    val activityIsActive = !activity.isFinishing && !supportFragmentManager.isStateSaved
                    if (activityIsActive) {
                        // Example: mandatory unaccepted A and optional B give [A] when
                        // showMandatoryOnly is true, and [A, B] when it is false.
                        val toShow = result.data.filter { !showMandatoryOnly || it.mandatory }
                        // Optional documents that are not accepted never open the popup by
                        // themselves.
                        if (toShow.any { it.mandatory && !it.isAccept }) {
                            SwitchServiceConfirmDialog.dismiss(supportFragmentManager)
                            DialogFactory.showLegalDocumentsPopupDialog(
                                supportFragmentManager, toShow,
                                if (isZity) serviceId else null,
                                { acceptedDocuments ->
                                    onDocumentsAccepted(
                                        acceptedDocuments.orEmpty().filter { it.isAccept }.map { it.id }
                                    )
                                },
                                {
                                    // On cancel, only the ids that were already accepted before
                                    // the popup opened are reported.
                                    onCancelled(toShow.filter { it.isAccept }.map { it.id })
                                },
                                { error, _ ->
                                    onError(error)
                                }
                            )
                        } else {
                            // Nothing mandatory is pending, so the already accepted ids are
                            // reported without showing any UI.
                            onDocumentsAccepted(toShow.filter { it.isAccept }.map { it.id })
                        }
                    } else {
                        onCancelled(emptyList())
                    }
                }
                is Result.Error -> onError(result.errorMessageResId)
            }
        }
    }
}
