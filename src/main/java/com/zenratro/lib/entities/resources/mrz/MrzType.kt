/*
 * The three MRZ layouts; their ordinals follow declaration order, TD1 first.
 */
package com.zenratro.lib.entities.resources.mrz

/**
 * Machine readable zone formats (ICAO 9303 travel document types).
 */
enum class MrzType {
    TD1,
    TD2,
    TD3
}
