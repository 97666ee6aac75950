// Stand-in for Firebase Storage's Kotlin extensions (not served): the storage of a bucket by url.
package com.google.firebase.storage.ktx

import com.google.firebase.ktx.Firebase
import com.google.firebase.storage.FirebaseStorage

/**
 * The storage of the bucket at [url] (gs://bucket).
 */
fun Firebase.storage(url: String): FirebaseStorage = FirebaseStorage(url)
