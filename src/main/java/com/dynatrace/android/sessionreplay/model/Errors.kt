/*
 * Sealed error types that go with Result, one family each for files, stored data, sending beacons
 * and serialization. Each case carries the detail a caller needs, such as a path, key, status
 * code, exception or message, and the cases without detail are singletons.
 */
package com.dynatrace.android.sessionreplay.model

import java.io.IOException

sealed class FileError {
    data class NotFound(val path: String) : FileError()
    data class IOError(val exception: IOException) : FileError()
    object NoSpace : FileError()
}

sealed class DataError {
    data class NotFound(val key: String) : DataError()
    data class DatabaseError(val message: String?) : DataError()
}

/**
 * Why sending a beacon failed, from the transport or from the server's answer.
 */
sealed class APIError {
    /**
     * statusCode is the HTTP status the server answered with.
     */
    data class GenericServerError(val statusCode: Int) : APIError()
    object NetworkError : APIError()
    data class InvalidParameter(val message: String) : APIError()
    object EmergencyStop : APIError()
    object InvalidResponseFormat : APIError()
    object ResponseStatusError : APIError()
}

sealed class SerializationError {
    object DisabledEvent : SerializationError()
    data class InvalidLog(val message: String?) : SerializationError()
}

sealed class BeaconSerializationError {
    data class BeaconSerialization(val message: String?) : BeaconSerializationError()
}
