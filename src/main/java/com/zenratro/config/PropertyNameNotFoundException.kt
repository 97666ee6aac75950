package com.zenratro.config

/**
 * Thrown when a configuration property is read that was never declared.
 */
class PropertyNameNotFoundException(val propertyName: String) :
    Exception("The property \"$propertyName\" does not exist in the configuration.")
