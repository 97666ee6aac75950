/*
 * Describes a fixed tutorial for each vehicle model: a title string resource, a duration number
 * and an ordered list of steps. Each step holds string and drawable resource ids. The private
 * constructor limits instances to the two nested singleton objects. The companion's from function
 * picks one of them from a ModelType, so callers get a config and read its steps in list order.
 */
package es.milevik.carsharing.map.tutorial.vehicle

import androidx.annotation.StringRes

import es.milevik.carsharing.R
import es.milevik.carsharing.model.ModelType

sealed class VehicleTutorialConfig private constructor(@StringRes val titleResId: Int, val duration: Int, val steps: ArrayList<VehicleTutorialStep>) {
    /**
     * Two steps, each with a title, description and image.
     */
    data object RenaultZoeTutorialConfig : VehicleTutorialConfig(
        titleResId = R.string.CAR_TUTORIAL_TITLE_ZOE,
        duration = 1,
        steps = arrayListOf(
            VehicleTutorialStep(
                titleResId = R.string.CAR_TUTORIAL_SUBTITLE_STEP_FIRST,
                descriptionResId = R.string.CAR_TUTORIAL_ZOE_STEP_1_DESC,
                imageResId = R.drawable.tutorial_zoe_start_stop
            ),
            VehicleTutorialStep(
                titleResId = R.string.CAR_TUTORIAL_ZOE_STEP_2,
                descriptionResId = R.string.CAR_TUTORIAL_ZOE_STEP_2_DESC,
                imageResId = R.drawable.tutorial_zoe_hand_brake
            )
        )
    )

    /**
     * Four steps, where the second and third give no titleResId and so take VehicleTutorialStep's
     * default for it.
     */
    data object DaciaSpringTutorialConfig : VehicleTutorialConfig(
        titleResId = R.string.CAR_TUTORIAL_TITLE_SPRING,
        duration = 2,
        steps = arrayListOf(
            VehicleTutorialStep(
                titleResId = R.string.CAR_TUTORIAL_SUBTITLE_STEP_FIRST,
                descriptionResId = R.string.CAR_TUTORIAL_SPRING_STEP_1,
                imageResId = R.drawable.tutorial_dacia_key
            ),
            VehicleTutorialStep(
                descriptionResId = R.string.CAR_TUTORIAL_SPRING_STEP_2,
                imageResId = R.drawable.tutorial_dacia_windows
            ),
            VehicleTutorialStep(
                descriptionResId = R.string.CAR_TUTORIAL_SPRING_STEP_3,
                imageResId = R.drawable.tutorial_dacia_usb_charger
            ),
            VehicleTutorialStep(
                titleResId = R.string.CAR_TUTORIAL_SPRING_STEP_LAST,
                descriptionResId = R.string.CAR_TUTORIAL_SPRING_STEP_4,
                imageResId = R.drawable.tutorial_dacia_prindle
            )
        )
    )

    companion object {
        // The when has no else branch, so it must list every ModelType value, and DEFAULT falls
        // back to the Zoe tutorial.
        fun from(vehicleModel: ModelType) = when (vehicleModel) {
            ModelType.SPRING -> DaciaSpringTutorialConfig
            ModelType.DEFAULT -> RenaultZoeTutorialConfig
        }
    }
}
