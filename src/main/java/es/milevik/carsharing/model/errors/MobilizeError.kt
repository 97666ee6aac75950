/*
 * Error type that carries either a string resource id or a translation key and resolves one of
 * them to user-facing text; message and cause are marked transient, so serializers honoring the
 * JVM transient modifier skip them.
 */
package es.milevik.carsharing.model.errors

import android.content.Context
import es.milevik.carsharing.common.extensions.getTranslationFromName

class MobilizeError(
    val translationKey: String = "UNKNOWN_ERROR_DESCRIPTION",
    val messageId: Int = 0,
    @Transient override val message: String? = null,
    @Transient override val cause: Throwable? = null,
) : Throwable(message, cause) {

    fun translate(context: Context): String {
        val translation = if (messageId != 0) {
            context.getString(messageId)
        } else {
            context.getTranslationFromName(translationKey)
        }
        // A nonzero messageId takes priority over translationKey; if the resolved text equals the
        // key itself, the generic unknown-error text is returned instead.
        return if (translation == translationKey) context.getTranslationFromName("unknown_error_description") else translation
    }

    companion object {
        fun fromThrowable(throwable: Throwable): MobilizeError =
            MobilizeError(message = throwable.message, cause = throwable)

        fun fromHTTPError(code: Int, message: String): MobilizeError {
            return MobilizeError(
                message = message,
            )
        }
    }
}
