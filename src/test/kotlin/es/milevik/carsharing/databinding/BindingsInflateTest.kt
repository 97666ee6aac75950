/*
 * Finds every generated view binding class by listing the databinding package's directory on the
 * test classpath. It then calls each binding's static inflate method by reflection, using the
 * inflater of a themed activity that has been set up. Every failure becomes a message with its
 * underlying cause and first stack frames. All failures are reported together in one assertion
 * rather than stopping at the first.
 */
package es.milevik.carsharing.databinding

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.viewbinding.ViewBinding
import es.milevik.carsharing.R
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.io.File

/** Every view binding in the build inflates its layout and finds its views. */
@RunWith(RobolectricTestRunner::class)
class BindingsInflateTest {

    @Test
    fun `every binding inflates its layout`() {
        // an activity of the app's theme, whose inflater can hold the fragments that layouts name
        val context = Robolectric.buildActivity(AppCompatActivity::class.java).also { it.get().setTheme(R.style.Theme_Zity) }.setup().get()
        val inflater = context.layoutInflater
        // File(URI) accepts only file: URIs, so the package must be a directory on disk, not
        // inside a jar; each directory found adds its class file names.
        val bindings = javaClass.classLoader!!.getResources("es/milevik/carsharing/databinding").toList()
            .flatMap { File(it.toURI()).list()!!.toList() }
            .filter { it.endsWith("Binding.class") }
            .map { "es.milevik.carsharing.databinding." + it.removeSuffix(".class") }
        // Method.invoke wraps whatever inflate throws in an InvocationTargetException, so the
        // message prints e.cause for the binding's own failure before walking to the last cause.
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
        // Guards against a scan that found no classes, which would leave no failures and pass.
        assertTrue("${bindings.size} bindings", bindings.size > 100)
        assertTrue(failures.joinToString("\n"), failures.isEmpty())
    }
}
