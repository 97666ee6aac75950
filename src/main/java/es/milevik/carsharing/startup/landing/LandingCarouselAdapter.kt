package es.milevik.carsharing.startup.landing

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

import es.milevik.carsharing.data.network.api.hermes.model.LandingCarouselSlide

import java.util.ArrayList

class LandingCarouselAdapter(
    activity: AppCompatActivity,
    private val carouselSlides: ArrayList<LandingCarouselSlide>
) : FragmentStateAdapter(activity) {

    override fun getItemCount() = carouselSlides.size

    /**
     * Each position builds a new fragment with its slide, held in the fragment's arguments.
     */
    override fun createFragment(position: Int): Fragment =
        LandingCarouselFragment().withConfig(carouselSlides[position])

}
