/*
 * Keeps screenshot bytes as files in a folder under the app's files directory, with Final using
 * /screenshots and Tmp using /tmp. Every id is reduced to its hex characters before it becomes a
 * file name, so saves, lookups and deletes agree on one name. All public methods are synchronized
 * on the instance, and each one resolves the folder again, creating it when absent. Missing files
 * and IO failures come back as FileError results.
 */
package com.dynatrace.android.sessionreplay.data.daos.localstorage

import android.content.Context
import com.dynatrace.android.logging.DTLogger
import com.dynatrace.android.sessionreplay.data.daos.ImageDAO
import com.dynatrace.android.sessionreplay.data.screenshots.ScreenshotInfo
import com.dynatrace.android.sessionreplay.model.FileError
import com.dynatrace.android.sessionreplay.model.Result
import java.io.File
import java.io.IOException

abstract class LocalStorageImageDAO private constructor(
    private val screenshotPath: String
) :
    ImageDAO {

    @Synchronized
    override fun getCurrentStorageSize(): Result<Long, FileError> {
        // Counts only regular files; when the folder cannot be listed the size is reported as 0.
        return getDirectory().listFiles()?.run {
            fold(0L) { curr, file -> curr + (if (file.isFile) file.length() else 0L) }
        }?.let {
            Result.Success(it)
        } ?: Result.Success(0L)
    }

    @Synchronized
    override fun getInfo(id: String): Result<ScreenshotInfo, FileError> {
        // The info carries the parsed id, so an id like "ab-12" is reported as "ab12".
        val parsedId = parseToMD5Characters(id)
        val directory = getDirectory()
        val file = File(directory, parsedId)
        val result = if (file.exists()) {
            Result.Success(
                ScreenshotInfo(
                    id = parsedId,
                    size = file.length()
                )
            )
        } else {
            Result.Error(
                FileError.NotFound(file.path)
            )
        }
        return result
    }

    @Synchronized
    override fun get(id: String): Result<ByteArray, FileError> {
        val parsedId = parseToMD5Characters(id)
        val directory = getDirectory()
        val file = File(directory, parsedId)
        return try {
            if (file.exists()) {
                val bytes = file.readBytes()
                Result.Success(bytes)
            } else {
                Result.Error(FileError.NotFound(file.path))
            }
        } catch (ex: IOException) {
            Result.Error(FileError.IOError(ex))
        }
    }

    @Synchronized
    override fun getAll(): Result<List<ByteArray>, FileError> {
        return try {
            val images = mutableListOf<ByteArray>()
            // Every entry is read fully into memory in listing order; an IOException on any one of
            // them discards the whole list.
            getDirectory().listFiles()?.forEach { file ->
                images.add(file.readBytes())
            } ?: run { Result.Error(FileError.NotFound("Error retrieving images from directory")) }
            Result.Success(images)
        } catch (ex: IOException) {
            Result.Error(FileError.IOError(ex))
        }
    }

    @Synchronized
    override fun save(id: String, bytes: ByteArray): Result<ScreenshotInfo, FileError> {
        val parsedId = parseToMD5Characters(id)
        val file = File(getDirectory(), parsedId)
        return try {
            // An existing file under the same parsed id is overwritten, and the size is read back
            // from disk.
            file.writeBytes(bytes)
            Result.Success(ScreenshotInfo(parsedId, file.length()))
        } catch (ex: IOException) {
            Result.Error(FileError.IOError(ex))
        }
    }

    @Synchronized
    override fun delete(id: String): Boolean {
        val parsedId = parseToMD5Characters(id)
        val file = File(getDirectory(), parsedId)
        // False when the file does not exist or could not be removed.
        return file.delete()
    }

    @Synchronized
    override fun deleteAll(exceptions: Set<String>): Result<Long, FileError> {
        var currDeleted = 0L
        if (exceptions.isEmpty()) {
            getDirectory().listFiles()?.forEach {
                // Each length is added before the delete call, and that running total is what gets
                // returned.
                currDeleted += it.length()
                it.delete()
            }
        } else {
            // Exceptions are matched against stored file names as given, so only ids already in
            // parsed hex form protect a file.
            getDirectory().listFiles()?.filter {
                !exceptions.contains(it.name)
            }?.forEach {
                currDeleted += it.length()
                it.delete()
            }

        }
        return Result.Success(currDeleted)
    }

    private fun parseToMD5Characters(id: String): String {
        // Strips everything but 0-9, a-f and A-F, so "img_3F.png" becomes "3F", and logs when
        // anything was removed.
        return id.replace("[^0-9a-fA-F]".toRegex(), "").also { parsedId ->
            if (parsedId != id) {
                DTLogger.storage("Local Storage id was parsed as it contains invalid characters")
            }
        }
    }

    private fun getDirectory(): File {
        return File(screenshotPath).apply {
            if (!exists()) mkdirs()
        }
    }

    class Final(appContext: Context) :
        LocalStorageImageDAO(
            "${appContext.filesDir.absolutePath}$SCREENSHOTS_FOLDER"
        )

    class Tmp(appContext: Context) :
        LocalStorageImageDAO(
            "${appContext.filesDir.absolutePath}$TMP_FOLDER"
        )

    companion object {
        private const val SCREENSHOTS_FOLDER = "/screenshots"
        private const val TMP_FOLDER = "/tmp"
    }
}
