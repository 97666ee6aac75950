/*
 * Names the detection technique a request asks for or a configuration offers.
 */
package com.zenratro.detect

/**
 * Technique used to find a document: none yet, cascade classifier (XML), template matching, or
 * rectangle (edge) detection.
 */
enum class DetectionMode {
    NONE,
    XML,
    TEMPLATE,
    RECTANGLE
}
