package es.milevik.carsharing.map

import android.view.View
import android.widget.CheckBox
import androidx.recyclerview.widget.RecyclerView
import es.milevik.carsharing.R
import es.milevik.carsharing.common.managers.MapManager
import es.milevik.carsharing.model.CarouselItem
import es.milevik.carsharing.start.AppHost
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** B2: the filter button opens the map filter; a model left unticked leaves the map. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MapFilterTest {

    @After
    fun resetFilters() = MapManager.zityMapFilters.reset()

    @Test
    fun `unticking a model in the filter takes its cars off the map`() {
        val (main, fragment) = openZityMap()
        fun models() = fragment.map.markers.mapNotNull { (it.tag as? CarouselItem)?.vehicle?.model }.sorted()
        println("models before: ${models()}")

        fragment.requireView().findViewById<View>(R.id.filter_button).performClick()
        AppHost.idle()
        val dialog = fragment.childFragmentManager.fragments.filterIsInstance<ZityMapFilterDialog>().single()
        AppHost.show(main, "b2-filter")
        val list = dialog.requireView().findViewById<RecyclerView>(R.id.rv_filter_vehicle_types)
        val boxes = (0 until list.childCount).map { list.getChildAt(it).findViewById<CheckBox>(R.id.filter_checkbox) }
        assertEquals(listOf("Twingo", "Zoe"), boxes.map { it.text.toString() }.sorted())
        boxes.first { it.text == "Twingo" }.performClick()
        dialog.requireView().findViewById<View>(R.id.btn_filter_apply).performClick()
        AppHost.idle(1000)

        println("models after: ${models()}")
        assertEquals(listOf("Zoe", "Zoe"), models())
    }
}
