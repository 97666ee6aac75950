/*
 * Declares an empty public class with no members in this package.
 */
package com.dynatrace.android.internal.api.compose17

class InstrumentorComposeApiKt
