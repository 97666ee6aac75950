/*
 * Wraps a BottomDrawer content lambda so that each time it is invoked, the current
 * BottomDrawerState is converted and reported to InstrumentorComposeApi. The original content then
 * runs with the same scope, composer and int arguments.
 */
package com.dynatrace.android.internal.api.compose17.callback

import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.material.BottomDrawerState
import androidx.compose.runtime.Composer
import com.dynatrace.android.internal.api.compose17.InstrumentorComposeApi
import com.dynatrace.android.internal.api.compose17.model.ComposeDrawerState
import com.dynatrace.android.internal.api.compose17.model.material.toComposeDrawerState

internal class WrappingBottomDrawerComposeCallback(
    private val drawerCallback: BoxWithConstraintsScope.(Composer, Int) -> Unit,
    private val drawerState: BottomDrawerState
) : (BoxWithConstraintsScope, Composer, Int) -> Unit {

    override fun invoke(
        box: BoxWithConstraintsScope, composer: Composer, intArg: Int
    ) {
        // The conversion can yield null; in that case nothing is reported, but the drawer content
        // is still invoked.
        val state: ComposeDrawerState? = drawerState.toComposeDrawerState()
        if (state != null) {
            InstrumentorComposeApi.onDrawerStateChange(state)
        }
        drawerCallback.invoke(box, composer, intArg)
    }
}
