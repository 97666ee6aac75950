/*
 * Holds the challenge mode names treated as sequential, built with Kotlin's listOf.
 */
package com.talbetro.vdphotoselfiecapture;

import java.util.List;

import kotlin.collections.CollectionsKt;

public abstract class ChallengeTypes {

    public static final List<String> SEQUENTIAL_MODES = CollectionsKt.listOf(
        "sequential"
    );

}
