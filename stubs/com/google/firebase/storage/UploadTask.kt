// Stand-in for Firebase Storage (not served): the outcome of an upload. Uploads finish before the
// task is returned, so a listener runs at once, on the caller's thread.
package com.google.firebase.storage

import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener

/**
 * A finished upload: its [TaskSnapshot] on success, or the exception that stopped it.
 */
class UploadTask internal constructor(
    private val snapshot: TaskSnapshot?,
    private val exception: Exception?,
) {

    /** The state of a finished upload. */
    class TaskSnapshot internal constructor()

    fun addOnSuccessListener(listener: OnSuccessListener<in TaskSnapshot>): UploadTask {
        snapshot?.let { listener.onSuccess(it) }
        return this
    }

    fun addOnFailureListener(listener: OnFailureListener): UploadTask {
        exception?.let { listener.onFailure(it) }
        return this
    }
}
