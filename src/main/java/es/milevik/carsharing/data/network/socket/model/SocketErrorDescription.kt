package es.milevik.carsharing.data.network.socket.model

/**
 * Short text for logs describing this socket failure, as given by getSocketErrorDescription.
 */
val Exception.socketErrorDescription: String
    get() = getSocketErrorDescription(this)
