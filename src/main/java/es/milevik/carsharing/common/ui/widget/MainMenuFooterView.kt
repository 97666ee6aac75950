/*
 * Builds the main menu footer by inflating its layout into this ConstraintLayout and showing the
 * app version text.
 */
package es.milevik.carsharing.common.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import es.milevik.carsharing.R
import es.milevik.carsharing.databinding.MainMenuFooterViewBinding

class MainMenuFooterView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val binding: MainMenuFooterViewBinding =
        MainMenuFooterViewBinding.inflate(LayoutInflater.from(context), this)

    init {
        // The version shown is the fixed literal "3.1", formatted into the string resource once at
        // construction; nothing updates it later.
        binding.mainMenuFooterText.text = context.getString(R.string.menu_drawer_item_app_version, "3.1")
    }
}
