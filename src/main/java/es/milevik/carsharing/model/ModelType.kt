/*
 * Maps a vehicle model name to the drawables used to show damage on each side of the car. Every
 * side has an intact drawable and a damaged drawable.
 */
package es.milevik.carsharing.model

import androidx.annotation.DrawableRes
import es.milevik.carsharing.R
import java.util.Locale

enum class ModelType(val model:String,@DrawableRes val front_ok: Int,@DrawableRes val front_damaged: Int,@DrawableRes val back_ok: Int,@DrawableRes val back_damaged: Int,@DrawableRes val left_ok: Int,@DrawableRes val left_damaged: Int,@DrawableRes val right_ok: Int, @DrawableRes val right_damaged: Int,@DrawableRes val top_ok: Int,@DrawableRes val top_damaged: Int) {
    SPRING("spring",R.drawable.damages_spring_front_ok,R.drawable.damages_spring_front_issue,R.drawable.damages_spring_back_ok,R.drawable.damages_spring_back_issue,R.drawable.damages_spring_left_ok,R.drawable.damages_spring_left_issue,R.drawable.damages_spring_right_ok,R.drawable.damages_spring_right_issue,R.drawable.damages_spring_top_ok,R.drawable.damages_spring_top_issue),
    DEFAULT("zoe",R.drawable.damages_zoe_front_ok,R.drawable.damages_zoe_front_issue,R.drawable.damages_zoe_back_ok,R.drawable.damages_zoe_back_issue,R.drawable.damages_zoe_left_ok,R.drawable.damages_zoe_left_issue,R.drawable.damages_zoe_right_ok,R.drawable.damages_zoe_right_issue,R.drawable.damages_zoe_top_ok,R.drawable.damages_zoe_top_issue);

    companion object {
        /**
         * The match uses Locale.ROOT, so "SPRING" and "Spring" both lowercase to "spring" and
         * return SPRING. Null, "zoe" and any other name return DEFAULT, because the else branch
         * needs no match on DEFAULT's own model string.
         */
        fun from(model: String?): ModelType {
            var type = DEFAULT
            model?.lowercase(Locale.ROOT)?.let {
                type = when (it) {
                    SPRING.model -> SPRING
                    else -> DEFAULT
                }
            }
            return type
        }
    }
}
