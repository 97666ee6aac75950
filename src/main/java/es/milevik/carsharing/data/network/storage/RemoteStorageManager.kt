package es.milevik.carsharing.data.network.storage

import java.io.File

/**
 * Uploads an image and returns a URL for the stored document.
 */
interface RemoteStorageManager {
    suspend fun uploadImage(image: File, fileName: String, documentTypeName: String): String
}
