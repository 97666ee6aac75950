package com.zenratro.config

/**
 * Thrown when a colour property holds a value that is not a colour.
 */
class IllegalColorValueException(val propertyName: String, val value: String?) :
    Exception("The property \"$propertyName\" holds \"$value\", which is not a valid colour.")
