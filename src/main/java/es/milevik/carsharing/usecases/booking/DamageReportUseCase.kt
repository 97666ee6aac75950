/*
 * Fetches a booking's damage report history and submits a new damage report through the
 * repository, running every network call on the IO dispatcher. Submitting starts by uploading each
 * local side photo and each report photo at the same time. Each successful upload writes the
 * returned file id back onto its photo or report object. The report is sent only after all uploads
 * finish, and thrown exceptions become error results through handleError.
 */
package es.milevik.carsharing.usecases.booking

import android.content.Context
import com.haroldadmin.cnradapter.NetworkResponse
import es.milevik.carsharing.R
import es.milevik.carsharing.common.di.Injector
import es.milevik.carsharing.common.utils.ImageUtils
import es.milevik.carsharing.data.Result
import es.milevik.carsharing.data.network.api.glide.GlideApiRepository
import es.milevik.carsharing.data.network.api.glide.model.damagereport.GlideFeedback
import es.milevik.carsharing.data.network.api.glide.model.damagereport.GlideFeedbackReport
import es.milevik.carsharing.data.network.api.glide.model.damagereport.VehicleSidePhoto
import es.milevik.carsharing.usecases.handleError
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext

class DamageReportUseCase (
        private val repository: GlideApiRepository = Injector.glideRepository,
        private val appContext: Context = Injector.appContext
) {

    suspend fun getDamageHistory(bookingId: String? = null): Result<List<GlideFeedbackReport>> = withContext(Dispatchers.IO) {
        try {
            // A null bookingId returns a generic error result without calling the repository.
            val id = bookingId ?: return@withContext Result.Error(R.string.UNKNOWN_ERROR_DESCRIPTION)
            val response = repository.getDamageHistory(id)
            return@withContext Result.fromNetworkResponse(response, appContext)
        } catch (e : Exception) {
            return@withContext Result.Error(handleError(e))
        }
    }

    suspend fun sendDamageReport(damageReport : GlideFeedback): Result<Unit> = withContext(Dispatchers.IO) {
        try {
            // Upload all photos concurrently before sending the report itself
            val handles = mutableListOf<Deferred<Boolean>>()
            damageReport.vehicleInspectionReportPhotos?.sidePhotos?.forEach {
                handles.add(async { sendVehicleSidesPhoto(damageReport, it) })
            }
            damageReport.reports?.forEach{
                handles.add(async { sendReport(it) })
            }

            // Waiting for every upload means the ids they write onto the report objects are in
            // place when the report is sent.
            handles.forEach { it.await() }
            val response = repository.sendReport(damageReport)
            return@withContext Result.fromNetworkResponse(response, appContext)
        } catch (e : Exception) {
            return@withContext Result.Error(handleError(e))
        }
    }

    private suspend fun sendReport(report: GlideFeedbackReport) : Boolean = withContext(Dispatchers.IO){
        val file = ImageUtils.createBodyFromPath(report.localFilePath)

        // Only a successful upload stores the returned id as fileId and yields true; any other
        // response leaves fileId unchanged and yields false.
        when(val response = repository.uploadFile(file)){
            is NetworkResponse.Success -> {
                report.fileId = response.body.id
                return@withContext true
            }
            else -> {
                return@withContext false
            }
        }
    }

    private suspend fun sendVehicleSidesPhoto(
        damageReport: GlideFeedback,
        sidePhoto: VehicleSidePhoto
    ): Boolean = withContext(Dispatchers.IO){
        val file = ImageUtils.createBodyFromPath(sidePhoto.localFilePath)

        when(val response = repository.uploadFile(file)){
            is NetworkResponse.Success -> {
                sidePhoto.remoteFileId = response.body.id
                // The side photo, now carrying its remote id, is passed back to the inspection
                // photos through setSidePhoto.
                damageReport.vehicleInspectionReportPhotos?.setSidePhoto(sidePhoto)
                return@withContext true

            }
            else -> {
                return@withContext false
            }
        }
    }
}
