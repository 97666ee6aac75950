package com.zenratro.detect.spatial

import com.zenratro.math.geometry.Rectangle
import com.zenratro.math.geometry.Vector2

import kotlin.jvm.JvmStatic

object CandidateHelper {
    /**
     * Filters certain candidates based on their position and dimensions.
     *
     * @param container      container within which the candidates should be located.
     * @param candidates     candidates to be filtered.
     *
     * @return list with all the accepted candidates.
     */
    @JvmStatic
    fun filterCandidates(container: Vector2, candidates: List<Rectangle>): List<Rectangle> =
        ArrayList<Rectangle>().apply {
            // Keeps the input order and always returns a new list. Empty input gives an empty
            // list.
            for (candidate in candidates) {
                // Discard invalid candidates
                if (isValidCandidate(container, candidate)) {
                    add(candidate)
                }
            }
        }

    /**
     * Checks if the rectangle is larger than the given boundary.
     *
     * @param rectangle     rectangle to validate.
     * @param boundary      boundary the rectangle should be larger than.
     *
     * @return true if the rectangle envelops the given boundary or the boundary is empty, false otherwise.
     */
    @JvmStatic
    fun isLargerThanBoundary(rectangle: Rectangle, boundary: Rectangle) =
        when {
            // An empty boundary imposes no constraint, so any rectangle passes.
            boundary.isNotEmpty() -> rectangle.envelops(boundary)
            else                  -> true
        }

    /**
     * Checks if the candidate is within the container considering its position and dimensions.
     *
     * @param container     container the candidate must be within.
     * @param candidate     candidate to validate.
     *
     * @return true if the candidate is within the given container, false otherwise.
     */
    @JvmStatic
    fun isValidCandidate(container: Vector2, candidate: Rectangle) =
        when {
            // All rectangle plane/space dimensions must be greater than or equal to 0
            candidate.position.area() < 0.0 -> false
            // Zero-area positions and dimensions pass; only negative areas are rejected.
            candidate.dimensions.area() < 0.0 -> false

            // All rectangle plane/space dimensions must be equal to or smaller than the container ones
            candidate.position > container -> false
            // Cheap per-component checks reject oversized candidates before the corner sum is
            // computed.
            candidate.dimensions > container -> false

            // The rectangle bottom right corner coordinates must be inside the container
            candidate.position + candidate.dimensions > container -> false

            else -> true
        }

    /**
     * Checks if the given rectangle is within the given boundary.
     *
     * @param rectangle     rectangle to check.
     * @param boundary      boundary the rectangle should be within.
     *
     * @return true if the rectangle is within the given boundary or the boundary is empty, false otherwise.
     */
    @JvmStatic
    fun isWithinBoundary(rectangle: Rectangle, boundary: Rectangle) =
        when {
            // As with isLargerThanBoundary, an empty boundary accepts every rectangle.
            boundary.isNotEmpty() -> rectangle.within(boundary)
            else                  -> true
        }
}
