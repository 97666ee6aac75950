package com.zenratro.lib.entities.resources

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Area of a document side, relative to the side's size (0 to 1 on each axis).
 */
@Serializable
data class Region(
    @SerialName("x") val x: Double,
    @SerialName("y") val y: Double,
    @SerialName("w") val width: Double,
    @SerialName("h") val height: Double
)
