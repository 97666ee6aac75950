package com.zenratro.lib.entities.resources.mrz

import com.zenratro.lib.entities.resources.Region
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Describes an acceptable region of the MRZ of the document.
 *
 * @property region   [Region] on the resource where an text can be detected.
 * @property type     Type of MRZ information detected in the specified [Region].
 */
@Serializable
@Suppress("SERIALIZER_TYPE_INCOMPATIBLE")
class Mrz (
    @SerialName("r")
    val region: Region,
    @SerialName("t")
    val type: MrzType
)
