/*
 * Shows the document-scan instructions, rendered from two HTML string resources in legacy mode. On
 * continue it opens SelectDocumentCountryActivity to start the flow with the identification
 * document.
 */
package es.milevik.carsharing.authentication.signup

import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import androidx.viewbinding.ViewBinding
import es.milevik.carsharing.R
import es.milevik.carsharing.common.ui.base.ViewBindingBaseActivity
import es.milevik.carsharing.databinding.TakeDocumentsActivityBinding

class TakeDocumentsActivity : ViewBindingBaseActivity<TakeDocumentsActivityBinding>(){

    override val bindingInflater: (LayoutInflater) -> ViewBinding = TakeDocumentsActivityBinding::inflate

    override fun init(savedInstanceState: Bundle?) {

        // Cargar HTML en el TextView
        binding.text.text = Html.fromHtml(getString(R.string.SIGNUP_SCAN_DOC_INSTRUCTIONS_TEXT), Html.FROM_HTML_MODE_LEGACY)
        binding.text2.text = Html.fromHtml(getString(R.string.SIGNUP_SCAN_DOC_INSTRUCTIONS_TEXT_2), Html.FROM_HTML_MODE_LEGACY)

        binding.continueBtn.setOnClickListener {
            val intent = Intent(this, SelectDocumentCountryActivity::class.java)
            // The document is passed as the plain string "IDENTIFICATION", not as the Document
            // enum, so the receiver has to read a string extra under the key "document" and match
            // that exact name.
            intent.putExtra("document", "IDENTIFICATION")
            startActivity(intent)
        }

    }
}
