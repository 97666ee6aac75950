/*
 * Loads the custom booking fields for the company stored as selected, fetching them through the
 * Glide repository on the IO dispatcher. It keeps only the fields that are visible, apply to the
 * booking's usage type and are not file or document-validation fields, and orders them by
 * position. Any exception becomes a Result.Error built by handleError.
 */
package es.milevik.carsharing.usecases.glide

import es.milevik.carsharing.common.di.Injector
import es.milevik.carsharing.data.Result
import es.milevik.carsharing.data.local.LocalStorageManager
import es.milevik.carsharing.data.network.api.glide.GlideApiRepository
import es.milevik.carsharing.data.network.api.glide.model.CustomFieldBoolean
import es.milevik.carsharing.data.network.api.glide.model.CustomFieldUsageType
import es.milevik.carsharing.data.network.api.glide.model.CustomFiledType
import es.milevik.carsharing.data.network.api.glide.model.GlideBooking
import es.milevik.carsharing.data.network.api.glide.model.GlideCompanyCustomField
import es.milevik.carsharing.data.network.api.glide.model.UsageType
import es.milevik.carsharing.usecases.handleError
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class GetCustomFieldsUseCase(
    private val glideApiRepository: GlideApiRepository = Injector.glideRepository,
    private val storageManager: LocalStorageManager = Injector.localStorageManager
) {
    suspend fun getCustomFields(booking: GlideBooking?) = withContext(Dispatchers.IO) {
        try {
            // When no company is selected, the call returns Success with an empty list and makes
            // no network request. When the response has no CAR_SHARING_BOOKING list, result is
            // null and the caller gets Success(null).
            val result: List<GlideCompanyCustomField>? = (
                storageManager.selectedGlideCompany
                    ?: return@withContext Result.Success(emptyList<GlideCompanyCustomField>())
                ).let { company ->
                val fetched = glideApiRepository.getCustomFields(company.companyId).CAR_SHARING_BOOKING
                // A null booking or null usage type leaves only fields with usage type ALL after
                // the filter.
                val selectedUsageTypeForBooking = booking?.carSharingInfo?.usageType
                // The filter drops a field when any one condition holds. For example, a BUSINESS
                // field survives for a BUSINESS booking but is removed for a PRIVATE booking or a
                // booking with no usage type.
                fetched?.filterNot { field: GlideCompanyCustomField ->
                    field.visible == CustomFieldBoolean.FALSE ||
                        // Fields restricted to a usage type are only shown for bookings of that same type
                        (
                            field.usageType != CustomFieldUsageType.ALL &&
                                !(field.usageType == CustomFieldUsageType.PRIVATE && selectedUsageTypeForBooking == UsageType.PRIVATE) &&
                                !(field.usageType == CustomFieldUsageType.BUSINESS && selectedUsageTypeForBooking == UsageType.BUSINESS)
                            ) ||
                        field.fieldType === CustomFiledType.FILE ||
                        field.fieldType === CustomFiledType.DOCUMENT_TO_VALIDATE
                }?.sortedBy { it.position }
            }
            Result.Success(result)
        } catch (ex: Exception) {
            // This covers failures from the repository call and from the filtering, so callers
            // never see a thrown exception.
            Result.Error(ex.handleError())
        }
    }
}
