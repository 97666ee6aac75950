/*
 * A single callback reports failure with an untyped source object; success has no callback.
 */
package com.zenratro.fragment.requirement;

/**
 * Receives the outcome of the check of the device features a capture needs.
 */
public interface HardwareRequirementListener {
    void onHardwareRequirementsFailed(Object source);
}
