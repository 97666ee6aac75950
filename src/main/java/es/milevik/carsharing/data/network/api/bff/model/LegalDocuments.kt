package es.milevik.carsharing.data.network.api.bff.model

/**
 * The legal documents of one service.
 */
data class LegalDocuments(val legalDocuments: List<LegalDocument>)
