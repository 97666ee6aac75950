/*
 * Cursor helpers shared by the DAOs. readAll maps every row and closes the cursor through use,
 * even when the mapper throws. The typed getters find columns by name with getColumnIndexOrThrow,
 * which throws IllegalArgumentException for a missing column.
 */
package com.dynatrace.android.sessionreplay.data.daos.db

import android.database.Cursor

/**
 * Reads every row of the cursor with the given mapper and closes it.
 */
internal fun <T> Cursor.readAll(mapper: (Cursor) -> T): List<T> = use {
    val rows = mutableListOf<T>()
    while (it.moveToNext()) rows.add(mapper(it))
    rows
}

internal fun Cursor.string(column: String): String = getString(getColumnIndexOrThrow(column))
internal fun Cursor.long(column: String): Long = getLong(getColumnIndexOrThrow(column))
internal fun Cursor.int(column: String): Int = getInt(getColumnIndexOrThrow(column))
internal fun Cursor.blob(column: String): ByteArray = getBlob(getColumnIndexOrThrow(column))
/**
 * Checks isNull first so a SQL NULL in a nullable column, such as last_event_timestamp, comes back
 * as null instead of being read as a number.
 */
internal fun Cursor.longOrNull(column: String): Long? =
    getColumnIndexOrThrow(column).let { if (isNull(it)) null else getLong(it) }
