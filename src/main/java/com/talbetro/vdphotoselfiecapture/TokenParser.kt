/*
 * Decodes a JWT payload, the second dot-separated part. The part is padded to a multiple of four,
 * so 10 characters gain "==", and is then decoded as URL-safe Base64 into UTF-8.
 */
package com.talbetro.vdphotoselfiecapture

import android.util.Base64

internal object TokenParser {

    @JvmStatic
    fun decodePayload(jwtToken: String): String? {
        var base64EncodedBody = jwtToken.split("\\.".toRegex()).toTypedArray()[1]
        if (base64EncodedBody.length % 4 != 0) {
            base64EncodedBody += "====".substring(base64EncodedBody.length % 4)
        }
        return String(Base64.decode(base64EncodedBody, Base64.URL_SAFE), charset("UTF-8"))
    }
}
