/*
 * JvmName fixes the compiled class name as IncentiveKt, and TAG stays private to this file.
 */
@file:JvmName("IncentiveKt")

package es.milevik.carsharing.model

private const val TAG = "Incentive"
