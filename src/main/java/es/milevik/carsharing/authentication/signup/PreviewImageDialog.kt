/*
 * Dialog that shows one bitmap under a title, stretched to fill its image view. setDetailsDialog
 * must be called before the dialog is shown, because init reads the stored fields when it binds
 * the views. Repeat runs the stored action and then dismisses. Close and continue only dismiss.
 */
package es.milevik.carsharing.authentication.signup

import android.graphics.Bitmap
import android.view.LayoutInflater
import android.widget.ImageView
import androidx.viewbinding.ViewBinding
import es.milevik.carsharing.common.ui.base.ViewBindingBaseDialogFragment
import es.milevik.carsharing.databinding.PreviewImageDialogBinding

class PreviewImageDialog : ViewBindingBaseDialogFragment<PreviewImageDialogBinding>() {

    private var image: Bitmap? = null
    private var title: String? = null
    /**
     * Defaults to a no-op, so tapping repeat without a prior setDetailsDialog only dismisses.
     */
    private var repeatAction: () -> Unit = {}

    override val bindingInflater: (layoutInflater: LayoutInflater) -> ViewBinding =
        PreviewImageDialogBinding::inflate

    override fun init() {
        setUpListeners()
    }

    private fun setUpListeners() {
        binding.titleDialog.text = title
        binding.image.setImageBitmap(image)
        // FIT_XY stretches the bitmap to the view bounds, ignoring its aspect ratio.
        binding.image.scaleType = ImageView.ScaleType.FIT_XY

        binding.repeatBtn.setOnClickListener {
            // The action runs before dismiss, so the caller's state changes are made while the
            // dialog is still attached.
            repeatAction()
            dismiss()
        }

        binding.closeButton.setOnClickListener {
            dismiss()
        }

        binding.continueBtn.setOnClickListener {
            dismiss()
        }
    }

    fun setDetailsDialog(image: Bitmap, title: String, action: () -> Unit) {
        this.image = image
        this.title = title
        this.repeatAction = action
    }
}
