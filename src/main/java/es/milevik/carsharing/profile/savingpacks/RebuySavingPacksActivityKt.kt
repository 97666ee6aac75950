/*
 * Holds the intent extra key that carries the SavingPack into RebuySavingPacksActivity.
 */
@file:JvmName("RebuySavingPacksActivityKt")

package es.milevik.carsharing.profile.savingpacks

const val ARG_SAVING_PACK = "argSavingPack"
