/*
 * No-op HardwareRequirementListener; subclasses override the failure callback only if they need
 * it.
 */
package com.zenratro.fragment.requirement;

public abstract class HardwareRequirementAdapter implements HardwareRequirementListener {
    @Override
    public void onHardwareRequirementsFailed(Object source) {
    }
}
