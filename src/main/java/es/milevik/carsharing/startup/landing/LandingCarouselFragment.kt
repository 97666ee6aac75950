/*
 * Shows one carousel slide. withConfig stores the slide as a Parcelable in the fragment arguments,
 * slideScreen reads it back, and init draws it by loading the image with Glide and setting the
 * trimmed text.
 */
package es.milevik.carsharing.startup.landing

import android.os.Bundle
import android.view.LayoutInflater

import androidx.viewbinding.ViewBinding

import com.bumptech.glide.Glide

import es.milevik.carsharing.common.ui.base.ViewBindingBaseFragment
import es.milevik.carsharing.data.network.api.hermes.model.LandingCarouselSlide
import es.milevik.carsharing.databinding.FragmentLandingCarouselBinding

class LandingCarouselFragment : ViewBindingBaseFragment<FragmentLandingCarouselBinding>() {

    /**
     * Reads the arguments on every access, so it is null if withConfig was never called, and init
     * then leaves the views empty.
     */
    private val slideScreen: LandingCarouselSlide?
        get() = arguments?.getParcelable(ARG_SLIDE_SCREEN)

    override val bindingInflater: (LayoutInflater) -> ViewBinding
        get() = FragmentLandingCarouselBinding::inflate

    override fun init() {
        // The slide is kept in the arguments, so a fragment that the system recreates shows it too.
        if (slideScreen != null) setup(slideScreen!!)
    }

    private fun setup(slideScreen: LandingCarouselSlide) {
        Glide.with(binding.imageView.context)
            .load(slideScreen.img)
            .into(binding.imageView)

        binding.description.text = slideScreen.text.trim()
    }

    /**
     * Returns the same instance so it can be chained right after the constructor, as the carousel
     * adapter does.
     */
    fun withConfig(slideScreen: LandingCarouselSlide): LandingCarouselFragment {
        arguments = Bundle().apply { putParcelable(ARG_SLIDE_SCREEN, slideScreen) }
        return this
    }

    companion object {
        private const val ARG_SLIDE_SCREEN = "slideScreen"
    }

}
