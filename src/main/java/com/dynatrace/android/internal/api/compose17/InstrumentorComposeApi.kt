/*
 * A single object that routes Compose layout, scroll, text-input, compound-button, table-reload
 * and drawer or sheet events to handlers it owns. The scroll handler's scrollStatusProvider is
 * shared with the compound-button and table handlers, so they can see whether a scroll is in
 * progress. The public entry points are @JvmStatic so they can be called as static methods.
 * Measure requests are forwarded to the compose package's InstrumentorComposeApi together with
 * whether the layout carries a DTScrollModifier.
 */
@file:OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)

package com.dynatrace.android.internal.api.compose17

import androidx.compose.material3.DrawerState
import androidx.compose.material3.SheetState
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.LayoutInfo
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.input.TextFieldValue

import com.dynatrace.android.internal.api.compose17.handler.BottomSheetHandler
import com.dynatrace.android.internal.api.compose17.handler.CompoundButtonsHandler
import com.dynatrace.android.internal.api.compose17.handler.DrawerHandler
import com.dynatrace.android.internal.api.compose17.handler.InputTextHandler
import com.dynatrace.android.internal.api.compose17.handler.NavigationDrawerHandler
import com.dynatrace.android.internal.api.compose17.handler.ScrollEventHandler
import com.dynatrace.android.internal.api.compose17.handler.TableReloadHandler
import com.dynatrace.android.internal.api.compose17.model.ComposeDrawerState
import com.dynatrace.android.internal.api.compose17.model.DTScrollModifier

import kotlin.jvm.JvmStatic

object InstrumentorComposeApi {

    /**
     * This must stay above the compound-button and table handlers, because their initializers read
     * its scrollStatusProvider and object initializers run top to bottom.
     */
    private val scrollEventHandler = ScrollEventHandler()
    private val compoundButtonsHandler = CompoundButtonsHandler(scrollEventHandler.scrollStatusProvider)
    private val inputTextHandler = InputTextHandler()
    private val tableReloadHandler = TableReloadHandler(scrollEventHandler.scrollStatusProvider)
    private val drawerHandler: DrawerHandler = DrawerHandler()
    private val navigationDrawerHandler = NavigationDrawerHandler()
    private val bottomSheetHandler = BottomSheetHandler()

    @JvmStatic
    @Suppress("unused")
    fun onLayoutChange(layoutInfo: LayoutInfo) {
        scrollEventHandler.onLayoutChange(layoutInfo)
    }

    @JvmStatic
    @Suppress("unused")
    fun onAttach(layoutInfo: LayoutInfo) {
        // The scroll handler is not told about attaches; it only receives layouts through
        // onLayoutChange.
        inputTextHandler.onAttach(layoutInfo)
        compoundButtonsHandler.onAttach(layoutInfo)
        tableReloadHandler.onAttach(layoutInfo)
    }

    @JvmStatic
    @Suppress("unused")
    fun onDetach(layoutInfo: LayoutInfo) {
        // Unlike onAttach, this also reaches the scroll handler, so every handler hears about the
        // detach.
        inputTextHandler.onDetach(layoutInfo)
        scrollEventHandler.onDetach(layoutInfo)
        compoundButtonsHandler.onDetach(layoutInfo)
        tableReloadHandler.onDetach(layoutInfo)
    }


    @JvmStatic
    @Suppress("unused")
    fun onPostScroll() {
        scrollEventHandler.onPostScroll()
    }

    @JvmStatic
    @Suppress("unused")
    fun onTextFieldValueChange(input: TextFieldValue, modifier: Modifier) {
        inputTextHandler.onTextFieldValueChange(input, modifier)
    }

    @JvmStatic
    @Suppress("unused")
    fun onTextFieldStateFocus(coordinates: LayoutCoordinates?, annotatedString: AnnotatedString?, focused: Boolean) {
        inputTextHandler.onTextFieldStateFocus(coordinates, annotatedString, focused)
    }

    @JvmStatic
    @Suppress("unused")
    fun onCompoundValueChange(modifier: Modifier) {
        compoundButtonsHandler.onCompoundValueChange(modifier)
    }

    @JvmStatic
    @Suppress("unused")
    fun onCompoundIdUpdate(previousId: Long, newId: Long) {
        compoundButtonsHandler.onCompoundIdUpdate(previousId, newId)
    }

    @JvmStatic
    @Suppress("unused")
    fun onRecomposedTable(layoutInfo: LayoutInfo) {
        tableReloadHandler.onRecomposedTable(layoutInfo)
    }

    @JvmStatic
    @Suppress("unused")
    fun onRequestMeasure(layoutInfo: LayoutInfo) {
        // Any exception while reading the modifier info or casting leaves modifier null, and null
        // is reported as no scroll modifier. For example, when no entry matches, firstOrNull gives
        // null and the cast of null throws, which is caught here.
        var modifier: DTScrollModifier? = null
        try {
            modifier =
                layoutInfo.getModifierInfo().firstOrNull { it.modifier is DTScrollModifier }?.modifier as DTScrollModifier
        } catch (e: Exception) {
            // modifier does not exist - nothing happens
        }
        // The second argument is true only when a DTScrollModifier was found, and the third is the
        // scrolling flag shared with the other handlers.
        com.dynatrace.android.internal.api.compose.InstrumentorComposeApi.onRequestMeasure(
            layoutInfo,
            modifier != null,
            scrollEventHandler.scrollStatusProvider.isScrolling
        )
    }

    @JvmStatic
    @Suppress("unused")
    fun dispatchOnPositionedCallbacks(layoutInfo: LayoutInfo) {
        tableReloadHandler.dispatchOnPositionedCallbacks(layoutInfo)
    }

    /**
     * These internal, non-static entry points handle sheet and drawer state. Material3 DrawerState
     * goes to the navigation drawer handler, while the compose17 ComposeDrawerState goes to
     * DrawerHandler.
     */
    internal fun onSheetStateChange(sheetState: SheetState) {
        bottomSheetHandler.onSheetStateChange(sheetState)
    }

    internal fun onNavigationDrawerStateChange(drawerState: DrawerState) {
        navigationDrawerHandler.onDrawerStateChange(drawerState)
    }

    internal fun onDrawerStateChange(drawerState: ComposeDrawerState) {
        drawerHandler.onDrawerChange(drawerState)
    }
}
