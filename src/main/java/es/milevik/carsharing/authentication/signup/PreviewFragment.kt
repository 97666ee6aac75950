/*
 * Shows the four captured document photos: the front and back of the ID and of the driving
 * licence. Each one is decoded from a file path held in the shared view model. Each photo has a
 * zoom button that opens a PreviewImageDialog. From that dialog, repeat sends the shared step back
 * to that photo's document and sets the repeat flag. The continue button moves the step on to
 * SELFIE instead. The observers are tied to viewLifecycleOwner, so they stop once the view is
 * destroyed.
 */
package es.milevik.carsharing.authentication.signup

import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import es.milevik.carsharing.R
import es.milevik.carsharing.databinding.PreviewFragmentBinding
import java.io.File

class PreviewFragment : BasePhotosJourneyFragment() {

    private lateinit var binding: PreviewFragmentBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = PreviewFragmentBinding.inflate(inflater, container, false)

        binding.continueBtn.setOnClickListener {
            // Every observer of step reacts to this change, which moves the journey on to the
            // selfie capture.
            sharedViewModel.step.value = Document.SELFIE
        }

        sharedViewModel.frontId.observe(viewLifecycleOwner) {
            // The path must be non-null, or the observer throws.
            val file = File(it.path!!)
            binding.image1.setImageBitmap(BitmapFactory.decodeFile(file.absolutePath))
        }

        sharedViewModel.backId.observe(viewLifecycleOwner) {
            val file = File(it.path!!)
            binding.image2.setImageBitmap(BitmapFactory.decodeFile(file.absolutePath))
        }

        sharedViewModel.frontDrivingLicense.observe(viewLifecycleOwner) {
            // Both the observed value and its path must be non-null here, unlike the ID observers,
            // which only assert the path.
            val file = File(it!!.path!!)
            binding.image3.setImageBitmap(BitmapFactory.decodeFile(file.absolutePath))
        }

        sharedViewModel.backDrivingLicense.observe(viewLifecycleOwner) {
            val file = File(it!!.path!!)
            binding.image4.setImageBitmap(BitmapFactory.decodeFile(file.absolutePath))
        }

        setUpListeners()

        return binding.root
    }

    private fun setUpListeners() {
        // One dialog instance serves all four zoom buttons. setDetailsDialog overwrites its image,
        // title and action before each show.
        val dialog = PreviewImageDialog()
        binding.zoomOne.setOnClickListener {
            setDialog(
                dialog,
                binding.image1.drawable,
                getString(R.string.ZENRATRO_VERIFICATION_ID_FRONT),
                Document.IDENTIFICATION
            )
        }
        binding.zoomTwo.setOnClickListener {
            setDialog(
                dialog,
                binding.image2.drawable,
                getString(R.string.ZENRATRO_VERIFICATION_ID_BACK),
                Document.IDENTIFICATION
            )
        }
        binding.zoomThree.setOnClickListener {
            setDialog(
                dialog,
                binding.image3.drawable,
                getString(R.string.ZENRATRO_VERIFICATION_DL_FRONT),
                Document.DRIVER_LICENSE
            )
        }
        binding.zoomFour.setOnClickListener {
            setDialog(
                dialog,
                binding.image4.drawable,
                getString(R.string.ZENRATRO_VERIFICATION_DL_BACK),
                Document.DRIVER_LICENSE
            )
        }
    }

    private fun setDialog(
        dialog: PreviewImageDialog,
        drawable: Drawable,
        title: String,
        document: Document
    ) {
        // Only a BitmapDrawable can yield a Bitmap for the dialog. Any other drawable is ignored
        // and no dialog appears.
        if (drawable is BitmapDrawable) {
            val image = drawable.bitmap
            // This lambda runs only when the user taps repeat. For example, zooming the back of
            // the licence sets step to DRIVER_LICENSE and repeat to true.
            dialog.setDetailsDialog(image, title) {
                sharedViewModel.step.value = document
                sharedViewModel.repeat.value = true
                SelectorCountryFragment()
            }
            dialog.show(parentFragmentManager, "Dialog")
        }

    }
}
