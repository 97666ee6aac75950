/*
 * Wraps a bottom drawer's content lambda so every invocation first converts the drawer's current
 * state with toComposeDrawerState and reports it to InstrumentorComposeApi. It then runs the
 * original content with the same scope, composer and int argument, and the report always comes
 * before the content runs.
 */
package com.dynatrace.android.internal.api.compose14.callback

import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.material.BottomDrawerState
import androidx.compose.runtime.Composer
import com.dynatrace.android.internal.api.compose14.InstrumentorComposeApi
import com.dynatrace.android.internal.api.compose14.model.material.toComposeDrawerState

internal class WrappingBottomDrawerComposeCallback(
    private val drawerCallback: (BoxWithConstraintsScope, Composer, Int) -> Unit,
    private val drawerState: BottomDrawerState,
) : (BoxWithConstraintsScope, Composer, Int) -> Unit {

    override fun invoke(box: BoxWithConstraintsScope, composer: Composer, intArg: Int) {
        InstrumentorComposeApi.onBottomDrawerStateChange(
            drawerState.toComposeDrawerState()
        )
        drawerCallback.invoke(box, composer, intArg)
    }
}
