/*
 * Loads a publicity banner by the icon's bannerId and shows it as a child dialog of the fragment.
 * Error results and thrown exceptions are only logged, so callers get no failure signal.
 */
package es.milevik.carsharing.map

import es.milevik.carsharing.common.utils.Logger
import es.milevik.carsharing.data.Result
import es.milevik.carsharing.data.network.socket.model.MapPubIcon
import es.milevik.carsharing.usecases.profile.PublicityUseCases

suspend fun loadPubIconBanner(pub : MapPubIcon, fragment : ZityMapFragment) = try {
    when (val result = PublicityUseCases().getBanner(pub.bannerId)) {
        is Result.Success -> {
            val pubBanner = result.data
            val bannerDialog = PublicityBannerDialog.newInstance(pubBanner)
            bannerDialog.show(fragment.childFragmentManager, "PublicityBannerDialog")
        }
        is Result.Error -> {
            Logger.e(
                "ZityMapFragment",
                "Error while getting publicity banner. Msg: ${fragment.getString(result.errorMessageResId)}"
            )
        }
    }
} catch (ex: Exception) {
    // Logs the exception's cause, which is null when the exception was not wrapping another one.
    Logger.e("ZityMapFragment", "Error while getting publicity banner. Msg: ${ex.cause}")
}
