/*
 * Holds a fixed revision string and a random 16-byte salt that is new for each instance.
 */
package com.zenratro.metadata.entities

import android.util.Base64
import kotlin.random.Random

internal class Integrity {
	val rev = "20201101"
	var salt = Random.nextBytes(SALT_LENGTH)

	fun getSalt64():String{
		// Base64.DEFAULT ends its output with a newline, which trim removes.
		return Base64.encodeToString(salt, Base64.DEFAULT).trim()
	}

	internal companion object {
		private const val SALT_LENGTH = 16
	}
}
