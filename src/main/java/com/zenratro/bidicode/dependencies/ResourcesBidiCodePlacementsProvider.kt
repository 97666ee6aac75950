package com.zenratro.bidicode.dependencies

import com.zenratro.resource.database.IBlockingResourcesDatabase

/**
 * Gives where the documents of the resource database carry their codes.
 */
class ResourcesBidiCodePlacementsProvider(val database: IBlockingResourcesDatabase)
