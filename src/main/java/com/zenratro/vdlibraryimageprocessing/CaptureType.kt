/*
 * A two-value choice between a document capture and a face capture.
 */
package com.zenratro.vdlibraryimageprocessing

/**
 * Kind of object a capture looks for.
 */
enum class CaptureType {
    DOCUMENT,
    FACE
}
