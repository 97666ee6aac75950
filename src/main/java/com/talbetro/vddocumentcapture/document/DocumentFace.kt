/*
 * Only two sides exist: OBVERSE is the front and REVERSE the back.
 */
package com.talbetro.vddocumentcapture.document

/**
 * The side of the document being captured.
 */
enum class DocumentFace {
    OBVERSE,
    REVERSE
}
