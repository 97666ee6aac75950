/*
 * Shows one damage report passed in through the launching intent, filling the toolbar, date, zone,
 * damage type, picture and optional comments from it during init. The screen closes when no report
 * arrives, and the picture comes from a local file when one is recorded, otherwise from a remote
 * URL.
 */
package es.milevik.carsharing.damages.glide

import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import androidx.core.view.isVisible
import androidx.viewbinding.ViewBinding
import es.milevik.carsharing.R
import es.milevik.carsharing.common.dates.prettyDate
import es.milevik.carsharing.common.extensions.getTranslationFromName
import es.milevik.carsharing.common.extensions.loadFile
import es.milevik.carsharing.common.extensions.loadUrl
import es.milevik.carsharing.common.ui.base.ViewBindingBaseActivity
import es.milevik.carsharing.data.network.api.glide.model.damagereport.GlideFeedbackReport
import es.milevik.carsharing.databinding.GlideDamageReportDetailsBinding

class DamageReportDetailsActivity : ViewBindingBaseActivity<GlideDamageReportDetailsBinding>() {

    override val bindingInflater: (LayoutInflater) -> ViewBinding = GlideDamageReportDetailsBinding::inflate

    private var report: GlideFeedbackReport? = null

    override fun init(savedInstanceState: Bundle?) {
        super.init(savedInstanceState)
        // The safe cast leaves report null both when the extra is missing and when it holds
        // another Parcelable type.
        report = intent.getParcelableExtra<Parcelable>(ARG_REPORT) as? GlideFeedbackReport

        if (report == null) {
            // finish() does not leave init, so the toolbar is still set up; the let block below is
            // skipped because report is null.
            finish()
        }

        setupToolbar(binding.toolbar, R.string.GL_DAMAGE_CONDITIONS_TITLE)

        report?.let {
            binding.dateValue.text = it.createdDate?.prettyDate(this)
            // A null area or type is passed as an empty name rather than skipped.
            binding.damageZoneValue.text = this.getTranslationFromName(it.area ?: "")
            binding.typeOfDamageValue.text = this.getTranslationFromName(it.type ?: "")

            // A blank path such as "  " counts as absent, so the remote fileUrl is loaded instead.
            if(it.localFilePath.isNullOrBlank()){
                binding.damagePicture.loadUrl(it.fileUrl, R.drawable.zity_car_placeholder)
            }
            else{
                binding.damagePicture.loadFile(it.localFilePath, R.drawable.zity_car_placeholder)
            }

            // Title and text share one condition, so both are shown or hidden together.
            binding.commentsTitle.isVisible = !it.comment.isNullOrBlank()
            binding.commentsValue.isVisible = !it.comment.isNullOrBlank()
            binding.commentsValue.text = it.comment
        }
    }

    companion object {
        const val ARG_REPORT = "report"
    }
}
