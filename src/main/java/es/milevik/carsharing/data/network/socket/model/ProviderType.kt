/*
 * Maps an API provider string to an enum; any value other than exactly INVERS, including null,
 * becomes Unknown.
 */
package es.milevik.carsharing.data.network.socket.model

enum class ProviderType(val type: String = "") {
    Invers("INVERS"),
    Unknown;

    override fun toString(): String {
        return if (type.isEmpty()) "Unknown" else type
    }

    companion object {
        fun from(apiType: String?): ProviderType {
            return if (apiType == Invers.type) Invers
            else Unknown
        }
    }
}
