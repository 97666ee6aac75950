/*
 * A file reference held by id, inline content or local path.
 */
package es.milevik.carsharing.data.network.api.glide.model

data class GlideFile(
    val id: String? = null,
    val content: String? = null,
    val mimeType: String? = null,
    val name: String? = null,
    var localPath: String? = null
) {
    /**
     * mimeType and name are ignored; any one non-empty source makes this false.
     */
    fun isEmpty(): Boolean {
        return (id.isNullOrEmpty() && content.isNullOrEmpty() && localPath.isNullOrEmpty())
    }
}
