/*
 * Plain-function forms of the dp and sp properties; dpOf keeps the two Int forms apart on the JVM.
 */
package es.milevik.carsharing.common.extensions

/**
 * Function forms of the dp and sp conversions in Extensions.kt.
 */
@JvmName("dpOf")
fun getDp(value: Int): Int = value.dp

fun Int.getDp(): Int = dp

fun getSp(value: Float): Float = value.sp

fun Double.getDp(): Int = dp
