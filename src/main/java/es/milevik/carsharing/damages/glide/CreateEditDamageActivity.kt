/*
 * Lets the user create or edit one damage report. It takes an optional report from the launching
 * intent and uses it to fill the area and type dropdowns, the comment field and the photo view.
 * User choices are written straight back into that report object. Tapping the picture opens a
 * photo screen through a result launcher, and the file path it returns becomes the report's local
 * photo. Save and add-another both check that type, area and photo are set, then return the report
 * with a flag for a follow-up report and finish.
 */
package es.milevik.carsharing.damages.glide

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.isVisible
import androidx.viewbinding.ViewBinding
import es.milevik.carsharing.R
import es.milevik.carsharing.common.extensions.dp
import es.milevik.carsharing.common.extensions.getTranslationFromName
import es.milevik.carsharing.common.extensions.loadFile
import es.milevik.carsharing.common.navigation.Navigator
import es.milevik.carsharing.common.ui.base.ViewBindingBaseActivity
import es.milevik.carsharing.data.network.api.glide.model.damagereport.GlideFeedbackReport
import es.milevik.carsharing.databinding.GlideNewDamageReportFragmentBinding
import es.milevik.carsharing.databinding.ItemDamageAreaTypeBinding
import kotlin.random.Random

class CreateEditDamageActivity : ViewBindingBaseActivity<GlideNewDamageReportFragmentBinding>() {

    /**
     * The single report object that the dropdown listeners and the picture setup mutate in place,
     * and that is read again on save.
     */
    private var report: GlideFeedbackReport? = null

    override val bindingInflater: (LayoutInflater) -> ViewBinding = GlideNewDamageReportFragmentBinding::inflate

    /**
     * Registered as a field initialiser, before the activity starts, as the Activity Result API
     * requires. A non-OK result leaves the current picture unchanged.
     */
    private val photoActivityResultLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                // If the extra is missing, the path is null, so the picture goes back to the
                // placeholder and the report's path is cleared.
                val file = result.data?.getStringExtra("damageReportFilePath")
                setupDamagePicture(file)
            }
        }

    companion object {
        const val ARG_REPORT = "report"
        const val ARG_ADD_NEW_DAMAGE_REPORT = "addNewDamageReport"
    }

    override fun init(savedInstanceState: Bundle?) {
        super.init(savedInstanceState)

        // With no report in the intent, a new one gets a random Long as its local id string, so
        // report is set from here on.
        report = intent?.getParcelableExtra<Parcelable>(ARG_REPORT) as? GlideFeedbackReport
            ?: GlideFeedbackReport(localId = Random.nextLong().toString())

        // A non-blank area means the report was filled in before, so it gets the edit title. A
        // fresh report, or one with no area, gets the new title.
        if (!report?.area.isNullOrBlank()) {
            setupToolbar(binding.toolbar, R.string.GL_DAMAGE_EDIT_TITLE)
        } else {
            setupToolbar(binding.toolbar, R.string.GL_DAMAGE_NEW_TITLE)
        }

        setupDamageArea()
        setupDamageType()

        binding.commentEditText.setText(report?.comment)
        setupDamagePicture(report?.localFilePath)

        setupButtons()
    }

    private fun setupDamageArea() {
        binding.tvDamageArea.setAdapter(
            DamageAreaAndTypeAdapter(
                this,
                GlideFeedbackReport.sortedDamageAreasForVehiclePart(null).toList()
            )
        )
        // The report stores the untranslated key, while the field shows its translation. Passing
        // false to setText stops the dropdown from filtering on the new text.
        binding.tvDamageArea.setOnItemClickListener { _, _, position, _ ->
            val item = binding.tvDamageArea.adapter.getItem(position)
            item as String
            report?.area = item
            binding.tvDamageArea.setText(getTranslationFromName(item), false)
            binding.tvDamageArea.error = null
        }

        // When editing, this restores the saved area as translated text. A null area leaves the
        // field empty.
        binding.tvDamageArea.setText(report?.area?.let { getTranslationFromName(it) }, false)
    }

    private fun setupDamageType() {
        binding.tvDamageType.setAdapter(
            DamageAreaAndTypeAdapter(
                this,
                GlideFeedbackReport.ALL_DAMAGE_TYPES.toList()
            )
        )
        // Same flow as the area dropdown: the key goes into the report and the translation into
        // the field.
        binding.tvDamageType.setOnItemClickListener { _, _, position, _ ->
            val item = binding.tvDamageType.adapter.getItem(position)
            item as String
            report?.type = item
            binding.tvDamageType.setText(getTranslationFromName(item), false)
            binding.tvDamageType.error = null
        }

        binding.tvDamageType.setText(report?.type?.let { getTranslationFromName(it) }, false)
    }

    /**
     * The only place that writes the report's local path, so the picture and the report's photo
     * stay in step. Null shows the take-photo icon with wider padding, and any other value is
     * loaded as a file inside a thin frame.
     */
    private fun setupDamagePicture(photoPathId: String?) {
        if (photoPathId == null) {
            binding.damagePicture.setPadding(32.dp, 32.dp, 32.dp, 32.dp)
            binding.damagePicture.setImageResource(R.drawable.ic_damage_take_photo)
        } else {
            binding.damagePicture.setPadding(8.dp, 8.dp, 8.dp, 8.dp)
            binding.damagePicture.loadFile(photoPathId)
        }

        // A blank path counts as no photo here, so bounds adjustment and the delete button are
        // only on for a non-blank path.
        binding.damagePicture.adjustViewBounds = !photoPathId.isNullOrBlank()
        binding.deletePictureButton.isVisible = !photoPathId.isNullOrBlank()

        report?.localFilePath = photoPathId
    }

    private fun setupButtons() {
        binding.damagePicture.setOnClickListener {
            Navigator.goToTakeDamagePhoto(this, photoActivityResultLauncher)
        }

        binding.saveButton.setOnClickListener {
            saveDamageReport(false)
        }

        binding.addAnotherDamageButton.setOnClickListener {
            saveDamageReport(true)
        }

        binding.deletePictureButton.setOnClickListener {
            setupDamagePicture(null)
        }
    }

    /**
     * The caller receives the edited report plus addNewReport under the companion keys, so it can
     * tell a plain save from a request to open another form.
     */
    private fun saveDamageReport(addNewReport: Boolean) {
        if (report == null || !validateForm()) {
            return
        }
        // The comment is read only at save time, since no text listener copies it into the report
        // earlier.
        report!!.comment = binding.commentEditText.text.toString()
        val resultData = Intent().apply {
            putExtra(ARG_REPORT, report)
            putExtra(ARG_ADD_NEW_DAMAGE_REPORT, addNewReport)
        }
        setResult(Activity.RESULT_OK, resultData)
        finish()
    }

    /**
     * All three checks run instead of stopping at the first, so every missing field reports at
     * once. If both type and area are missing, area requests focus last and ends up focused. A
     * missing photo shows a popup because the picture view has no error field.
     */
    private fun validateForm(): Boolean {
        var isValid = true

        if (report?.type.isNullOrBlank()) {
            isValid = false
            binding.tvDamageTypeLayout.error = getString(R.string.GL_DAMAGE_ERROR_TYPE)
            binding.tvDamageType.requestFocus()
        }
        if (report?.area.isNullOrBlank()) {
            isValid = false
            binding.tvDamageAreaLayout.error = getString(R.string.GL_DAMAGE_ERROR_AREA)
            binding.tvDamageArea.requestFocus()
        }
        if (report?.localFilePath.isNullOrBlank()) {
            isValid = false
            showWarningPopup(R.string.GL_DAMAGE_ERROR_PHOTO)
        }

        return isValid
    }


    /**
     * Lists raw keys. getItem returns the key that the click listeners store, while each row shows
     * the key's translation.
     */
    class DamageAreaAndTypeAdapter(
        private val context: Context,
        private val objects: List<String>
    ) : ArrayAdapter<String>(context, R.layout.item_damage_area_type, objects) {

        override fun getCount(): Int {
            return objects.size
        }

        override fun getItem(position: Int): String {
            return objects[position]
        }

        /**
         * A null view is inflated fresh. A recycled view only has its text view updated with the
         * translation for this position.
         */
        override fun getView(position: Int, view: View?, parent: ViewGroup): View {
            if (view == null) {
                val binding = ItemDamageAreaTypeBinding.inflate(LayoutInflater.from(context), null, false)
                binding.textView.text = context.getTranslationFromName(getItem(position))
                return binding.root
            } else {
                view.findViewById<TextView>(R.id.textView).text = context.getTranslationFromName(getItem(position))
            }
            return view
        }

        /**
         * Drop-down rows reuse the same layout and translated text as the collapsed view.
         */
        override fun getDropDownView(position: Int, view: View?, parent: ViewGroup): View {
            return getView(position, view, parent)
        }
    }
}
