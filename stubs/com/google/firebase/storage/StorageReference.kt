// Stand-in for Firebase Storage (not served): a path in a bucket, stored as a file of the bucket's
// directory.
package com.google.firebase.storage

import java.io.File

/**
 * A path in a [FirebaseStorage] bucket.
 */
class StorageReference internal constructor(
    private val storage: FirebaseStorage,
    private val path: String,
) {

    fun child(pathString: String): StorageReference =
        StorageReference(storage, listOf(path, pathString.trim('/')).filter { it.isNotEmpty() }.joinToString("/"))

    /**
     * Writes [bytes] at this path, replacing what was there. The task is complete when it returns.
     */
    fun putBytes(bytes: ByteArray): UploadTask = try {
        val file = File(storage.bucketDir, path)
        file.parentFile?.mkdirs()
        file.writeBytes(bytes)
        UploadTask(UploadTask.TaskSnapshot(), null)
    } catch (e: Exception) {
        UploadTask(null, e)
    }
}
