/*
 * Gson request body that holds bucket documents under the JSON key "list".
 */
package es.milevik.carsharing.data.network.socket.model

import com.google.gson.annotations.SerializedName

data class BucketDocumentsInput(
    @SerializedName("list")
    val list: List<BucketDocument>,
) {
    constructor(bucketDocument: BucketDocument) : this(listOf(bucketDocument))

    /**
     * Builds one BucketDocument from the object and bucket names and sends it as a one-item list.
     */
    constructor(
        obj: String,
        bucket: String,
    ) : this(BucketDocument(obj, bucket))
}
