/*
 * Wraps a Float-returning material3 navigation-drawer lambda, reporting the DrawerState on each
 * call and returning the original result unchanged.
 */
package com.dynatrace.android.internal.api.compose15.callback

import androidx.compose.material3.DrawerState

import com.dynatrace.android.internal.api.compose15.InstrumentorComposeApi

class WrappingModalNavigationDrawerComposeCallback(
    private val drawerCallback: () -> Float,
    private val drawerState: DrawerState,
) : () -> Float {

    override fun invoke(): Float {
        InstrumentorComposeApi.onNavigationDrawerStateChange(drawerState)
        return drawerCallback()
    }
}
