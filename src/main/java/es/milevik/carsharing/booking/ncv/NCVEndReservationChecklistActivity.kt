/*
 * Checklist step with one way to confirm. The confirm button sets RESULT_OK and closes the screen.
 * The toolbar back button calls onBackPressed, which finishes without setting a result, so the
 * caller gets the default RESULT_CANCELED.
 */
package es.milevik.carsharing.booking.ncv

import android.os.Bundle
import android.view.LayoutInflater
import androidx.viewbinding.ViewBinding
import es.milevik.carsharing.common.ui.base.ViewBindingBaseActivity
import es.milevik.carsharing.databinding.ActivityNcvEndReservationChecklistBinding

class NCVEndReservationChecklistActivity : ViewBindingBaseActivity<ActivityNcvEndReservationChecklistBinding>() {

    override val bindingInflater: (LayoutInflater) -> ViewBinding
        get() = ActivityNcvEndReservationChecklistBinding::inflate

    override fun init(savedInstanceState: Bundle?) {
        super<ViewBindingBaseActivity>.init(savedInstanceState)

        binding.toolbar.setOnBackButtonClickListener {
            onBackPressed()
        }

        // This is the only path that reports RESULT_OK.
        binding.buttonConfirm.setOnClickListener {
            setResult(RESULT_OK)
            finish()
        }
    }

}
