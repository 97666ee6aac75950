/*
 * Holds a document's local image files alongside their remote URLs; delete removes both local
 * files and skips whichever is null.
 */
package es.milevik.carsharing.data.network.socket.model

import java.io.File

class DocumentImage(val docType: DocumentType, val file: File?, var fileFlash: File? = null, var url: String? = null,
        var urlFlash: String? = null,
        var countryCode: String?,
        val format: String?) {

    fun delete() {
        file?.delete()
        fileFlash?.delete()
    }

}
