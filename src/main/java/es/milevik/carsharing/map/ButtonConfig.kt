package es.milevik.carsharing.map

import androidx.annotation.StringRes

/**
 * Configuration for a button.
 *
 * @property titleResId identifier of the title of the button
 * @property onClick method to be executed on click
 * @property isVoid whether the button is void
 */
data class ButtonConfig(
    @StringRes val titleResId: Int,
    val onClick: () -> Unit,
    val isVoid: Boolean? = false,
)
