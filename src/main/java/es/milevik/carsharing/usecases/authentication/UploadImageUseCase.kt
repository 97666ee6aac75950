/*
 * Uploads one image file to remote storage under the folder given at construction and returns its
 * URL as a Result. The upload runs on the IO dispatcher. Observers are then told on the main
 * thread, on success or failure, before the Result is returned, so UI observers can touch views
 * directly.
 */
package es.milevik.carsharing.usecases.authentication

import es.milevik.carsharing.common.di.Injector
import es.milevik.carsharing.common.utils.Logger
import es.milevik.carsharing.data.Result
import es.milevik.carsharing.data.network.storage.RemoteStorageManager
import es.milevik.carsharing.usecases.handleError
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Uploads a document image to the remote storage; `folderName` is the document type name, passed
 * on to the storage and echoed to observers.
 */
class UploadImageUseCase(
    private val remoteStorageManager: RemoteStorageManager = Injector.remoteStorageManager,
    private val folderName: String,
    private val observers: Set<Observer> = emptySet()
) {

    companion object {
        private const val TAG = "UploadImageUseCase"
    }

    interface Observer {
        fun onUploadImageSucceeded(documentTypeName: String)
        fun onUploadImageFailed(documentTypeName: String, errorMessage: String)
    }

    /**
     * Returns the URL of the uploaded image.
     */
    suspend fun uploadImage(image: File, fileName: String): Result<String> =
        withContext(Dispatchers.IO) {
            try {
                val url = remoteStorageManager.uploadImage(image, fileName, folderName)
                // Switching to Main and back means uploadImage does not return until every
                // observer has run. An empty observer set just skips this step.
                withContext(Dispatchers.Main) {
                    observers.forEach { it.onUploadImageSucceeded(folderName) }
                }
                Result.Success(url)
            } catch (e: Exception) {
                Logger.e(TAG, "Error while uploading image to remote storage", e)
                withContext(Dispatchers.Main) {
                    // A null exception message reaches observers as an empty string.
                    observers.forEach { it.onUploadImageFailed(folderName, e.message ?: "") }
                }
                Result.Error(handleError(e))
            }
        }
}
