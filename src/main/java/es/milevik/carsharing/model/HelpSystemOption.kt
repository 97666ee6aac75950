/*
 * Pairs a nullable text resource key with the HelpMainItem it stands for.
 */
package es.milevik.carsharing.model

class HelpSystemOption(
    val textResId: String?,
    val sourceObject: HelpMainItem,
)
