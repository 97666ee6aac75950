/*
 * Wraps a modal drawer's content lambda so each invocation reports the drawer's converted state to
 * InstrumentorComposeApi and then runs the original content with the same scope, composer and int
 * argument.
 */
package com.dynatrace.android.internal.api.compose14.callback

import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.material.DrawerState
import androidx.compose.runtime.Composer
import com.dynatrace.android.internal.api.compose14.InstrumentorComposeApi
import com.dynatrace.android.internal.api.compose14.model.material.toComposeDrawerState

internal class WrappingModalDrawerComposeCallback(
    private val drawerCallback: (BoxWithConstraintsScope, Composer, Int) -> Unit,
    private val drawerState: DrawerState,
) : (BoxWithConstraintsScope, Composer, Int) -> Unit {

    override fun invoke(box: BoxWithConstraintsScope, composer: Composer, intArg: Int) {
        // When toComposeDrawerState returns null, the report is skipped, but the wrapped content
        // still runs, so drawing never depends on the conversion succeeding.
        drawerState.toComposeDrawerState()?.let { composeDrawerState ->
            InstrumentorComposeApi.onModalDrawerStateChange(composeDrawerState)
        }
        drawerCallback.invoke(box, composer, intArg)
    }

}
