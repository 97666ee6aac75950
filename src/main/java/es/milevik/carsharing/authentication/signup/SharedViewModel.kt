/*
 * Holds the sign-up state shared between the document screens: the captured photo URI for each
 * side, the current document step (starting at IDENTIFICATION), the chosen country's id and a
 * repeat flag that starts false.
 */
package es.milevik.carsharing.authentication.signup

import android.net.Uri
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import es.milevik.carsharing.authentication.signup.Document.IDENTIFICATION

class SharedViewModel : ViewModel() {
    val frontId = MutableLiveData<Uri>()
    val backId = MutableLiveData<Uri >()
    val frontDrivingLicense = MutableLiveData<Uri?>()
    val backDrivingLicense = MutableLiveData<Uri?>()
    val selfieData = MutableLiveData<Uri?>()

    val step = MutableLiveData<Document?>(IDENTIFICATION)
    val countryCode = MutableLiveData<String?>()

    val repeat = MutableLiveData<Boolean>(false)
}
