/*
 * Carries optional add and remove string lists, both null by default.
 */
package es.milevik.carsharing.data.network.api.bff.model

data class LegalDocumentsUpdate(val add: List<String>? = null, val remove: List<String>? = null)
