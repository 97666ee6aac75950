/*
 * Times each outgoing HTTP call and reports its URL, whether it failed, any status code or error
 * text, and its start time through DynatraceActionsUseCase. The response or exception is then
 * handed back to the caller unchanged.
 */
package es.milevik.carsharing.data.network.api.interceptors

import es.milevik.carsharing.usecases.DynatraceActionsUseCase
import java.util.Date
import okhttp3.Interceptor
import okhttp3.Response

class TrackDynatraceInterceptor: Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val startDate = Date()
        val request = chain.request()
        try {
            val response = chain.proceed(request)
            if (response.isSuccessful) {
                DynatraceActionsUseCase().trackApiCall(request.url.toString(), false, null, null, startDate)
            } else {
                // peekBody reads at most 256 bytes from a copy of the body, so the original
                // response stays fully readable for whoever consumes it next.
                DynatraceActionsUseCase().trackApiCall(request.url.toString(), true, response.code.toString(), response.peekBody(256).string(), startDate)
            }
            return response
        }catch (error: Exception){
            DynatraceActionsUseCase().trackApiCall(request.url.toString(), true, null, error.message, startDate)
            // Rethrowing after the report keeps network failures visible to OkHttp's caller.
            throw error
        }
    }
}
