package es.milevik.carsharing.common.dialogs

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.ListAdapter
import androidx.annotation.StringRes
import androidx.fragment.app.FragmentManager
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import es.milevik.carsharing.R
import es.milevik.carsharing.data.network.api.bff.model.LegalDocument
import es.milevik.carsharing.map.BaseMapFilterDialog
import es.milevik.carsharing.map.GlideMapFilterDialog
import es.milevik.carsharing.map.ZityMapFilterDialog
import java.time.LocalDateTime

/**
 * Helper class in charge of showing dialogs.
 */
class DialogFactory {
    companion object {

        /**
         * Holds the most recent dialog built from a custom view; each such call overwrites it, and
         * the plain builder path never sets it.
         */
        private var dialog: Dialog? = null

        /**
         * Display a simple dialog with optional title and items.
         *
         * @param context The host [Context] to create the dialog.
         * @param title Optional, dialog title to display or no title at all.
         * @param items Optional, dialog items to display or no items at all.
         * @param adapter Optional, the [ListAdapter] to display or no adapter at all.
         * @param onDismiss Optional, callback called when the dialog is dismissed or does nothing.
         * @param onItemClicked Invoked on list dialog item clicks, whether the click happens from a
         * simple [items] or from a custom [adapter].
         */
        fun showSimpleListDialog(
            context: Context,
            title: String? = null,
            items: Array<String>? = null,
            adapter: ListAdapter? = null,
            onDismiss: () -> Unit = {},
            onItemClicked: (Int) -> Unit,
        ) {
            // Every dialog here uses the same theme overlay so they share one look.
            val builder = MaterialAlertDialogBuilder(context, R.style.ThemeOverlay_Zity_AlertDialog)

            title?.let {
                builder.setTitle(it)
            }
            items?.let {
                // Both items and adapter may be passed; the builder then gets both calls, and each
                // forwards the clicked position to the same callback.
                builder.setItems(it) { _, i -> onItemClicked(i) }
            }
            adapter?.let {
                builder.setAdapter(it) { _, i -> onItemClicked(i) }
            }

            // Runs on every dismissal, whether an item was picked or the dialog was cancelled.
            builder.setOnDismissListener { onDismiss() }
            builder.show()
        }

        /**
         * Display an alert dialog with title, message and optional buttons. If no buttons are
         * provided, then there will be no buttons in the display.
         *
         * @param context The host context.
         * @param title The dialog title, or null if not title.
         * @param message The dialog message, or null if not message.
         * @param negativeButtonText Optional, negative button text, or null if not negative button.
         * @param positiveButtonText Optional, positive button text, or null if not positive button.
         * @param onNegativeButtonClick Optional, when the negative button is clicked (default does nothing)
         * @param onPositiveButtonClick Optional, when the positive button is clicked (default does nothing)
         * @param isCancelable Should the dialog be cancelled when touched outside and when back called?
         * @param onDismiss Callback which is called when the dialog is dismissed.
         * @param view Optional, custom view to display as the dialog contents.
         */
        fun showAlertDialog(
            context: Activity,
            icon: Int? = null,
            title: String? = null,
            message: String? = null,
            negativeButtonText: String? = null,
            onNegativeButtonClick: () -> Unit = {},
            neutralButtonText: String? = null,
            onNeutralButtonClick: () -> Unit = {},
            positiveButtonText: String? = null,
            onPositiveButtonClick: () -> Unit = {},
            isCancelable: Boolean = false,
            onDismiss: (String) -> Unit = {},
            view: View? = null,
        ) {
            // Nothing is shown while the host activity is finishing.
            if (context.isFinishing) return

            // With a custom view the title, icon, message, button texts, isCancelable and the
            // neutral callback are not applied; only the view's own buttons are wired.
            view?.let { layoutView ->
                // Build and apply all common settings for the dialog
                val customDialog = MaterialAlertDialogBuilder(context, R.style.ThemeOverlay_Zity_AlertDialog).create()
                dialog = customDialog

                // The view must contain buttons with ids continue_button and standby_button, as
                // both lookups below are used without a null check.
                customDialog.setView(layoutView)

                // Set click listener for the continue button
                val continueButton = layoutView.findViewById<Button>(R.id.continue_button)!!
                // The callback runs before dismiss, so it fires ahead of onDismiss.
                continueButton.setOnClickListener {
                    onPositiveButtonClick()
                    customDialog.dismiss()
                }

                // Set click listener for the standby button
                val standbyButton = layoutView.findViewById<Button>(R.id.standby_button)!!
                // The standby button is treated as the negative action and also closes the dialog.
                standbyButton.setOnClickListener {
                    onNegativeButtonClick()
                    customDialog.dismiss()
                }

                // Handle dialog dismissal
                customDialog.setOnDismissListener {
                    // A null message is reported as an empty string, so onDismiss always receives
                    // a non-null value.
                    onDismiss(message ?: "")
                    dialog = null
                }

                customDialog.show()
            } ?: run {
                // Handle the case when view is null (when no custom view is provided)
                val builder = MaterialAlertDialogBuilder(context, R.style.ThemeOverlay_Zity_AlertDialog)
                // Defaults to false, so back and outside touches do not close the dialog unless
                // the caller asks.
                builder.setCancelable(isCancelable)

                icon?.let { builder.setIcon(it) }
                title?.let { builder.setTitle(it) }
                message?.let { builder.setMessage(it) }

                // A button is added only when its text is non-null; with no texts the dialog has
                // no buttons.
                negativeButtonText?.let { builder.setNegativeButton(it) { _, _ -> onNegativeButtonClick() } }

                positiveButtonText?.let { builder.setPositiveButton(it) { _, _ -> onPositiveButtonClick() } }

                neutralButtonText?.let { builder.setNeutralButton(it) { _, _ -> onNeutralButtonClick() } }

                // Fires after any button callback as well as on cancel, since button clicks also
                // dismiss the dialog.
                builder.setOnDismissListener { onDismiss(message ?: "") }

                builder.show()
            }
        }

        /**
         * Display an alert dialog with title, message and optional buttons. If no buttons are
         * provided, then there will be no buttons in the display.
         *
         * @param context The host context.
         * @param titleRes The dialog StringRes title, or null if not title.
         * @param messageRes The dialog StringRes message, or null if not message.
         * @param negativeButtonTextRes Optional, negative button StringRes text, or null if not negative button.
         * @param positiveButtonTextRes Optional, positive button StringRes text, or null if not positive button.
         * @param onNegativeButtonClick Optional, when the negative button is clicked (default does nothing)
         * @param onPositiveButtonClick Optional, when the positive button is clicked (default does nothing)
         * @param isCancelable Should the dialog be cancelled when touched outside and when back called?
         */
        fun showAlertDialog(
            context: Activity,
            icon: Int? = null,
            @StringRes titleRes: Int? = null,
            @StringRes messageRes: Int? = null,
            @StringRes negativeButtonTextRes: Int? = null,
            onNegativeButtonClick: () -> Unit = {},
            @StringRes neutralButtonTextRes: Int? = null,
            onNeutralButtonClick: () -> Unit = {},
            @StringRes positiveButtonTextRes: Int? = null,
            onPositiveButtonClick: () -> Unit = {},
            isCancelable: Boolean = false,
        ) = showAlertDialog(
            context = context, icon = icon,
            title = context.getString(titleRes),
            message = context.getString(messageRes),
            negativeButtonText = context.getString(negativeButtonTextRes),
            onNegativeButtonClick = onNegativeButtonClick,
            neutralButtonText = context.getString(neutralButtonTextRes),
            onNeutralButtonClick = onNeutralButtonClick,
            positiveButtonText = context.getString(positiveButtonTextRes),
            onPositiveButtonClick = onPositiveButtonClick,
            isCancelable = isCancelable,
        )

        /**
         * The PopupDialog is configured through properties after creation; a null cancel callback
         * makes cancel clicks do nothing here.
         */
        fun showPopupDialog(
            fragmentManager: FragmentManager,
            title: String? = null,
            description: String? = null,
            acceptButtonText: String? = null,
            cancelButtonText: String? = null,
            onAcceptClicked: () -> Unit = {},
            onCancelClicked: (() -> Unit)? = null,
            applyBlur: Boolean = false,
        ) {
            // Fields are set before show so the dialog has them when it is displayed.
            val popupDialog = PopupDialog.newInstance()

            popupDialog.title = title
            popupDialog.description = description
            popupDialog.acceptButtonText = acceptButtonText
            popupDialog.cancelButtonText = cancelButtonText
            popupDialog.applyBlur = applyBlur
            popupDialog.listener = object : PopupDialog.Listener {
                override fun onAcceptClicked() = onAcceptClicked.invoke()

                override fun onCancelClicked() {
                    onCancelClicked?.invoke()
                }
            }

            popupDialog.show(fragmentManager)
        }

        /**
         * Display a popup dialog with the legal documents pending acceptance.
         *
         * @param fragmentManager The host fragment manager.
         * @param pendingLegalDocuments A list of pending legal documents to be accepted by the user.
         * @param onDocumentsAcceptedCallback Invoked when the dialog reports the documents as accepted.
         * @param onError Invoked when the dialog reports an error.
         */
        fun showLegalDocumentsPopupDialog(
            fragmentManager: FragmentManager,
            pendingLegalDocuments: List<LegalDocument>,
            zityServiceId: String? = null,
            onDocumentsAcceptedCallback: (List<LegalDocument>) -> Unit = {},
            onCancelClicked: () -> Unit = {},
            onError: (Int, String) -> Unit = { _, _ -> },
        ) {
            // Passes the pending documents and the optional service id to the dialog; results come
            // back only through the listener.
            val popupDialog = LegalDocumentsPopupDialog.newInstance()

            popupDialog.legalDocuments = pendingLegalDocuments
            popupDialog.zityServiceId = zityServiceId
            popupDialog.listener = object : LegalDocumentsPopupDialog.Listener {
                override fun onDocumentsAccepted(documents: List<LegalDocument>) =
                    onDocumentsAcceptedCallback(documents)

                override fun onCancelClicked() = onCancelClicked.invoke()

                // The code and message are forwarded unchanged to the caller.
                override fun onError(code: Int, message: String) {
                    onError.invoke(code, message)
                }
            }

            popupDialog.show(fragmentManager)
        }

        /**
         * Show the Zity map filter dialog.
         *
         * @param fragmentManager The host's [FragmentManager].
         * @param listener Listener for the filter change actions by the user.
         */
        internal fun showZityMapFilterDialog(fragmentManager: FragmentManager,
                                    listener: BaseMapFilterDialog.Listener) {
            // A fresh dialog is created on every call; nothing stops two filter dialogs from being
            // shown together.
            val dialog = ZityMapFilterDialog.newInstance()
            dialog.setFilterListener(listener)
            dialog.show(fragmentManager)
        }

        /**
         * Show the Glide map filter dialog.
         *
         * @param fragmentManager The host's [FragmentManager].
         * @param listener Listener for the filter change actions by the user.
         */
        internal fun showGlideMapFilterDialog(fragmentManager: FragmentManager,
                                     listener: BaseMapFilterDialog.Listener) {
            val dialog = GlideMapFilterDialog.newInstance()
            dialog.setFilterListener(listener)
            dialog.show(fragmentManager)
        }

        /**
         * Delegates to the single-instance helper, so repeated calls while one is open do not
         * stack dialogs.
         */
        fun showInsufficientDrivingLicenseExperienceDialog(context: Context, allowedDate: LocalDateTime) {
            InsufficientDrivingLicenseExperienceDialog.showInstance(context, allowedDate)
        }

        /**
         * Single-choice list dialog: the checked option is reported when the positive button is
         * clicked.
         */
        fun showConfirmationDialog(
            context: Context,
            title: String? = null,
            options: Array<String>,
            selectedOption: Int = -1,
            positiveButtonTitle: String? = null,
            onOptionSelected: (Int) -> Unit,
        ) {
            var checked = selectedOption
            MaterialAlertDialogBuilder(context, R.style.ThemeOverlay_Zity_AlertDialog)
                .setTitle(title)
                .setSingleChoiceItems(options, selectedOption) { _, i -> checked = i }
                .setPositiveButton(positiveButtonTitle) { _, _ -> if (checked >= 0) onOptionSelected(checked) }
                .show()
        }

        /**
         * Resolves a nullable resource id; null gives null, so the String overload skips that
         * element.
         */
        private fun Context.getString(@StringRes stringRes: Int?): String? =
            stringRes?.let { getString(it) }
    }
}
