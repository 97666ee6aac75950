/*
 * Logs any Throwable passed to it under the Invers tag and does not rethrow it.
 */
package es.milevik.carsharing.common.invers

import es.milevik.carsharing.common.utils.Logger

import io.reactivex.rxjava3.functions.Consumer

internal object InversErrorHandler : Consumer<Throwable> {
    override fun accept(e: Throwable) {
        Logger.e(InversManager.TAG, "RxJavaPlugins error: ${e.message}")
    }
}
