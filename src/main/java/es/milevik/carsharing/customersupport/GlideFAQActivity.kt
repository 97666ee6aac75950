/*
 * Shows one FAQ section as a list of tappable questions. The section arrives as JSON in the
 * ARG_FAQ_SECTION extra and is parsed with Gson, and its name and item titles are resource names
 * that are resolved to strings. Tapping a question opens GlideFAQActivityDetails through
 * faqDetailsLauncher, and a RESULT_OK from that screen closes this one too.
 */
package es.milevik.carsharing.customersupport

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.activity.result.contract.ActivityResultContracts
import androidx.viewbinding.ViewBinding
import com.google.gson.Gson
import es.milevik.carsharing.common.extensions.dp
import es.milevik.carsharing.common.extensions.getResIdFromName
import es.milevik.carsharing.common.ui.base.ViewBindingBaseActivity
import es.milevik.carsharing.customersupport.model.GlideFAQSection
import es.milevik.carsharing.customersupport.view.GlideFAQQuestionView
import es.milevik.carsharing.databinding.GlideFaqActivityBinding

class GlideFAQActivity : ViewBindingBaseActivity<GlideFaqActivityBinding>() {
	private lateinit var faqSection: GlideFAQSection
	private lateinit var faqContainer: LinearLayout

	/**
	 * This is registered as a field initializer because the Activity Result API needs registration
	 * before the activity starts. In the shown code only the details screen's bottom button sends
	 * RESULT_OK. Its back button returns no result, so this list stays open.
	 */
	private val faqDetailsLauncher = registerForActivityResult(
		ActivityResultContracts.StartActivityForResult()
	) { result ->
		if (result.resultCode == RESULT_OK) {
			finish()
		}
	}

	override val bindingInflater: (LayoutInflater) -> ViewBinding = GlideFaqActivityBinding::inflate

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		faqContainer = binding.faqContainer

		// Without the extra there is nothing to show, so the activity finishes and returns before
		// faqSection, which is still uninitialized, is read for the title.
		intent.getStringExtra(ARG_FAQ_SECTION)?.let {
			faqSection = Gson().fromJson(it, GlideFAQSection::class.java)
		} ?: run {
			finish()
			return
		}

		binding.toolbar.title.text = getString(getResIdFromName(faqSection.section))
		binding.toolbar.backButton.setOnClickListener {
			finish()
		}

		addFAQSectionContent()

		setContentView(binding.root)
	}

	private fun addFAQSectionContent() {
		try {
			// Clearing first means a repeated call rebuilds the list instead of appending
			// duplicate questions.
			faqContainer.removeAllViews()

			faqSection.sectionContents.forEach { sectionItem ->
				val questionView = GlideFAQQuestionView(this)
				questionView.setData(getString(getResIdFromName(sectionItem.title)))
				questionView.setOnClickListener {
					Intent(this, GlideFAQActivityDetails::class.java).let {
						// The title is sent as JSON and is decoded back to a String by the details
						// screen.
						it.putExtra(SECTION_KEY, Gson().toJson(binding.toolbar.title.text))
						it.putExtra(SECTION_CONTENT_KEY, Gson().toJson(sectionItem))
						faqDetailsLauncher.launch(it)
					}
				}

				val layoutParams = LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT
				)
				// Each question gets only a 16 dp bottom gap, which spaces out the stacked rows.
				layoutParams.setMargins(0.dp, 0.dp, 0.dp, 16.dp)
				questionView.layoutParams = layoutParams

				faqContainer.addView(questionView)
			}
		} catch (e: Exception) {
			e.printStackTrace()
		}
	}

	companion object {
		const val ARG_FAQ_SECTION = "section"
		const val SECTION_KEY = "section_key"
		const val SECTION_CONTENT_KEY = "section_content_key"
	}
}
