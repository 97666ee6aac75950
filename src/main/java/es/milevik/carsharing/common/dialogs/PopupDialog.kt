/*
 * Builds a confirmation popup from properties that callers set before it is shown: title,
 * description, button texts, blur flag and listener. init reads them once to fill the bound views,
 * so later changes are not reflected. A null or blank text leaves the title, description or cancel
 * button as the layout defines it, and blank accept text keeps the default label. Each button
 * dismisses the dialog before calling the matching Listener method. The description margins are
 * tightened when only a description is shown, and the content behind is blurred only on request.
 */
package es.milevik.carsharing.common.dialogs

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.viewbinding.ViewBinding
import es.milevik.carsharing.R
import es.milevik.carsharing.common.ui.base.ViewBindingBaseDialogFragment
import es.milevik.carsharing.databinding.ZityPopupDialogBinding

class PopupDialog : ViewBindingBaseDialogFragment<ZityPopupDialogBinding>() {

    companion object {

        private const val TAG = "PopupDialog"

        fun newInstance(): PopupDialog {
            return PopupDialog()
        }
    }

    /**
     * Receives button callbacks; when it is null, the buttons still dismiss the dialog.
     */
    var listener: Listener? = null
    var title: String? = null
    var description: String? = null
    var acceptButtonText: String? = null
    var cancelButtonText: String? = null
    var applyBlur: Boolean = false

    override val bindingInflater: (LayoutInflater) -> ViewBinding = ZityPopupDialogBinding::inflate

    override fun init() {
        initContent()
        setupBlur()
    }

    private fun initContent() {
        initTitle()
        initDesc()
        initAcceptBtn()
        initCancelBtn()
        adjustMarginsForSingleDesc()
    }


    fun show(fragmentManager: FragmentManager) {
        // A transaction committed after the state is saved throws IllegalStateException, so in
        // that case, or once the manager is destroyed, the call does nothing.
        if (!fragmentManager.isStateSaved && !fragmentManager.isDestroyed) {
            this@PopupDialog.show(fragmentManager, TAG)
        }
    }

    private fun initTitle() {
        binding.apply {
            title?.let {
                if (!it.isBlank()) {
                    tvPopupTitle.text = title
                    tvPopupTitle.visibility = View.VISIBLE
                }
            }
        }
    }

    private fun initDesc() {
        binding.apply {
            description?.let {
                if (!it.isBlank()) {
                    tvPopupDescription.text = description
                    tvPopupDescription.visibility = View.VISIBLE
                }
            }
        }
    }

    private fun initAcceptBtn() {
        binding.apply {
            acceptButtonText?.let {
                if (!it.isBlank()) {
                    btnPopupAccept.text = it
                }
            }

            btnPopupAccept.setOnClickListener {
                // Dismissal allows state loss, so a click arriving after the state is saved does
                // not crash.
                dismissAllowingStateLoss()
                listener?.onAcceptClicked()
            }
        }
    }

    private fun initCancelBtn() {
        binding.apply {
            cancelButtonText?.let {
                if (!it.isBlank()) {
                    btnPopupCancel.text = cancelButtonText
                    btnPopupCancel.visibility = View.VISIBLE

                    // The click handler is attached only when the button is made visible with its
                    // text.
                    btnPopupCancel.setOnClickListener {
                        dismissAllowingStateLoss()
                        listener?.onCancelClicked()
                    }
                }
            }
        }
    }


    private fun setupBlur() {
        if (!applyBlur) {
            return
        }

        // If the fragment has no activity or the content view is not found, no blur is set up;
        // auto update keeps the blur following changes behind the dialog.
        activity?.window?.decorView?.findViewById<ViewGroup>(android.R.id.content)
            ?.let { rootView ->
                binding.blurView
                    .setupWith(rootView)
                    .setBlurRadius(4f)
                    .setBlurAutoUpdate(true)
            }
    }

    /**
     * Ajusta márgenes cuando solo hay una descripción y no hay título.
     */
    private fun adjustMarginsForSingleDesc() {
        // Comparing with true turns a null text into false, matching the blank checks in initTitle
        // and initDesc.
        val hasTitle = title?.isNotBlank() == true
        val hasDescription = description?.isNotBlank() == true

        if (!hasTitle && hasDescription) {
            binding.apply {
                // If the layout params are not margin params, lp is null and the margins stay
                // unchanged.
                val lp = tvPopupDescription.layoutParams as? ViewGroup.MarginLayoutParams
                val mediumMargin = resources.getDimensionPixelSize(R.dimen.small)
                val largeMargin = resources.getDimensionPixelSize(R.dimen.large)

                lp?.topMargin = mediumMargin
                lp?.bottomMargin = largeMargin
            }
        }
    }

    interface Listener {
        fun onAcceptClicked()
        fun onCancelClicked()
    }

}
