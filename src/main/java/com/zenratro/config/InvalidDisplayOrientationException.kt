package com.zenratro.config

/**
 * Thrown when an orientation property holds neither "portrait" nor "landscape".
 */
class InvalidDisplayOrientationException(val propertyName: String, val value: String?) :
    Exception("The property \"$propertyName\" holds \"$value\", which is not a display orientation.")
