/*
 * Holds a member's account data, with every field optional, and derives company values from the
 * attached GlideSuperCompany.
 */
package es.milevik.carsharing.data.network.api.glide.model

data class GlideMember(
    val id: String? = null,
    var firstName: String? = null,
    var lastName: String? = null,
    var login: String? = null,
    var password: String? = null,
    var locale: String? = null,
    var company: GlideSuperCompany? = null,
    var status: MemberStatus? = null)
{
    enum class MemberStatus {
        APPLIED,
        TO_COMPLETE,
        TO_REVIEW,
        APPROVED,
        NOT_APPROVED
    }

    /**
     * Falls back to an empty string when no company is attached.
     */
    val companyId: String
        get() = this.company?.id ?: ""

    /**
     * If there is no company or no provider, WORLDPAY is used.
     */
    val paymentProvider: PaymentProvider
        get() = company?.paymentProvider ?: PaymentProvider.WORLDPAY

}
