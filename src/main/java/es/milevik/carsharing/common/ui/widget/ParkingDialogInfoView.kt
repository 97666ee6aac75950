/*
 * Shows a parking's image, name and address. When access info is given, it also fills three
 * sections, walking, driving and restrictions, from the description translated for the device's
 * default language. Each section's lines are joined into one text, and the section is hidden when
 * that text is blank. With no info, all three sections are hidden. Images load through Glide with
 * an optional placeholder. A main-thread coroutine scope has its children cancelled when the view
 * leaves the window.
 */
package es.milevik.carsharing.common.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import es.milevik.carsharing.R
import es.milevik.carsharing.common.utils.Logger
import es.milevik.carsharing.databinding.ParkingDialogInfoViewBinding
import es.milevik.carsharing.model.Parking
import es.milevik.carsharing.model.ParkingInfo
import java.util.ArrayList
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren

class ParkingDialogInfoView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {

    private var binding: ParkingDialogInfoViewBinding
    /**
     * SupervisorJob keeps one failing child from cancelling its siblings or the scope.
     */
    private val viewScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    init {
        binding = ParkingDialogInfoViewBinding.inflate(LayoutInflater.from(context), this, true)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Only the children are cancelled, so the job stays active and the scope can still launch
        // work if the view is attached again.
        viewScope.coroutineContext.cancelChildren()
    }

    fun bind(parking: Parking, info: ParkingInfo?) {
        bindPark(parking, info)
    }

    private fun bindPark(parking: Parking, info: ParkingInfo?) {
        with(binding) {
            parkImage.loadUrl(parking.imageUrl, R.drawable.parking_placeholder)
            parkingName.text = parking.name
            parkingAddress.text = parking.address
            if (info != null) {
                // If this returns null, the section texts and their visibility are left as they
                // were from any earlier bind.
                val defaultAccessDescription = info.getTranslatedOrDefault(Locale.getDefault().language)
                defaultAccessDescription?.let { description ->
                    getStringFromDescArray(description.walking).let { description ->
                        accessWalkingDesc.text = description
                        pedestrianAccessContainer.isVisible = description.isNotBlank()

                    }
                    getStringFromDescArray(description.driving).let { description ->
                        vehicleAccessContainer.isVisible = description.isNotBlank()
                        accessVehicleDesc.text = description
                    }
                    getStringFromDescArray(description.restrictions).let { description ->
                        restrictionsAccessContainer.isVisible = description.isNotBlank()
                        restrictionsDesc.text = description
                    }
                }
            } else {
                vehicleAccessContainer.isVisible = false
                pedestrianAccessContainer.isVisible = false
                restrictionsAccessContainer.isVisible = false
            }

        }
    }

    // Joins the lines with newlines; a missing list gives an empty string
    private fun getStringFromDescArray(list: ArrayList<String>?): String {
        var result = ""
        if (list == null) return ""
        // For example, ["Gate A", "Lift"] gives "Gate A\nLift", while an empty list gives "" and
        // hides its section.
        list.forEachIndexed { index, it ->
            result = if (index == 0) "$it" else "$result\n$it"
        }
        return result
    }
    /**
     * This is a member extension, so it can be called only inside this class. The url defaults to
     * null.
     */
    fun ImageView.loadUrl(url: String? = null, placeholder: Int = 0) {
        try {
            // A placeholder of 0 means none, so the request is then built without RequestOptions.
            when (placeholder != 0) {
                true -> Glide.with(this).load(url).apply(RequestOptions().placeholder(placeholder)).into(this)
                else -> Glide.with(this).load(url).into(this)
            }
        } catch (e: Exception) {
            // Exceptions thrown while starting the load are logged, with an empty message when
            // theirs is null, and are not rethrown.
            Logger.d("ImageView.loadUrl", e.message ?: "")
            e.printStackTrace()
        }
    }

    companion object {
        private const val TAG = "ParkingInfoView"
    }
}
