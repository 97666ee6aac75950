// Stand-in for Fotoapparat (io.fotoapparat, not served): a result that is handed to its callback on
// the main thread, null when the operation failed.
package io.fotoapparat.result

import android.os.Handler
import android.os.Looper

class PendingResult<T> internal constructor(private val value: T?) {

    fun whenAvailable(callback: (T?) -> Unit) {
        Handler(Looper.getMainLooper()).post { callback(value) }
    }
}
