/*
 * Parcelable rule that links a field to the position of another field and to the Boolean value
 * expected at that position.
 */
package es.milevik.carsharing.data.network.api.glide.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class ConditionedField(
        val dependsOnPosition: Int,
        val expectedValueForPosition: Boolean
) : Parcelable
