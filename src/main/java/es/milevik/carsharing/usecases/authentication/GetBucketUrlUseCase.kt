/*
 * Asks the server, through the socket session, for the URL of a stored object in a named bucket.
 * The outcome is reported both as a Result and to a set of observers. getUrl does the request on
 * Dispatchers.IO and switches to Dispatchers.Main only to notify observers, each call tagged with
 * the documentTypeName given at construction. A success needs both the reply's success flag and at
 * least one copied object; anything else, or any exception, is a failure.
 */
package es.milevik.carsharing.usecases.authentication

import es.milevik.carsharing.R
import es.milevik.carsharing.common.di.Injector
import es.milevik.carsharing.common.utils.Logger
import es.milevik.carsharing.data.Result
import es.milevik.carsharing.data.network.socket.message.messages.GetBucketDocumentUrlMessage
import es.milevik.carsharing.data.network.socket.model.BucketDocumentsInput
import es.milevik.carsharing.data.network.socket.session.SessionManager
import es.milevik.carsharing.usecases.handleError

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class GetBucketUrlUseCase (
    private val sessionManager: SessionManager = Injector.sessionManager,
    private val documentTypeName: String,
    private val observers: Set<Observer> = emptySet()
) {

    companion object {
        private const val TAG = "UploadImageUseCase"
    }

    suspend fun getUrl(
        filename: String,
        bucketName: String
    ): Result<String> {
        return withContext(Dispatchers.IO) {
            try {
                val input = BucketDocumentsInput(
                    obj = filename,
                    bucket = bucketName
                )
                val request = GetBucketDocumentUrlMessage(input)
                val response = request.sendAndAwait(sessionManager)
                // Both checks are needed because first() throws on an empty list, so a reply
                // flagged successful but with no objects counts as a failure. With two or more
                // entries, only the first is returned.
                if (response.success && response.objectsCopied.isNotEmpty()) {
                    withContext(Dispatchers.Main) {
                        observers.forEach { observer ->
                            observer.onGetUrlSucceeded(documentTypeName)
                        }
                    }
                    // return@withContext leaves the IO block with this value, which skips the
                    // failure notice below.
                    return@withContext Result.Success(response.objectsCopied.first())
                }
                withContext(Dispatchers.Main) {
                    observers.forEach { observer ->
                        observer.onGetUrlFailed(documentTypeName, "Error during url request.")
                    }
                }
                // A refused reply with no exception yields the generic string resource, while the
                // catch path maps the exception through handleError.
                return@withContext Result.Error(R.string.GENERIC_ERROR)
            } catch (exception: Exception) {
                Logger.e(TAG, "Error while uploading image to remote storage", exception)
                withContext(Dispatchers.Main) {
                    observers.forEach { observer ->
                        observer.onGetUrlFailed(documentTypeName, exception.message ?: "")
                    }
                }
                return@withContext Result.Error(exception.handleError())
            }
        }
    }

    /**
     * Callbacks are invoked on the main thread. errorMessage is either a fixed text for a refused
     * reply or the exception message, which is empty if the exception has none.
     */
    interface Observer {
        fun onGetUrlSucceeded(documentType: String)
        fun onGetUrlFailed(documentType: String, errorMessage: String)
    }
}
