/*
 * Holds three int tables that turn an enum ordinal into a small case number for switch statements:
 * index a table with ordinal() and read 1 to n for a listed constant or 0 for any other. All of
 * them are filled once, in the static initializer, when the class is first used.
 */
package com.talbetro.vdphotoselfiecapture;

import com.talbetro.vdphotoselfiecapture.api.model.Action;

/**
 * Switch lookup tables for capture steps, capture states and action accomplish statuses.
 */
public abstract class ActionSwitchMaps //NOSONAR
{
    /**
     * Ordinal i of CaptureStep maps to i + 1, so ordinal 2 gives 3.
     */
    public static final int[] $SwitchMap$com$talbetro$vdphotoselfiecapture$CaptureStep;
    public static final int[] $SwitchMap$com$talbetro$vdphotoselfiecapture$CaptureState;
    /**
     * ACCOMPLISHED, TIMEOUT, WRONG_MOVEMENT, RETURNING_TO_CENTER and NOT_ACCOMPLISHED give 1 to 5
     * in that order, and any other status gives 0.
     */
    public static final int[] $SwitchMap$com$talbetro$vdphotoselfiecapture$api$model$Action$AccomplishStatus;

    static
    {
        Object[] steps = new Object[4];
        // CaptureStep.VALUES must hold at least four elements, or arraycopy throws
        // IndexOutOfBoundsException and class initialization fails.
        System.arraycopy(CaptureStep.VALUES, 0, steps, 0, 4);
        $SwitchMap$com$talbetro$vdphotoselfiecapture$CaptureStep = new int[4];
        try {
            $SwitchMap$com$talbetro$vdphotoselfiecapture$CaptureStep[0] = 1;
        } catch (NoSuchFieldError e) { /* No code needed*/ }

        try {
            $SwitchMap$com$talbetro$vdphotoselfiecapture$CaptureStep[1] = 2;
        } catch (NoSuchFieldError e) { /* No code needed*/ }

        try {
            $SwitchMap$com$talbetro$vdphotoselfiecapture$CaptureStep[2] = 3;
        } catch (NoSuchFieldError e) { /* No code needed*/ }

        try {
            $SwitchMap$com$talbetro$vdphotoselfiecapture$CaptureStep[3] = 4;
        } catch (NoSuchFieldError e) { /* No code needed*/ }

        $SwitchMap$com$talbetro$vdphotoselfiecapture$CaptureState = new int[CaptureStep.values().length];
        try {
            $SwitchMap$com$talbetro$vdphotoselfiecapture$CaptureState[7] = 1;
        } catch (NoSuchFieldError e) { /* No code needed*/ }

        try {
            $SwitchMap$com$talbetro$vdphotoselfiecapture$CaptureState[9] = 2;
        } catch (NoSuchFieldError e) { /* No code needed*/ }

        // Sized by the status count so every ordinal has a slot; the default 0 means no case.
        $SwitchMap$com$talbetro$vdphotoselfiecapture$api$model$Action$AccomplishStatus = new int[Action.AccomplishStatus.values().length];
        // Each entry sits in its own try, so a status constant missing at run time, which raises
        // NoSuchFieldError, skips only that entry and the rest are still filled.
        try {
            $SwitchMap$com$talbetro$vdphotoselfiecapture$api$model$Action$AccomplishStatus[Action.AccomplishStatus.ACCOMPLISHED.ordinal()] = 1;
        } catch (NoSuchFieldError e) { /* No code needed*/ }

        try {
            $SwitchMap$com$talbetro$vdphotoselfiecapture$api$model$Action$AccomplishStatus[Action.AccomplishStatus.TIMEOUT.ordinal()] = 2;
        } catch (NoSuchFieldError e) { /* No code needed*/ }

        try {
            $SwitchMap$com$talbetro$vdphotoselfiecapture$api$model$Action$AccomplishStatus[Action.AccomplishStatus.WRONG_MOVEMENT.ordinal()] = 3;
        } catch (NoSuchFieldError e) { /* No code needed*/ }

        try {
            $SwitchMap$com$talbetro$vdphotoselfiecapture$api$model$Action$AccomplishStatus[Action.AccomplishStatus.RETURNING_TO_CENTER.ordinal()] = 4;
        } catch (NoSuchFieldError e) { /* No code needed*/ }

        try {
            $SwitchMap$com$talbetro$vdphotoselfiecapture$api$model$Action$AccomplishStatus[Action.AccomplishStatus.NOT_ACCOMPLISHED.ordinal()] = 5;
        } catch (NoSuchFieldError e) { /* No code needed*/ }
    }
}
