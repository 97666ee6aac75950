/*
 * Loads a raw Android resource through the injected app context, decodes it as UTF-8 and parses it
 * with Gson into the requested class, returning null when reading or parsing throws.
 */
package es.milevik.carsharing.common.utils

import com.google.gson.Gson
import es.milevik.carsharing.common.di.Injector
import java.io.InputStream
import kotlin.text.Charsets

object FileUtils {
    inline fun <reified T> readJsonFile(fileId: Int, objClass: Class<T>): T? {

        val result: T? =
            try {
                val inputStream: InputStream =
                    Injector.appContext.resources.openRawResource(fileId)
                val size: Int = inputStream.available()
                val buffer = ByteArray(size)
                inputStream.read(buffer)
                inputStream.close()
                val json = String(buffer, Charsets.UTF_8)
                // A missing resource or malformed JSON lands in the catch and yields null.
                Gson().fromJson(json, objClass)
            } catch (ignored: Exception) {
                null
            }

        return result
    }
}
