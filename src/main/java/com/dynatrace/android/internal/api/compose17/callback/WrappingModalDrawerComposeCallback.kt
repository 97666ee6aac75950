package com.dynatrace.android.internal.api.compose17.callback

import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.material.DrawerState
import androidx.compose.runtime.Composer
import com.dynatrace.android.internal.api.compose17.InstrumentorComposeApi
import com.dynatrace.android.internal.api.compose17.model.ComposeDrawerState
import com.dynatrace.android.internal.api.compose17.model.material.toComposeDrawerState

/**
 * Wraps a ModalDrawer callback and reports the drawer state before delegating to it.
 *
 * @param drawerCallback the wrapped callback
 * @param drawerState the state of the ModalDrawer
 */
internal class WrappingModalDrawerComposeCallback(
    private val drawerCallback: BoxWithConstraintsScope.(Composer, Int) -> Unit,
    private val drawerState: DrawerState
) : (BoxWithConstraintsScope, Composer, Int) -> Unit {

    /**
     * Delegates last, with the same receiver, composer and int, so the wrapped content sees
     * unchanged arguments.
     */
    override fun invoke(
        box: BoxWithConstraintsScope, composer: Composer, intArg: Int
    ) {
        // A null result means the state has no mapping; the report is skipped but the drawer still
        // renders.
        val state: ComposeDrawerState? = drawerState.toComposeDrawerState()
        if (state != null) {
            InstrumentorComposeApi.onDrawerStateChange(state)
        }
        drawerCallback.invoke(box, composer, intArg)
    }
}
