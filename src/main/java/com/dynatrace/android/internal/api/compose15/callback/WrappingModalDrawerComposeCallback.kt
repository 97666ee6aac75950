/*
 * Wraps a material modal-drawer content lambda. Each call converts the DrawerState and, when the
 * conversion gives a value, reports it before the original content runs.
 */
package com.dynatrace.android.internal.api.compose15.callback

import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.material.DrawerState
import androidx.compose.runtime.Composer

import com.dynatrace.android.internal.api.compose15.InstrumentorComposeApi
import com.dynatrace.android.internal.api.compose15.model.material.toComposeDrawerState

class WrappingModalDrawerComposeCallback(
    private val drawerCallback: (BoxWithConstraintsScope, Composer, Int) -> Unit,
    private val drawerState: DrawerState,
) : (BoxWithConstraintsScope, Composer, Int) -> Unit {

    override fun invoke(box: BoxWithConstraintsScope, composer: Composer, intArg: Int) {
        // When toComposeDrawerState returns null, nothing is reported, but the drawer content is
        // still invoked.
        drawerState.toComposeDrawerState()?.run {
            InstrumentorComposeApi.onDrawerStateChange(this)
        }
        drawerCallback(box, composer, intArg)
    }
}
