/*
 * Wraps a material bottom-drawer content lambda so that each call reports the drawer's state, when
 * it converts to a ComposeDrawerState, and then runs the original content.
 */
package com.dynatrace.android.internal.api.compose15.callback

import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.material.BottomDrawerState
import androidx.compose.runtime.Composer

import com.dynatrace.android.internal.api.compose15.InstrumentorComposeApi
import com.dynatrace.android.internal.api.compose15.model.material.toComposeDrawerState

class WrappingBottomDrawerComposeCallback(
    private val drawerCallback: (BoxWithConstraintsScope, Composer, Int) -> Unit,
    private val drawerState: BottomDrawerState,
) : (BoxWithConstraintsScope, Composer, Int) -> Unit {

    override fun invoke(box: BoxWithConstraintsScope, composer: Composer, intArg: Int) {
        // A null conversion skips only the report; the content lambda still runs, with its
        // arguments passed through unchanged.
        drawerState.toComposeDrawerState()?.run {
            InstrumentorComposeApi.onDrawerStateChange(this)
        }
        drawerCallback(box, composer, intArg)
    }
}
