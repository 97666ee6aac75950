/*
 * Feeds ViewPager2 one fragment per tutorial step, in list order. It hands each fragment its step
 * and the dialog as listener, so the page can report when it is shown.
 */
package es.milevik.carsharing.map.tutorial.vehicle

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

import java.util.ArrayList

class VehicleTutorialPagerAdapter(
    activity: AppCompatActivity,
    private val steps: ArrayList<VehicleTutorialStep>,
    private val listener: IVehicleTutorial
) : FragmentStateAdapter(activity) {
    override fun getItemCount(): Int {
        return steps.size
    }

    override fun createFragment(position: Int): Fragment {
        return VehicleTutorialStepFragment().apply {
            setup(steps[position], listener)
        }
    }
}
