/*
 * Shows one FAQ question and its answer, using the section title and the JSON item that
 * GlideFAQActivity puts in the extras. The bottom button reports RESULT_OK so that the list screen
 * closes as well, while back just finishes.
 */
package es.milevik.carsharing.customersupport

import android.os.Bundle
import android.view.LayoutInflater
import androidx.viewbinding.ViewBinding
import com.google.gson.Gson
import es.milevik.carsharing.common.extensions.getResIdFromName
import es.milevik.carsharing.common.ui.base.ViewBindingBaseActivity
import es.milevik.carsharing.customersupport.model.GlideFAQSectionItem
import es.milevik.carsharing.databinding.GlideFaqActivityDetailsBinding

class GlideFAQActivityDetails : ViewBindingBaseActivity<GlideFaqActivityDetailsBinding>() {

	override val bindingInflater: (LayoutInflater) -> ViewBinding = GlideFaqActivityDetailsBinding::inflate

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)

		// Each extra is optional. If it is absent or decodes to null, its views are left unset and
		// the screen still opens.
		intent.getStringExtra(GlideFAQActivity.SECTION_KEY)?.let {
			Gson().fromJson(it, String::class.java)?.let {
				binding.toolbar.title.text = it
			}
		}

		intent.getStringExtra(GlideFAQActivity.SECTION_CONTENT_KEY)?.let {
			Gson().fromJson(it, GlideFAQSectionItem::class.java)?.let {
				// Both title and content are resource names, resolved the same way as on the list
				// screen.
				binding.questionText.text = getString(getResIdFromName(it.title))
				binding.answerText.text = getString(getResIdFromName(it.content))
			}
		}

		binding.toolbar.backButton.setOnClickListener {
			finish()
		}

		binding.bottomButton.setOnClickListener {
			// RESULT_OK is the signal that makes GlideFAQActivity finish too, so both screens
			// close together.
			setResult(RESULT_OK)
			finish()
		}

		setContentView(binding.root)
	}

}
