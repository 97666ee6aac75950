/*
 * Shows a promotional banner read from the arguments: its image, a first button that opens a
 * localized link, and a second button that only closes the dialog. Labels and links are chosen for
 * the device language by using Kotlin reflection to find the FieldTranslateBanner property whose
 * name equals the language code, with the default entry as the fallback. If no banner argument is
 * present, the dialog dismisses itself.
 */
package es.milevik.carsharing.map

import android.os.Bundle
import android.view.LayoutInflater
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.viewbinding.ViewBinding
import es.milevik.carsharing.common.extensions.loadUrl
import es.milevik.carsharing.common.helpers.launchUrl
import es.milevik.carsharing.common.ui.base.ViewBindingBaseDialogFragment
import es.milevik.carsharing.data.network.socket.model.FieldTranslateBanner
import es.milevik.carsharing.data.network.socket.model.FieldTranslateBannerValue
import es.milevik.carsharing.data.network.socket.model.MapPubBanner
import es.milevik.carsharing.databinding.PubBannerDialogBinding
import java.util.Locale
import kotlin.reflect.full.declaredMemberProperties

class PublicityBannerDialog :
    ViewBindingBaseDialogFragment<PubBannerDialogBinding>() {

    private var pubBanner: MapPubBanner? = null

    override val bindingInflater: (LayoutInflater) -> ViewBinding
        get() = PubBannerDialogBinding::inflate

    override fun init() {
        pubBanner = arguments?.getParcelable<MapPubBanner>(ARG_PUB_BANNERS) as? MapPubBanner

        initButtons()
    }

    private fun initButtons() {
        with(binding) {
            val currentLang = Locale.getDefault().language
            pubBanner?.let { pubBanner ->
                // Action button one
                val buttonOne = pubBanner.banner.button
                // For example, with a device language of "es" the property named es is read from
                // the button object, if FieldTranslateBanner declares one; a language with no
                // matching property, or a null value, falls back to buttonOne.default.
                var activeLangBtnOne = FieldTranslateBanner::class.declaredMemberProperties.find {
                    currentLang == it.name
                }?.get(buttonOne) as FieldTranslateBannerValue?
                if (activeLangBtnOne == null) activeLangBtnOne = buttonOne.default

                // The image is loaded only when a value for button one was found, so without one
                // neither the image nor the first button's label and link are set.
                activeLangBtnOne?.let {
                    pubBannerImage.loadUrl(pubBanner.banner.imageUrl)
                    actionButtonOne.text = activeLangBtnOne.name
                    actionButtonOne.setOnClickListener {
                        requireActivity().launchUrl(activeLangBtnOne.url)
                    }
                }

                // Action button two
                val buttonTwo = pubBanner.banner.button2
                var activeLangBtnTwo = FieldTranslateBanner::class.declaredMemberProperties.find {
                    currentLang == it.name
                }?.get(buttonTwo) as FieldTranslateBannerValue?
                if (activeLangBtnTwo == null) activeLangBtnTwo = buttonTwo.default

                activeLangBtnTwo?.let {
                    actionButtonTwo.text = activeLangBtnTwo.name
                }
                // The second button always dismisses the dialog, whatever its label.
                actionButtonTwo.setOnClickListener { dismiss() }
            } ?: dismiss()
        }
    }

    companion object {
        const val TAG = "PublicityBannerDialog"
        private const val ARG_PUB_BANNERS = "arg_pub_banners"
        /**
         * Stores the banner as a parcelable argument, which init reads back.
         */
        fun newInstance(pubBanners: MapPubBanner): PublicityBannerDialog {
            val bundle = Bundle().apply {
                putParcelable(ARG_PUB_BANNERS, pubBanners)
            }
            val fragment = PublicityBannerDialog()
            fragment.arguments = bundle
            return fragment
        }

        /**
         * Looks the dialog up by TAG, so it finds only an instance that was shown with that tag.
         */
        fun dismissInstance(fragmentManager: FragmentManager) {
            val fragment = fragmentManager.findFragmentByTag(TAG)
            (fragment as? DialogFragment)?.dismiss()
        }
    }
}
