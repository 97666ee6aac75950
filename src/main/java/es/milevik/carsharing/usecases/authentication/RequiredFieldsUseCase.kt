/*
 * Works out which profile fields a user still has to fill in for a service, decides which of them
 * to show, and sends the answers back. getAllFields fetches the missing-field definitions for the
 * chosen scopes and passes them, with the member profile, to handleFields, which filters, sorts
 * and prefills them and sets visibility through filterConditionedFields. After editing,
 * getAddressSnapshot and getCustomFieldSnapshot build "add" patch entries from the locally stored
 * user, and updateUser uploads local files before sending those entries. Field and CustomField
 * objects are changed in place, so the same instances carry values, visibility and upload ids from
 * one step to the next.
 */
package es.milevik.carsharing.usecases.authentication

import android.content.Context
import com.haroldadmin.cnradapter.NetworkResponse
import es.milevik.carsharing.common.di.Injector
import es.milevik.carsharing.common.utils.ImageUtils
import es.milevik.carsharing.data.Result
import es.milevik.carsharing.data.successOr
import es.milevik.carsharing.data.local.LocalStorageManager
import es.milevik.carsharing.data.network.api.bff.BffApiRepository
import es.milevik.carsharing.data.network.api.bff.model.Address
import es.milevik.carsharing.data.network.api.bff.model.CustomField
import es.milevik.carsharing.data.network.api.bff.model.Field
import es.milevik.carsharing.data.network.api.bff.model.FieldType
import es.milevik.carsharing.data.network.api.bff.model.UserDetails
import es.milevik.carsharing.data.network.api.bff.model.UserUpdateDetails
import es.milevik.carsharing.data.network.api.glide.GlideApiRepository
import es.milevik.carsharing.usecases.handleError
import es.milevik.carsharing.usecases.profile.GetBffMemberUseCase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext
import java.io.File
import java.io.IOException

/**
 * Each dependency defaults to the shared Injector instance, so the class can be built without
 * arguments or with other implementations passed in.
 */
class RequiredFieldsUseCase(
    private val apiRepository: BffApiRepository = Injector.bffRepository,
    private val glideRepository: GlideApiRepository = Injector.glideRepository,
    private val localStorageManager: LocalStorageManager = Injector.localStorageManager,
    private val appContext: Context = Injector.appContext
) {
    /**
     * ## getAllFields
     * @param serviceId: service id
     * @param onlyCustomFields: if true, only custom fields are returned
     * @return Result<List<Field>>
     */
    suspend fun getAllFields(
        serviceId: String,
        registrationScope: Boolean,
        serviceValidationScope: Boolean,
        onlyCustomFields: Boolean
    ): Result<List<Field>> {
        return withContext(Dispatchers.IO) {
            val result = getMissingUserData(serviceId, registrationScope, serviceValidationScope)
            // An error from the missing-data call is returned unchanged, and the member profile is
            // fetched only after that call succeeds.
            when (result) {
                is Result.Success -> {
                    // A failed member fetch becomes null, so handleFields treats every profile
                    // value as absent instead of failing the whole call.
                    val profile = GetBffMemberUseCase().getMember().successOr(null)
                    Result.Success(handleFields(result.data, profile, serviceId, onlyCustomFields))
                }
                is Result.Error -> result
            }
        }
    }

    private suspend fun getMissingUserData(
        serviceId: String,
        registrationScope: Boolean = false,
        serviceValidationScope: Boolean = false
    ): Result<List<Field>> {
        return withContext(Dispatchers.IO) {
            try {
                val fields = arrayListOf<Field>()

                // Both scopes may be requested, and their results are concatenated, so a field can
                // appear twice until distinct runs below.
                if (registrationScope) {
                    val response = apiRepository.getMissingData(serviceId, "REGISTRATION")
                    fields.addAll(response.fields)
                }

                if (serviceValidationScope) {
                    val response = apiRepository.getMissingData(serviceId, "SERVICE_VALIDATION")
                    fields.addAll(response.fields)
                }

                // These three fields become dropdowns whatever type the server reports for them.
                fields.forEach { field ->
                    if (field.name == "gender" ||
                        field.name == "nationality" ||
                        field.name == "address.country"
                    ) {
                        field.fieldType = FieldType.DROPDOWN
                    }
                }

                // distinct relies on Field equality, so duplicates from the two scopes collapse
                // only when they compare equal; fields with neither a name nor translations are
                // dropped.
                val missingFields = fields.distinct().filter {
                    it.name.isNullOrEmpty().not() || it.translations.isNullOrEmpty().not()
                }

                Result.Success(missingFields)
            } catch (e: Exception) {
                // Any exception, network failures included, is turned into Result.Error through
                // handleError.
                Result.Error(handleError(e))
            }
        }
    }

    private fun handleFields(
        fields: List<Field>,
        profile: UserDetails?,
        serviceId: String,
        onlyCustomFields: Boolean
    ): List<Field> {
        // The profile's stored custom values for this service are looked up by field id, and the
        // fields are prefilled from them.
        val customFields = profile?.getCustomFieldsForService(serviceId)
        fields.forEach {
            if (it.custom) {
                it.value = customFields?.get(it.id)?.value
            }
        }

        // The second sort is stable, so the result is ordered by custom (standard fields first)
        // and then by order within each group. For example, custom order 1, standard order 5 and
        // standard order 2 come out as standard 2, standard 5, custom 1. Credit card and KYC
        // fields are never shown.
        val shownFields = fields.filterMissingFields(profile, serviceId, onlyCustomFields)
            .filter { it.fieldType != FieldType.CREDITCARD && it.fieldType != FieldType.KYC }
            .sortedBy { it.order }
            .sortedBy { it.custom }

        shownFields.forEach {
            if (it.custom) {
                it.value = customFields?.get(it.id)?.value
                // A mandatory custom field already stored as "true" is disabled, so that value
                // cannot be changed here.
                if (it.value == "true" && it.mandatory) {
                    it.isDisabled = true
                }
            }
        }

        // isVisible must be set before the check below reads it.
        filterConditionedFields(shownFields)

        // The list is returned only if at least one visible mandatory field still needs input. A
        // standard field counts whenever it passed the filter; a custom field counts only when
        // isNotEmptyAndMandatory is false. Otherwise the result is empty, unless onlyCustomFields
        // is set, in which case the list is always returned.
        return if (onlyCustomFields || shownFields.any {
                (it.isVisible && it.mandatory && (!it.custom || !it.isNotEmptyAndMandatory()))
            })
            shownFields
        else
            emptyList()
    }

    private fun List<Field>.filterMissingFields(
        profile: UserDetails?,
        serviceId: String,
        onlyCustomFields: Boolean
    ) = if (onlyCustomFields) {
        // Only this service's custom fields are kept.
        this.filter { it.serviceId == serviceId && it.custom }
    } else {
        // A standard field is kept when its profile value still needs input. Gender and birthDate
        // are kept only when absent or empty, and the others follow shouldShowField. Custom fields
        // of this service are always kept, and anything else is dropped.
        this.filter { field ->
            if (field.name == "firstName" && field.shouldShowField(profile?.firstName)) {
                return@filter true
            }

            if (field.name == "lastName" && field.shouldShowField(profile?.lastName)) {
                return@filter true
            }

            if (field.name == "gender" && profile?.gender == null) {
                return@filter true
            }

            if (field.name == "birthPlace" && field.shouldShowField(profile?.birthPlace)) {
                return@filter true
            }

            if (field.name == "birthDate" && profile?.birthDate.isNullOrEmpty()) {
                return@filter true
            }

            if (field.name == "nationality" && field.shouldShowField(profile?.nationality)) {
                return@filter true
            }

            if (field.name == "italianFiscalCode" && field.shouldShowField(profile?.italianFiscalCode)) {
                return@filter true
            }

            // Address names are matched with contains, so any name that includes the key counts.
            if (field.name?.contains("address.zipCode") == true && field.shouldShowField(profile?.address?.zipCode)) {
                return@filter true
            }

            if (field.name?.contains("address.city") == true && field.shouldShowField(profile?.address?.city)) {
                return@filter true
            }

            if (field.name?.contains("address.state") == true && field.shouldShowField(profile?.address?.state)) {
                return@filter true
            }

            if (field.name?.contains("address.country") == true && field.shouldShowField(profile?.address?.country)) {
                return@filter true
            }

            if (field.name?.contains("address.address") == true && field.shouldShowField(profile?.address?.address)) {
                return@filter true
            }

            if (field.serviceId == serviceId && field.custom) {
                return@filter true
            }

            return@filter false
        }
    }

    /**
     * Standard fields are always visible. A custom field is visible when it has no dependency, or
     * when the field it depends on currently holds the expected value. If the depended-on id is
     * not in this list, the found value is null, so the field shows only when the expected value
     * is also null.
     */
    fun filterConditionedFields(fields: List<Field>) {
        fields.forEach {
            if (it.custom.not()) {
                it.isVisible = true
                return@forEach
            }
            val condition = it.visibilityCondition
            val dependsOnField = fields.find { visibleField ->
                visibleField.id == condition?.dependsOnField
            }

            it.isVisible = condition?.dependsOnField == null || dependsOnField?.value == condition.expectedValueForField
        }
    }

    private fun Field.shouldShowField(value: String?): Boolean {
        // A field is shown when it is mandatory and empty; otherwise it is shown when its value is
        // shorter than minimumSize, with null counting as length 0. With minimumSize 3, "ab" gives
        // 2 < 3 and is shown, while "abc" is not.
        return if (mandatory && value.isNullOrEmpty()) true else value?.length ?: 0 < minimumSize
    }

    /**
     * Non-empty parts of the given address overwrite the stored user's address, and empty parts
     * keep the stored values. With no stored user or address, it starts from an empty Address.
     */
    fun getAddressSnapshot(address: Address): UserUpdateDetails {
        val currentUser = localStorageManager.bffUser
        val addressToUpdate = currentUser?.address ?: Address()

        if (address.address.isNullOrEmpty().not()) addressToUpdate.address = address.address
        if (address.city.isNullOrEmpty().not()) addressToUpdate.city = address.city
        if (address.zipCode.isNullOrEmpty().not()) addressToUpdate.zipCode = address.zipCode
        if (address.state.isNullOrEmpty().not()) addressToUpdate.state = address.state
        if (address.country.isNullOrEmpty().not()) addressToUpdate.country = address.country

        return UserUpdateDetails("add", "/address", addressToUpdate)
    }

    /**
     * The stored custom fields of every service are the starting point. Entries of other services
     * are kept unchanged. An entry for this service survives only if a matching field is in the
     * list, is visible and has a non-empty value, so hidden or cleared answers are removed.
     */
    fun getCustomFieldSnapshot(fields: List<Field>, serviceId: String?): UserUpdateDetails {
        val currentUser = localStorageManager.bffUser
        val customFieldsToUpdate = currentUser?.customFields ?: listOf<CustomField>()

        val customFieldsForService = customFieldsToUpdate.filter {
            if (it.serviceId == serviceId) {
                val field = fields.find { field -> field.id == it.id }
                !field?.getValue().isNullOrEmpty() && field?.isVisible == true
            } else {
                true
            }
        }.toMutableList()

        // Each visible custom field with a value then updates the entry with the same id or is
        // appended as a new one. Fields without a value add nothing.
        fields.filter { it.custom && it.isVisible }.forEach {
            val customField = customFieldsForService.find { customField ->
                customField.id == it.id
            }
            if (it.getValue().isNullOrEmpty().not()) {
                if (customField == null) {
                    customFieldsForService.add(
                        CustomField(
                            it.id,
                            it.getValue(),
                            it.serviceId,
                            it.fieldType
                        )
                    )
                } else {
                    customField.value = it.getValue()
                    customField.fieldType = it.fieldType
                }
            }
        }

        // The whole merged list is sent under one path, which updateUser later searches for file
        // uploads.
        return UserUpdateDetails("add", "/customFields", customFieldsForService)
    }

    // File fields carry their local path until uploaded
    private fun Field.getValue(): String? {
        if (this.fieldType == FieldType.FILE) {
            // A FILE field prefers its local path when one is set.
            return this.filePath ?: this.value
        }
        return this.value
    }

    suspend fun updateUser(toUpdate: List<UserUpdateDetails>): Result<Unit> {
        return withContext(Dispatchers.IO) {
            try {
                // Only FILE custom fields whose value is a local path are uploaded; a stored file
                // id is sent as it is, and a missing "/customFields" entry yields no uploads.
                val customToUpload = (toUpdate.firstOrNull { it.path == "/customFields" }?.value as? List<*>)?.map {
                    // A list element that is not a CustomField throws here and ends as
                    // Result.Error below.
                    it as CustomField
                }?.filter {
                    it.fieldType == FieldType.FILE && File(it.value.orEmpty()).isAbsolute
                } ?: emptyList()

                if (customToUpload.isNotEmpty()) {
                    // Uploads run concurrently inside the withContext scope. Any failure throws
                    // before updateUser, so no patch is sent while it still holds a local path.
                    val resultDeferred = customToUpload.map { field ->
                        async { sendFile(field) }
                    }

                    val uploadResults = resultDeferred.map { it.await() }
                    if (uploadResults.contains(false)) {
                        throw IOException("File upload failed")
                    }
                }

                // This runs after the uploads, because sendFile has already replaced each uploaded
                // entry's path with the returned id inside toUpdate.
                val response = apiRepository.updateUser(toUpdate)
                Result.fromNetworkResponse(response, appContext)
            } catch (exception: Exception) {
                Result.Error(handleError(exception))
            }
        }
    }

    private suspend fun sendFile(field: CustomField): Boolean {
        return withContext(Dispatchers.IO) {
            // The entry's value is a local absolute path at this point, as filtered in updateUser.
            val partBody = ImageUtils.createBodyFromPath(field.value)

            val result = glideRepository.uploadFile(partBody)
            if (result is NetworkResponse.Success) {
                // This overwrites the path with the uploaded file's id in the same CustomField
                // object that is in toUpdate. Any non-success response only returns false.
                field.value = result.body.id
                true
            } else {
                false
            }
        }
    }
}
