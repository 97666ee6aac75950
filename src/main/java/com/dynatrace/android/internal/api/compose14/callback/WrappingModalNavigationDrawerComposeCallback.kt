/*
 * Wraps a Material 3 navigation drawer's Float-returning lambda so each call reports the
 * DrawerState to InstrumentorComposeApi, then returns the original lambda's result unchanged.
 */
package com.dynatrace.android.internal.api.compose14.callback

import androidx.compose.material3.DrawerState
import com.dynatrace.android.internal.api.compose14.InstrumentorComposeApi

internal class WrappingModalNavigationDrawerComposeCallback(
    private val drawerCallback: () -> Float,
    private val drawerState: DrawerState,
) : () -> Float {

    override fun invoke(): Float {
        InstrumentorComposeApi.onNavigationDrawerStateChange(
            drawerState
        )
        return drawerCallback.invoke()
    }
}
