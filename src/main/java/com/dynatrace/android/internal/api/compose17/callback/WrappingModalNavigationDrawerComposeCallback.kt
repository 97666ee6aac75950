/*
 * Wraps a Material3 navigation drawer's Float-returning lambda so that each call first reports the
 * DrawerState to InstrumentorComposeApi, then returns the wrapped lambda's value unchanged.
 */
package com.dynatrace.android.internal.api.compose17.callback

import androidx.compose.material3.DrawerState
import androidx.compose.material3.ExperimentalMaterial3Api
import com.dynatrace.android.internal.api.compose17.InstrumentorComposeApi

@ExperimentalMaterial3Api
internal class WrappingModalNavigationDrawerComposeCallback(
    private val drawerCallback: () -> Float,
    private val drawerState: DrawerState
) : () -> Float {

    override operator fun invoke(): Float {
        InstrumentorComposeApi.onNavigationDrawerStateChange(drawerState)
        return drawerCallback.invoke()
    }
}
