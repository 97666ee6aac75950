package com.talbetro.vddocumentcapture;

import com.zenratro.vdlibraryimageprocessing.VDConstantDefinition;

/**
 * Holds five template proximity slots, all starting null until they are assigned.
 */
public final class TemplateProximityHolder {
     public final VDConstantDefinition.TemplateProximity[] templateProximities = { null, null, null, null, null };
}
