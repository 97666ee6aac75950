package com.talbetro.vdphotoselfiecapture

import com.zenratro.camera.resolution.Resolution

/**
 * Provide a comparison method to order resolutions, depending on a target mega-pixels and aspect ratio.
 *
 * Sorting with it puts the resolutions with the lowest score first.
 */
internal class ResolutionComparator(megapixels: Double, private val targetAspectRatio: Double) : Comparator<Resolution> {
    private val targetResolution: Double = megapixels * 1024.0 * 1024.0 // target megapixels in pixels
    private fun score(resolution: Resolution): Double {
        val relation: Double = resolution.mp / targetResolution
        val aspectRatioDifference: Double = resolution.aspectRatio - targetAspectRatio
        var score: Double
        // A resolution smaller than the target gets 16000 added. A larger one gets only 2000, so
        // it ranks first unless it is about 12000 times the target.
        if (relation < 1) {
            score = (1 - relation) + 16000
        } else if (relation > 1) {
            score = relation + 2000
        } else {
            // exact target size: the aspect ratio is not taken into account
            return relation
        }
        // An aspect ratio below the target costs 2000 and one above costs 1000. E.g. relation 1.5
        // and a wider ratio scores 3001.5.
        if (aspectRatioDifference < 0) {
            score += 2000
        } else if (aspectRatioDifference > 0) {
            score += 1000
        }
        return score
    }

    override fun compare(a: Resolution, b: Resolution): Int {
        val difference = score(a) - score(b)
        // Comparing signs avoids losing small fractional differences in an Int conversion.
        return if (difference > 0) 1 else if (difference < 0) -1 else 0
    }
}
