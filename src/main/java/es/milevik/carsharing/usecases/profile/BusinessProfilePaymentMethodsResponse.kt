/*
 * Gson parses one page of payment methods into this class, mapping the JSON key lastPage to
 * isLastPage and profilePaymentMethodList to paymentMethods.
 */
package es.milevik.carsharing.usecases.profile

import com.google.gson.annotations.SerializedName
import es.milevik.carsharing.model.MyMethodPayments

data class BusinessProfilePaymentMethodsResponse(
        @SerializedName("lastPage")
        val isLastPage: Boolean,
        @SerializedName("profilePaymentMethodList")
        val paymentMethods: List<MyMethodPayments>
)
