/*
 * Untyped contract mapping a setting value to whatever an implementation uses.
 */
package com.zenratro.camera.parameter;

/**
 * Translates a {@link Parameter} value to the value of a camera implementation.
 */
public interface ParameterNameTranslator {
    Object translate(Object parameter);
}
