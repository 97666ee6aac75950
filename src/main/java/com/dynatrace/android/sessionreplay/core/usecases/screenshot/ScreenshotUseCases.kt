/*
 * Screenshot use cases, each built around its own ImageRepository. Most are one-call wrappers for
 * save, get, delete, delete-all and a storage size check. StoreScreenshotUseCase saves the bytes;
 * if the save fails, it asks FreeUpSpaceUseCase for room and tries exactly once more.
 * MoveScreenshotFromTmpUseCase reads bytes through GetScreenshotUseCase, passes them to
 * StoreScreenshotUseCase and then deletes the source copy. The folder each step touches depends on
 * the repository instance that use case was built with.
 */
package com.dynatrace.android.sessionreplay.core.usecases.screenshot

import com.dynatrace.android.logging.DTLogger
import com.dynatrace.android.sessionreplay.core.usecases.UseCase
import com.dynatrace.android.sessionreplay.core.usecases.UseCaseNoResult
import com.dynatrace.android.sessionreplay.core.usecases.log.SaveLogUseCase
import com.dynatrace.android.sessionreplay.data.repositories.ImageRepository
import com.dynatrace.android.sessionreplay.data.screenshots.ScreenshotInfo
import com.dynatrace.android.sessionreplay.model.FileError
import com.dynatrace.android.sessionreplay.model.Log
import com.dynatrace.android.sessionreplay.model.Result

/**
 * Writes a screenshot under its id into the repository's folder.
 */
internal class SaveScreenshotUseCase(private val imageRepository: ImageRepository) :
    UseCase<SaveScreenshotUseCase.Params, Result<ScreenshotInfo, FileError>> {
    /**
     * Only the id of the ScreenshotInfo is passed to the repository; its size is not.
     */
    override fun start(params: Params) = imageRepository.save(params.screenshotInfo.id, params.bytes)

    /**
     * This is not a data class, so two Params objects are equal only when they are the same
     * instance. The ByteArray is held as given.
     */
    class Params(val screenshotInfo: ScreenshotInfo, val bytes: ByteArray) : UseCase.Params()
}

internal class GetScreenshotUseCase(private val imageRepository: ImageRepository) :
    UseCase<GetScreenshotUseCase.Params, Result<ByteArray, FileError>> {
    override fun start(params: Params) = imageRepository.get(params.screenshotId)

    /**
     * visitId travels with the request, but the lookup uses screenshotId alone.
     */
    data class Params(val screenshotId: String, val visitId: String) : UseCase.Params()
}

/**
 * The parameter is the screenshot id. The Boolean is whatever the repository reports for the
 * delete.
 */
internal class DeleteScreenshotUseCase(private val imageRepository: ImageRepository) : UseCase<String, Boolean> {
    override fun start(params: String) = imageRepository.delete(params)
}

/**
 * Deletes every stored screenshot but the given ones.
 */
internal class DeleteAllScreenshotsUseCase(private val imageRepository: ImageRepository) :
    UseCase<Set<String>, Result<Long, FileError>> {
    /**
     * The Long in a successful result is the value the repository reports for the delete, which
     * PurgeScreenshotsUseCase passes on as the bytes freed.
     */
    override fun start(params: Set<String>) = imageRepository.deleteAll(params)
}

/**
 * A file fits when the stored screenshots stay under MAX_STORAGE_BYTES with it.
 */
internal class CheckImageCanFitUseCase(
    private val imageRepository: ImageRepository,
) : UseCase<Long, Boolean> {
    override fun start(params: Long): Boolean {
        // If the current storage size cannot be read, the file counts as not fitting, so a failed
        // read never lets a file through.
        val used = imageRepository.getCurrentStorageSize().getOrNull() ?: return false
        // Example: with 19 MiB used, a 1 MiB file gives exactly 20 MiB and still fits; a file one
        // byte larger does not.
        return used + params <= MAX_STORAGE_BYTES
    }

    companion object {
        /**
         * 20 * 1024 * 1024 = 20,971,520 bytes.
         */
        const val MAX_STORAGE_BYTES = 20L * 1024 * 1024
    }
}

/**
 * Stores a screenshot for good. When writing fails, space is freed and it is written once more;
 * when no space can be freed, the screenshot is dropped and the visit gets a log line about it.
 */
internal class StoreScreenshotUseCase(
    private val saveScreenshotUseCase: SaveScreenshotUseCase,
    private val freeUpSpaceUseCase: FreeUpSpaceUseCase,
    private val saveLogUseCase: SaveLogUseCase,
) : UseCase<StoreScreenshotUseCase.Params, Result<ScreenshotInfo, FileError>> {

    override fun start(params: Params): Result<ScreenshotInfo, FileError> {
        val saveParams = SaveScreenshotUseCase.Params(params.screenshotInfo, params.bytes)
        val saved = saveScreenshotUseCase.start(saveParams)
        // A successful first save returns at once, without any attempt to free space.
        if (saved is Result.Success) return saved

        // The space asked for is the byte length of this screenshot. If freeing succeeds, the save
        // is retried exactly once, and that second result, success or error, is returned as it is.
        return if (freeUpSpaceUseCase.start(FreeUpSpaceUseCase.Params(params.visitId, params.bytes.size.toLong()))) {
            saveScreenshotUseCase.start(saveParams)
        } else {
            val message = "No space to store screenshot ${params.screenshotInfo.id}"
            DTLogger.storage(message)
            // The same message goes both to the logger and into a Log stored for the visit.
            saveLogUseCase.start(SaveLogUseCase.Params(Log(params.visitId, message)))
            // NoSpace is returned whatever error the first save gave.
            Result.Error(FileError.NoSpace)
        }
    }

    class Params(val visitId: String, val screenshotInfo: ScreenshotInfo, val bytes: ByteArray) : UseCase.Params()
}

/**
 * Moves a screenshot from the temporary folder to the final one.
 */
internal class MoveScreenshotFromTmpUseCase(
    private val getTmpScreenshotUseCase: GetScreenshotUseCase,
    private val storeScreenshotUseCase: StoreScreenshotUseCase,
    private val deleteTmpScreenshotUseCase: DeleteScreenshotUseCase,
) : UseCase<MoveScreenshotFromTmpUseCase.Params, Result<ScreenshotInfo, FileError>> {

    /**
     * The stored size is taken from the byte count read from the temporary copy. That copy is
     * deleted after the store whether the store succeeded or not. If the read fails, its error is
     * returned and nothing is stored or deleted.
     */
    override fun start(params: Params): Result<ScreenshotInfo, FileError> =
        when (val tmp = getTmpScreenshotUseCase.start(GetScreenshotUseCase.Params(params.screenshotId, params.visitId))) {
            is Result.Success -> storeScreenshotUseCase.start(
                StoreScreenshotUseCase.Params(
                    params.visitId,
                    ScreenshotInfo(params.screenshotId, tmp.data.size.toLong()),
                    tmp.data
                )
            ).also { deleteTmpScreenshotUseCase.start(params.screenshotId) }
            is Result.Error -> tmp
        }

    data class Params(val visitId: String, val screenshotId: String) : UseCase.Params()
}
