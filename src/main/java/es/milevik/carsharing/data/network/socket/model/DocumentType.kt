/*
 * Document kinds that Document, DocumentImage and DocumentResponse use to tell each image apart.
 */
package es.milevik.carsharing.data.network.socket.model

enum class DocumentType {
    IDENTIFICATION_FRONT,
    IDENTIFICATION_BACK,
    DRIVINGLICENSE_FRONT,
    DRIVINGLICENSE_BACK,
    PHOTO_FRONT
}
