package es.milevik.carsharing.databinding

import android.app.Application
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.viewbinding.ViewBinding
import es.milevik.carsharing.R
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.io.File

/** Every view binding in the build inflates its layout and finds its views. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class) // until the application class is in the build
class BindingsInflateTest {

    @Test
    fun `every binding inflates its layout`() {
        val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.Theme_Zity)
        val inflater = LayoutInflater.from(context)
        val bindings = javaClass.classLoader!!.getResources("es/milevik/carsharing/databinding").toList()
            .flatMap { File(it.toURI()).list()!!.toList() }
            .filter { it.endsWith("Binding.class") }
            .map { "es.milevik.carsharing.databinding." + it.removeSuffix(".class") }
        val failures = bindings.mapNotNull { name ->
            val type = Class.forName(name)
            runCatching {
                // a binding of a <merge> layout inflates into the parent it is given
                val inflate = type.methods.firstOrNull { it.name == "inflate" && it.parameterCount == 3 }
                val binding = inflate?.invoke(null, inflater, FrameLayout(context), false)
                    ?: type.getMethod("inflate", LayoutInflater::class.java, ViewGroup::class.java)
                        .invoke(null, inflater, FrameLayout(context))
                (binding as ViewBinding).root
            }.exceptionOrNull()?.let { e ->
                // the root cause tells what failed inside the layout
                val root = generateSequence(e) { it.cause }.last()
                "$name: ${e.cause ?: e}\n  caused by: $root\n    at ${root.stackTrace.take(3).joinToString("\n    at ")}"
            }
        }
        assertTrue("${bindings.size} bindings", bindings.size > 100)
        assertTrue(failures.joinToString("\n"), failures.isEmpty())
    }
}
