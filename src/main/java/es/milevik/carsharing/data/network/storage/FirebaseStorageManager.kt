/*
 * Uploads an image file to a fixed Firebase Storage bucket and then asks the backend for the
 * stored document's URL, which it returns. The work runs on the IO dispatcher. The Firebase upload
 * callbacks are turned into a suspending call with suspendCancellableCoroutine. The URL lookup is
 * launched only after the upload succeeds.
 */
package es.milevik.carsharing.data.network.storage

import com.google.firebase.ktx.Firebase
import com.google.firebase.storage.StorageReference
import com.google.firebase.storage.ktx.storage
import es.milevik.carsharing.common.di.Injector
import es.milevik.carsharing.data.DocumentUploadFailedException
import es.milevik.carsharing.data.Result
import es.milevik.carsharing.data.network.socket.model.BucketDocumentsInput
import es.milevik.carsharing.usecases.authentication.GetBucketUrlUseCase
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine

class FirebaseStorageManager : RemoteStorageManager {
    companion object {
        private const val DEFAULT_IMAGE_EXTENSION = ".jpg"
    }
    override suspend fun uploadImage(
        image: File,
        fileName: String,
        documentTypeName: String,
    ): String = withContext(Dispatchers.IO) {
            // The call stays suspended until the upload fails, the URL lookup succeeds or fails,
            // or preparing the upload throws.
            suspendCancellableCoroutine { continuation ->
                try {
                    val bytes = image.readBytes()
                    // For example, fileName "dni_front" gives "dni_front.jpg", which names both
                    // the uploaded object and the URL request.
                    val fileNameWithExtension = "$fileName$DEFAULT_IMAGE_EXTENSION"
                    val chosenStorage = getStorage()
                    val imageRef = chosenStorage.child(fileNameWithExtension)
                    val uploadTask = imageRef.putBytes(bytes)

                    uploadTask.addOnFailureListener {
                        continuation.resumeWithException(it)
                    }.addOnSuccessListener {
                        BucketDocumentsInput(fileNameWithExtension, "storage-bucket.example")
                        // Once uploaded, request the document URL from the backend
                        launch {
                            val getBucketUrlUseCase = GetBucketUrlUseCase(
                                documentTypeName = documentTypeName,
                                observers = setOf(Injector.analyticsObservers.singUpGetUrlObserver)
                            )

                            val bucketResponse = getBucketUrlUseCase.getUrl(fileNameWithExtension, "storage-bucket.example")

                            when (bucketResponse) {
                                is Result.Success -> {
                                    val url = bucketResponse.data
                                    continuation.resume(url)
                                }

                                is Result.Error -> {
                                    bucketResponse.errorMessageResId
                                    bucketResponse.socketErrorDescription
                                    // Callers get only this exception, without the backend's error
                                    // details.
                                    continuation.resumeWithException(
                                        DocumentUploadFailedException("Error during url request.")
                                    )
                                }
                            }
                        }
                    }

                } catch (e: Exception) {
                    // Catches errors thrown before the upload starts, such as a failed file read;
                    // upload failures arrive through the failure listener instead.
                    continuation.resumeWithException(e)
                }
            }
        }

    /**
     * Builds a new root reference to the fixed bucket on each call.
     */
    private fun getStorage(): StorageReference = Firebase.storage("gs://storage-bucket.example").reference

}
