/*
 * Holds one FAQ section: its heading text and the items listed under it.
 */
package es.milevik.carsharing.customersupport.model

data class GlideFAQSection(
    val section: String,
    val sectionContents: List<GlideFAQSectionItem>
)
