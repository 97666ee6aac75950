/*
 * Two-value service enum with checks for each value.
 */
package es.milevik.carsharing.model

enum class Service() {
    Glide,
    Zity;

    fun isZity(): Boolean{
        return this == Zity
    }

    fun isGlide(): Boolean{
        return this == Glide
    }

    /**
     * Returns the other constant, so swapping twice restores the original.
     */
    fun swap(): Service{
        return if(isZity()) Glide else Zity
    }
}
