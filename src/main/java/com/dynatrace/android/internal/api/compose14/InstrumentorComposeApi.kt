/*
 * Static entry point that forwards Compose layout, scroll, text, toggle, table, sheet and drawer
 * events to handler instances held in this object. Because the handlers are long-lived fields,
 * every call of a given kind reaches the same handler state. The scroll handler's status provider
 * is shared with the compound button and table handlers, and its scrolling flag is also passed
 * along on measure requests. Attach and detach each fan out to several handlers in a fixed order,
 * while the other callbacks go to a single handler.
 */
package com.dynatrace.android.internal.api.compose14

import androidx.compose.material3.DrawerState
import androidx.compose.material3.SheetState
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.LayoutInfo
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.input.TextFieldValue

import com.dynatrace.android.internal.api.compose14.handler.BottomSheetHandler
import com.dynatrace.android.internal.api.compose14.handler.CompoundButtonsHandler
import com.dynatrace.android.internal.api.compose14.handler.DrawerHandler
import com.dynatrace.android.internal.api.compose14.handler.InputTextHandler
import com.dynatrace.android.internal.api.compose14.handler.NavigationDrawerHandler
import com.dynatrace.android.internal.api.compose14.handler.ScrollEventHandler
import com.dynatrace.android.internal.api.compose14.handler.TableReloadHandler
import com.dynatrace.android.internal.api.compose14.model.ComposeDrawerState
import com.dynatrace.android.internal.api.compose14.model.DTScrollModifier

import kotlin.jvm.JvmStatic

object InstrumentorComposeApi {

    /**
     * Must be declared first, because later fields read its scrollStatusProvider and Kotlin
     * initializes properties in declaration order.
     */
    private val scrollEventHandler = ScrollEventHandler()
    /**
     * Receives the scroll handler's status provider, the same instance that is passed to the table
     * handler below.
     */
    private val compoundButtonsHandler = CompoundButtonsHandler(scrollEventHandler.scrollStatusProvider)
    private val inputTextHandler = InputTextHandler()
    private val tableReloadHandler = TableReloadHandler(scrollEventHandler.scrollStatusProvider)
    private val drawerHandler = DrawerHandler()
    private val navigationDrawerHandler = NavigationDrawerHandler()
    private val bottomSheetHandler = BottomSheetHandler()

    @JvmStatic
    fun onLayoutChange(layoutInfo: LayoutInfo) {
        scrollEventHandler.onLayoutChange(layoutInfo)
    }

    /**
     * Called when a layout node is attached.
     */
    @JvmStatic
    fun onAttach(layoutInfo: LayoutInfo) {
        // The scroll handler is not told about attach; it only hears of layout changes,
        // post-scroll events and detach.
        inputTextHandler.onAttach(layoutInfo)
        compoundButtonsHandler.onAttach(layoutInfo)
        tableReloadHandler.onAttach(layoutInfo)
    }

    /**
     * Called when a layout node is detached.
     */
    @JvmStatic
    fun onDetach(layoutInfo: LayoutInfo) {
        // Unlike attach, detach also reaches the scroll handler.
        inputTextHandler.onDetach(layoutInfo)
        scrollEventHandler.onDetach(layoutInfo)
        compoundButtonsHandler.onDetach(layoutInfo)
        tableReloadHandler.onDetach(layoutInfo)
    }

    @JvmStatic
    fun onPostScroll() {
        scrollEventHandler.onPostScroll()
    }

    @JvmStatic
    fun onTextFieldValueChange(input: TextFieldValue, modifier: Modifier) {
        inputTextHandler.onTextFieldValueChange(input, modifier)
    }

    @JvmStatic
    fun onTextFieldStateFocus(coordinates: LayoutCoordinates?, annotatedString: AnnotatedString?, focused: Boolean) {
        inputTextHandler.onTextFieldStateFocus(coordinates, annotatedString, focused)
    }

    @JvmStatic
    fun onCompoundValueChange(modifier: Modifier) {
        compoundButtonsHandler.onCompoundValueChange(modifier)
    }

    @JvmStatic
    fun onCompoundIdUpdate(previousId: Long, newId: Long) {
        compoundButtonsHandler.onCompoundIdUpdate(previousId, newId)
    }

    @JvmStatic
    fun onRecomposedTable(layoutInfo: LayoutInfo) {
        tableReloadHandler.onRecomposedTable(layoutInfo)
    }

    @JvmStatic
    fun onRequestMeasure(layoutInfo: LayoutInfo) {
        // True only if the node carries a DTScrollModifier. When nothing matches, the non-null
        // cast fails, and that failure, like a throwing modifierInfo read, is caught as null. So a
        // node with a DTScrollModifier gives true, and one without it or with unreadable modifiers
        // gives false.
        val isComposeScrollable = try {
            layoutInfo.modifierInfo.firstOrNull { it.modifier is DTScrollModifier }?.modifier as DTScrollModifier
        } catch (_: Exception) {
            null
        } != null
        // Delegates to the compose package's InstrumentorComposeApi with the node, the scrollable
        // flag and whether a scroll is in progress at this moment.
        com.dynatrace.android.internal.api.compose.InstrumentorComposeApi.onRequestMeasure(
            layoutInfo,
            isComposeScrollable,
            scrollEventHandler.scrollStatusProvider.isScrolling(),
        )
    }

    @JvmStatic
    fun dispatchOnPositionedCallbacks(layoutInfo: LayoutInfo) {
        tableReloadHandler.dispatchOnPositionedCallbacks(layoutInfo)
    }

    @JvmStatic
    fun onSheetStateChange(sheetState: SheetState) {
        bottomSheetHandler.onSheetStateChange(sheetState)
    }

    internal fun onNavigationDrawerStateChange(drawerState: DrawerState) {
        navigationDrawerHandler.onDrawerChange(drawerState)
    }

    /**
     * Modal and bottom drawer changes both go to the same DrawerHandler, each through its own
     * method.
     */
    internal fun onModalDrawerStateChange(drawerState: ComposeDrawerState) {
        drawerHandler.onModalDrawerChange(drawerState)
    }

    internal fun onBottomDrawerStateChange(drawerState: ComposeDrawerState) {
        drawerHandler.onBottomDrawerChange(drawerState)
    }
}
