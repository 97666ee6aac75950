package es.milevik.carsharing.customersupport.model

/**
 * One FAQ entry: the string resource names of its question and answer.
 */
data class GlideFAQSectionItem(
    val title: String,
    val content: String
)
