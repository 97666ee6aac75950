/*
 * Fills one list row from a damage report: its picture, translated area and type, a comment
 * marker, and a right-hand button. A report with an id opens through openDamageReport from both
 * the row and the button. A report without an id is edited by tapping the row and deleted with the
 * trash button. A null report returns early and leaves the row as it was last bound.
 */
package es.milevik.carsharing.damages.glide

import android.widget.ImageView
import es.milevik.carsharing.R
import es.milevik.carsharing.common.extensions.getTranslationFromName
import es.milevik.carsharing.common.extensions.loadFile
import es.milevik.carsharing.common.extensions.loadUrl
import es.milevik.carsharing.common.ui.base.BaseViewHolder
import es.milevik.carsharing.data.network.api.glide.model.damagereport.GlideFeedbackReport
import es.milevik.carsharing.databinding.ItemDamageBinding

class DamageItemViewHolder(
    binding: ItemDamageBinding
) : BaseViewHolder<ItemDamageBinding>(binding) {

    fun bind(report: GlideFeedbackReport?, onDamageClickListener: OnDamageClickListener?) {
        if (report == null) return

        // A local file is preferred over the remote URL, so a photo taken but not yet uploaded
        // still shows.
        if (!report.localFilePath.isNullOrBlank()) {
            binding.damagePicture.loadFile(report.localFilePath, placeholder = R.drawable.zity_car_placeholder)
        } else {
            binding.damagePicture.loadUrl(report.fileUrl, placeholder = R.drawable.zity_car_placeholder)
        }

        // Only a report with neither a local path nor a URL is scaled CENTER_INSIDE. Every other
        // case uses CENTER_CROP.
        if (report.localFilePath.isNullOrBlank()) {
            if (report.fileUrl.isNullOrBlank()) {
                binding.damagePicture.scaleType = ImageView.ScaleType.CENTER_INSIDE
            } else {
                binding.damagePicture.scaleType = ImageView.ScaleType.CENTER_CROP
            }
        } else {
            binding.damagePicture.scaleType = ImageView.ScaleType.CENTER_CROP
        }

        binding.damageZone.text = report.area?.let { context.getTranslationFromName(it) }
        binding.damageType.text = report.type?.let { context.getTranslationFromName(it) }
        // Resource 0 means no drawable, so the comment icon appears at the start of the type text
        // only when the comment is non-blank.
        binding.damageType.setCompoundDrawablesRelativeWithIntrinsicBounds(
            if (report.comment.isNullOrBlank()) 0 else R.drawable.ic_comment, 0, 0, 0
        )

        // The icon matches the button's action below: trash for a report without an id, an arrow
        // for one that has an id.
        binding.btnRight.setImageResource(if (report.id.isNullOrBlank()) R.drawable.ic_trash else R.drawable.ic_arrow_right)

        binding.btnRight.setOnClickListener {
            if (!report.id.isNullOrBlank()) {
                onDamageClickListener?.openDamageReport(report)
            } else {
                onDamageClickListener?.onDeleteReport(report)
            }
        }

        binding.root.setOnClickListener {
            if (!report.id.isNullOrBlank()) {
                onDamageClickListener?.openDamageReport(report)
            } else {
                onDamageClickListener?.editDamageReport(report)
            }
        }
    }
}
