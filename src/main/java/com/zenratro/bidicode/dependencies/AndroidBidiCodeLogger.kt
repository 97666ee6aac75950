package com.zenratro.bidicode.dependencies

/**
 * Writes the code reading messages to the Android log under the given tag.
 */
class AndroidBidiCodeLogger(val tag: String)
