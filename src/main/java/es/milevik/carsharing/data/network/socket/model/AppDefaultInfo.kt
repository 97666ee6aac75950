/*
 * Bundles the app's default data for Gson: legal documents, a pricing plan, zones, parkings and
 * banners, each read from its JSON key.
 */
package es.milevik.carsharing.data.network.socket.model

import com.google.gson.annotations.SerializedName

import es.milevik.carsharing.model.Banner
import es.milevik.carsharing.model.Parking
import es.milevik.carsharing.model.PricingPlan
import es.milevik.carsharing.model.Zone

/**
 * A plain class rather than a data class, so it has no generated equals, copy or componentN; every
 * list defaults to empty, bannerList can also be null, and rate has no default.
 */
class AppDefaultInfo(
    @SerializedName("legalDocuments")
    val legalDocuments: List<LegalDocumentResponse> = emptyList(),
    @SerializedName("rate")
    val rate: PricingPlan?,
    @SerializedName("zones")
    val zones: List<Zone> = emptyList(),
    @SerializedName("parkList")
    val parkList: List<Parking> = emptyList(),
    @SerializedName("bannerList")
    val bannerList: List<Banner>? = emptyList()
)
