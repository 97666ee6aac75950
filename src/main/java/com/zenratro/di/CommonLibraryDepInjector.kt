/*
 * Holds one lazily created resource database for the whole process. warmup only forces that
 * creation early, and every later getBlockingResourcesDatabase call returns the same instance.
 */
package com.zenratro.di

import android.content.Context
import com.zenratro.resource.database.IBlockingResourcesDatabase
import com.zenratro.resource.database.StandInResourcesDatabase

/**
 * Shared dependencies of the capture libraries. The resource database is created once per
 * process.
 */
object CommonLibraryDepInjector {

    /**
     * Written only inside the synchronized getter; volatile makes the stored instance visible to
     * every thread.
     */
    @Volatile
    private var database: IBlockingResourcesDatabase? = null

    /**
     * Prepares the shared dependencies ahead of their first use.
     */
    @JvmStatic
    fun warmup(context: Context) {
        getBlockingResourcesDatabase(context)
    }

    @JvmStatic
    @Synchronized
    fun getBlockingResourcesDatabase(context: Context): IBlockingResourcesDatabase {
        return database ?: StandInResourcesDatabase().also {
            it.init()
            database = it
        }
    }
}
