/*
 * Collects the sign-up or missing profile data a service requires, then either sends it on to
 * terms and conditions or saves it to the user and creates a profile. init reads the intent
 * extras, and setUpFields loads the field list in the background and shows the visible ones in a
 * RecyclerView. Each edit or returned photo re-runs onValueChanged, which enables the continue
 * button. On continue, checkValues validates the fields and goToNextStep picks a path from the
 * scope. Outside REGISTER scope the path is updateFieldsUser, then updateUser, then
 * createAndActivateProfile, then goToNextScreen, all sharing the fields and toUpdateFields lists.
 */
package es.milevik.carsharing.authentication.signup

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewbinding.ViewBinding
import es.milevik.carsharing.R
import es.milevik.carsharing.authentication.signup.models.FieldsScope
import es.milevik.carsharing.authentication.signup.models.NewProfile
import es.milevik.carsharing.authentication.signup.models.ServiceLocation
import es.milevik.carsharing.common.dialogs.DialogFactory
import es.milevik.carsharing.common.extensions.getDp
import es.milevik.carsharing.common.navigation.Navigator
import es.milevik.carsharing.common.ui.base.BaseCameraActivity
import es.milevik.carsharing.common.utils.GenericUtils
import es.milevik.carsharing.data.Result
import es.milevik.carsharing.data.network.api.bff.model.Address
import es.milevik.carsharing.data.network.api.bff.model.Field
import es.milevik.carsharing.data.network.api.bff.model.UserRegistration
import es.milevik.carsharing.data.network.api.bff.model.UserUpdateDetails
import es.milevik.carsharing.data.network.api.glide.model.GlideBooking
import es.milevik.carsharing.databinding.BasicDataActivityBinding
import es.milevik.carsharing.profile.customfields.FieldsListener
import es.milevik.carsharing.profile.customfields.FieldsRecyclerViewAdapter
import es.milevik.carsharing.profile.customfields.MarginItemDecoration
import es.milevik.carsharing.usecases.authentication.RequiredFieldsUseCase
import es.milevik.carsharing.usecases.glide.ProfilesUseCase
import java.util.Locale
import kotlinx.coroutines.launch

class BasicDataActivity : BaseCameraActivity<BasicDataActivityBinding>(), FieldsListener {

    override val bindingInflater:
        (LayoutInflater) -> ViewBinding = BasicDataActivityBinding::inflate

    //intent
    private var serviceId:String = ""
    /**
     * Falls back to REGISTER when the intent carries no usable scope; the value chooses the title,
     * the fetch flags and the next-step path.
     */
    private var scope: FieldsScope = FieldsScope.REGISTER
    private var booking: GlideBooking? = null
    private var serviceLocation: ServiceLocation? = null

    /**
     * Holds every loaded field, hidden ones included; the adapter only ever receives the visible
     * subset.
     */
    private var fields: MutableList<Field> = mutableListOf()
    /**
     * Patch-style entries collected by updateFieldsUser and sent by updateUser; cleared at the
     * start of each collection.
     */
    private val toUpdateFields:MutableList<UserUpdateDetails> = mutableListOf()
    private var acceptedLegalDocuments: MutableList<String> = mutableListOf()

    override fun init(savedInstanceState: Bundle?) {

        // A missing extra or one of another type makes the safe cast yield null, so REGISTER is
        // used.
        scope= intent.getSerializableExtra("scope") as? FieldsScope ?: FieldsScope.REGISTER
        booking = intent.getParcelableExtra("booking")

        val legalDocuments = intent.getStringArrayListExtra("legalDocuments")
        acceptedLegalDocuments = legalDocuments?.toMutableList() ?: mutableListOf()

        serviceLocation = intent.getParcelableExtra("service_location")
        // A location's id takes precedence over a plain service_id extra.
        serviceId = serviceLocation?.id ?: intent.getStringExtra("service_id").toString()

        val titleResId = if (scope == FieldsScope.MISSING_FIELDS) R.string.PROFILE_BASIC_DATA_EDIT_TITLE else R.string.SIGN_UP_BASIC_DATA_TITLE
        setupToolbar(binding.toolbar, titleResId)

        binding.fieldsRecyclerView.layoutManager = LinearLayoutManager(this)
        binding.fieldsRecyclerView.addItemDecoration(MarginItemDecoration(getDp(24)))
        binding.fieldsRecyclerView.adapter = FieldsRecyclerViewAdapter(this)

        setUpFields()
    }

    private fun setUpFields() {
        setLoading(true)

        lifecycleScope.launch{
            // REGISTER and CREATE_PROFILE_WITH_MISSING_FIELDS request registration fields, and
            // MISSING_FIELDS does not. Only the two missing-fields scopes request service
            // validation; for example, REGISTER sends registrationScope=true and
            // serviceValidationScope=false.
            val result = RequiredFieldsUseCase().getAllFields(serviceId, registrationScope = scope != FieldsScope.MISSING_FIELDS, serviceValidationScope = scope == FieldsScope.CREATE_PROFILE_WITH_MISSING_FIELDS ||  scope == FieldsScope.MISSING_FIELDS, onlyCustomFields = false)

            setLoading(false)
            when (result) {
                is Result.Success -> {
                    val fields = result.data
                    // With nothing to fill in, the form is skipped and goToNextStep(false) runs
                    // without a user update.
                    if(fields.isEmpty()){
                        // go next step
                        goToNextStep(false)
                    }else{
                        //show fields
                        showAllFields(fields)
                    }
                }

                is Result.Error -> {
                    val message = result.errorMessageResId
                    val code: String? = result.socketErrorDescription
                    showDialogError()
                }
            }
        }
        binding.continueBtn.setOnClickListener{
            checkValues()
        }
    }

    private fun showDialogError(){
        DialogFactory.showAlertDialog(
            context = this,
            message = getString(R.string.GLITY_ERROR_GENERIC),
            positiveButtonText = "Ok",
        )
    }

    /**
     * The full list is kept for later submission, and the adapter gets the visible subset;
     * onValueChanged runs once so the button starts in the right state.
     */
    private fun showAllFields(fields : List<Field>) {
        this.fields.clear()
        this.fields.addAll(fields)

        val adapter = binding.fieldsRecyclerView.adapter as? FieldsRecyclerViewAdapter
        adapter?.fields = fields.filter { it.isVisible }
        onValueChanged()
    }

    /**
     * Runs when a toggle changes and hands the adapter the currently visible fields again.
     */
    private fun showConditionedFields() {
        //required fields depending on the toggle
        val filteredFields = RequiredFieldsUseCase().filterConditionedFields(fields)

        val adapter = binding.fieldsRecyclerView.adapter as? FieldsRecyclerViewAdapter
        adapter?.fields = fields.filter { it.isVisible }
    }

    private fun checkValues() {

        val adapter = binding.fieldsRecyclerView.adapter as? FieldsRecyclerViewAdapter
        val fields = fields.filter { it.isVisible }

        // check all visible fields, marking the invalid ones with an error
        var isValid = true
        // Each index matches the adapter position because both lists come from filtering the same
        // fields list by isVisible in the same order.
        fields.forEachIndexed{ index, field ->
            val fieldIsValid = field.isValid()
            if(!fieldIsValid){
                field.showError = true
                adapter?.notifyItemChanged(index)
            }
            // No early exit, so every invalid field gets its error shown, not just the first.
            isValid = isValid && fieldIsValid
        }

        if (isValid){
            goToNextStep()
        }
    }

    /**
     * updateUser is false only on the empty-fields path, where there is nothing to save and
     * profile creation follows directly.
     */
    private fun goToNextStep(updateUser: Boolean = true) {

        if(scope == FieldsScope.REGISTER){
            val userRegistration = UserRegistration(
                serviceId = serviceId,
                acceptedLegalDocuments = acceptedLegalDocuments,
                locale = Locale.getDefault().language
            )

            for (field in this.fields){
                // Only named, non-custom fields are copied into the registration; custom fields
                // are left out.
                if(!field.custom && !field.name.isNullOrEmpty()){
                    userRegistration[field.name] = field.value
                }
            }
            Navigator.goToTermsAndConditions(
                this,
                scope = scope,
                userRegistration = userRegistration,
                serviceId = serviceId,
                locationOnlyTerms = serviceLocation
            )
        }else{
            if(updateUser){
                updateFieldsUser(this.fields)
            }else{
                createAndActivateProfile()
            }
        }
    }

    private fun updateFieldsUser(fields : List<Field>) {

        val addressSnapshot = Address()
        toUpdateFields.clear()

        // Known names map to patch paths, and any other name is ignored here. Address parts are
        // gathered into one Address so they are sent as a single entry.
        fields.forEach { field ->
            when (field.name) {
                "firstName" -> updateField("/firstName", field.value)
                "lastName" -> updateField("/lastName", field.value)
                "nationality" -> updateField("/nationality", field.value)
                "address.zipCode" -> addressSnapshot.zipCode = field.value
                "address.address" -> addressSnapshot.address = field.value
                "address.city" -> addressSnapshot.city = field.value
                "address.state" -> addressSnapshot.state = field.value
                "address.country" -> addressSnapshot.country = field.value
                "gender" -> updateField("/gender", field.value)
                "birthDate" ->{
                    // The date is converted from display format to API format, and the entry is
                    // dropped when conversion gives null or empty text.
                    val parsedDate = GenericUtils.formatDateFromDisplayToApi(field.value)
                    if(!parsedDate.isNullOrEmpty()){
                        updateField("/birthDate", parsedDate)
                    }
                }

                "birthPlace" -> updateField("/birthPlace", field.value)
                "italianFiscalCode" -> updateField("/italianFiscalCode", field.value)
            }
        }
        // The address entry is added only when isEmpty reports that at least one part was set.
        if(!addressSnapshot.isEmpty()){
            val addressField = RequiredFieldsUseCase().getAddressSnapshot(addressSnapshot)
            toUpdateFields.add(addressField)
        }

        val customFieldSnapshot = RequiredFieldsUseCase().getCustomFieldSnapshot(fields, serviceId)
        // The custom-field snapshot is appended on every call, whatever the address or standard
        // fields held.
        toUpdateFields.add(customFieldSnapshot)

        // toUpdateFields is complete at this point; updateUser sends it as built.
        updateUser()
    }

    private fun updateUser() {
        lifecycleScope.launch {
            setLoading(true)

            // On success the loading state is not cleared here, because createAndActivateProfile
            // either finishes or keeps loading for its own request.
            val result = RequiredFieldsUseCase().updateUser(toUpdateFields)
            when (result) {
                is Result.Success -> {
                    val profile = result.data

                    createAndActivateProfile()
                }
                is Result.Error -> {
                    val strResId = result.errorMessageResId
                    val code: String? = result.socketErrorDescription
                    // On failure the screen stays open with loading off, so the user can press
                    // continue again and rebuild the entries.
                    setLoading(false)
                    showWarningPopup(strResId)
                }
            }
        }
    }

    private fun createAndActivateProfile() {
        // Missing-field edits only need the user update, so no profile is created and the caller
        // gets RESULT_OK.
        if(scope == FieldsScope.MISSING_FIELDS){
            setLoading(false)
            setResult(Activity.RESULT_OK)
            finish()
        }else{
            lifecycleScope.launch {
                setLoading(true)

                // The new profile carries the service id and the legal documents accepted before
                // this screen.
                val result = ProfilesUseCase().createProfile(NewProfile(serviceId = serviceId, acceptedLegalDocuments = acceptedLegalDocuments))
                setLoading(false)
                when (result) {
                    is Result.Success -> {
                        val value = result.data

                        goToNextScreen()
                    }
                    is Result.Error -> {
                        val strResId = result.errorMessageResId
                        val code: String? = result.socketErrorDescription
                        showWarningPopup(strResId)
                    }
                }
            }
        }
    }

    /**
     * The price confirmation opens only when a booking was passed in; the activity finishes with
     * RESULT_OK either way.
     */
    private fun goToNextScreen(){
        booking?.let {
            Navigator.goToPriceConfirmation(this, it)
        }
        setResult(Activity.RESULT_OK)
        this.finish()
    }

    private fun updateField(path: String, value: Any?) {
        // Null values produce no entry, so no patch ever carries a null value.
        value ?: return
        val updateField = UserUpdateDetails(op = "add", path = path, value = value)
        toUpdateFields.add(updateField)
    }

    /**
     * Registered in a property initializer so registration happens during construction, before the
     * activity starts, as the Activity Result API requires.
     */
    private var photoActivityResultLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result: ActivityResult ->
            if (result.resultCode == Activity.RESULT_OK) {
                // The Field returned under "field" replaces its entry in the adapter, and the
                // button state is then re-checked.
                result.data?.getParcelableExtra<Field>("field")?.let { field->
                    (binding.fieldsRecyclerView.adapter as? FieldsRecyclerViewAdapter)?.updateField(field)
                    onValueChanged()
                }
            }
        }

    override fun onToggleChanged() {
        showConditionedFields()
    }

    override fun onValueChanged() {
        // For example, two visible fields where one fails isNotEmptyAndMandatory gives false and
        // the button stays disabled. An empty visible list gives true.
        val allFilled = fields.filter { it.isVisible }.all { it.isNotEmptyAndMandatory() }
        binding.continueBtn.isEnabled = allFilled
    }

    override fun onTakePicture(field: Field) {
        // The photo screen opens only after camera and storage permission is granted, with the
        // keyboard hidden first.
        checkCameraAndStoragePermission { isGranted ->
            if (isGranted) {
                hideKeyboard()
                Navigator.goToTakePhoto(this, field, photoActivityResultLauncher)
            }
        }
    }
}
