package com.zenratro.misc

import android.content.res.Resources
import com.zenratro.log.Log
import java.io.IOException
import java.io.InputStream

/**
 * Helper class for assets resources information management.
 */
class AssetsInfo(nameOrPath: String) {
	/**
	 * Gets the assets resource name.
	 */
	val name: String

	val fullPath: String

	init {
		// Both a bare asset name and a full asset URL are accepted; name always ends up without
		// the prefix.
		if (nameOrPath.contains("file:///android_asset/")) {
			name = nameOrPath.replace("file:///android_asset/", "")
			fullPath = nameOrPath
		} else {
			name = nameOrPath
			fullPath = "file:///android_asset/$nameOrPath"
		}
	}

	/**
	 * Checks if the asset file exists.
	 * @param resources The resources assets instance to be used in the query.
	 * @return True if it exists, false otherwise.
	 */
	fun exists(resources: Resources): Boolean {
		var inputStream: InputStream? = null

		try {
			// Opening the asset is the existence test; the stream is closed right after.
			inputStream = resources.assets.open(name)
		} catch (e: IOException) {
			Log.w(AssetsInfo::class.simpleName, "Could not find resource by name \"%s\".", name)
			return false
		}

		inputStream?.let {
			try {
				it.close()
			} catch (e: IOException) {
				// A failure to close is only logged and still counts as the asset existing.
				Log.e(AssetsInfo::class.simpleName, e)
			}
		}

		return true
	}
}
