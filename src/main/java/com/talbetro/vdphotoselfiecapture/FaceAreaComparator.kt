/*
 * Orders faces by bounding-box area, smallest first. For a 100x100 box against a 50x50 one the
 * result is 7500, so the larger face sorts after the smaller.
 */
package com.talbetro.vdphotoselfiecapture

import com.google.mlkit.vision.face.Face

internal object FaceAreaComparator : Comparator<Face> {
    override fun compare(f1: Face, f2: Face): Int {
        val r1 = f1.boundingBox
        val r2 = f2.boundingBox
        return r1.width() * r1.height() - r2.width() * r2.height()
    }
}
