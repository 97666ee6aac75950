/*
 * Opens a WhatsApp chat for a phone number, with an optional prefilled message, through an
 * ACTION_VIEW intent on a web link. If starting that activity throws, it opens WhatsApp's Play
 * Store page instead. If that throws too, the error is logged and swallowed. The helper keeps no
 * state.
 */
package es.milevik.carsharing.common.helpers

import android.content.Context
import android.content.Intent
import android.net.Uri

import es.milevik.carsharing.common.utils.Logger

class WhatsAppHelper {
    companion object {
        /**
         * String.format fills the two %s in order: phone first, then text.
         */
        private const val APP_URI = "http://api.whatsapp.com/send?phone=%s&text=%s"
        private const val PLAY_STORE_LINK = "http://play.google.com/store/apps/details?id=com.whatsapp"

        fun sendMessageTo(
            context: Context,
            phoneNumber: String,
            message: String = ""
        ) {
            try {
                context.startActivity(
                    Intent(Intent.ACTION_VIEW).apply {
                        // Phone and message are encoded, so spaces, + or & in them stay in their parameter.
                        data = Uri.parse(String.format(APP_URI, Uri.encode(phoneNumber), Uri.encode(message)))
                    }
                )
            } catch (e: Exception) {
                try {
                    openOnPlayStore(context)
                } catch (ignored: Exception) {
                    // This logs the original WhatsApp exception e, not the Play Store failure.
                    Logger.e("WhatsApp", "Exception", e)
                }
            }
        }

        private fun openOnPlayStore(context: Context) {
            context.startActivity(
                Intent(Intent.ACTION_VIEW, Uri.parse(PLAY_STORE_LINK))
            )
        }
    }
}
