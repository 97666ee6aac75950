// Stand-in for Firebase Storage (not served): a bucket is a directory on this machine (under the
// system property firebase.storage.dir, else java.io.tmpdir/firebase-storage), so uploaded bytes
// can be read back from the file at the same path.
package com.google.firebase.storage

import java.io.File

/**
 * One storage bucket, named by its gs:// url.
 */
class FirebaseStorage internal constructor(bucketUrl: String) {

    internal val bucketDir: File = File(
        System.getProperty("firebase.storage.dir") ?: File(System.getProperty("java.io.tmpdir"), "firebase-storage").path,
        bucketUrl.removePrefix("gs://").trimEnd('/'),
    )

    /** The root of the bucket. */
    val reference: StorageReference
        get() = StorageReference(this, "")
}
