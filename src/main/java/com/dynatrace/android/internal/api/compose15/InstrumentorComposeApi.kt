/*
 * Routes Compose instrumentation events to one handler per kind of UI element: layout, scroll and
 * measure events, text-field edits and focus, compound-button values, table recomposition, sheets
 * and drawers. Because this is an object, it keeps one instance of each handler for the whole
 * process, so every caller shares their state. The scroll handler's status provider is given to
 * the compound-button and table-reload handlers and is read again in onRequestMeasure. The
 * wrapping callbacks call in here before they run the wrapped Compose lambda.
 */
package com.dynatrace.android.internal.api.compose15

import androidx.compose.material3.DrawerState
import androidx.compose.material3.SheetState
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.LayoutInfo
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.input.TextFieldValue

import com.dynatrace.android.internal.api.compose15.handler.BottomSheetHandler
import com.dynatrace.android.internal.api.compose15.handler.CompoundButtonsHandler
import com.dynatrace.android.internal.api.compose15.handler.DrawerHandler
import com.dynatrace.android.internal.api.compose15.handler.InputTextHandler
import com.dynatrace.android.internal.api.compose15.handler.NavigationDrawerHandler
import com.dynatrace.android.internal.api.compose15.handler.ScrollEventHandler
import com.dynatrace.android.internal.api.compose15.handler.TableReloadHandler
import com.dynatrace.android.internal.api.compose15.model.ComposeDrawerState
import com.dynatrace.android.internal.api.compose15.model.DTScrollModifier

object InstrumentorComposeApi {

    /**
     * Declared first because Kotlin initializes object properties in textual order. If the two
     * handlers below came first, they would read scrollStatusProvider from a still-null
     * scrollEventHandler and fail during initialization.
     */
    private val scrollEventHandler = ScrollEventHandler()
    private val compoundButtonsHandler = CompoundButtonsHandler(scrollEventHandler.scrollStatusProvider)
    private val inputTextHandler = InputTextHandler()
    private val tableReloadHandler = TableReloadHandler(scrollEventHandler.scrollStatusProvider)
    private val drawerHandler = DrawerHandler()
    private val navigationDrawerHandler = NavigationDrawerHandler()
    private val bottomSheetHandler = BottomSheetHandler()

    /* ------------------------------------------------------------------- */
    /* region ScrollEventHandler                                           */
    /* ------------------------------------------------------------------- */

    @JvmStatic
    fun onLayoutChange(layoutInfo: LayoutInfo) {
        scrollEventHandler.onLayoutChange(layoutInfo)
    }

    /**
     * Attach goes to the text-input, compound-button and table handlers, in that order. The scroll
     * handler gets no attach, only layout changes and detaches.
     */
    @JvmStatic
    fun onAttach(layoutInfo: LayoutInfo) {
        inputTextHandler.onAttach(layoutInfo)
        compoundButtonsHandler.onAttach(layoutInfo)
        tableReloadHandler.onAttach(layoutInfo)
    }

    /**
     * Detach also reaches the scroll handler, unlike onAttach, so a new layout-tracking handler
     * must be added to both methods.
     */
    @JvmStatic
    fun onDetach(layoutInfo: LayoutInfo) {
        inputTextHandler.onDetach(layoutInfo)
        scrollEventHandler.onDetach(layoutInfo)
        compoundButtonsHandler.onDetach(layoutInfo)
        tableReloadHandler.onDetach(layoutInfo)
    }

    @JvmStatic
    fun onPostScroll() {
        scrollEventHandler.onPostScroll()
    }

    /* endregion ---------------------------------------------------------- */
    /* ------------------------------------------------------------------- */
    /* region InputTextHandler                                             */
    /* ------------------------------------------------------------------- */

    @JvmStatic
    fun onTextFieldValueChange(input: TextFieldValue, modifier: Modifier) {
        // Called by WrappingBasicTextFieldComposeCallback before the app's own onValueChange; the
        // modifier identifies which field changed.
        inputTextHandler.onTextFieldValueChange(input, modifier)
    }

    /**
     * Coordinates and text may be null and are passed on unchecked.
     */
    @JvmStatic
    fun onTextFieldStateFocus(coordinates: LayoutCoordinates?, annotatedString: AnnotatedString?, focused: Boolean) {
        inputTextHandler.onTextFieldStateFocus(coordinates, annotatedString, focused)
    }

    /* endregion ---------------------------------------------------------- */
    /* ------------------------------------------------------------------- */
    /* region CompoundHandler                                              */
    /* ------------------------------------------------------------------- */

    @JvmStatic
    fun onCompoundValueChange(modifier: Modifier) {
        // The wrappers write the new value into the compound modifier before calling this, so the
        // handler reads the updated value from the modifier.
        compoundButtonsHandler.onCompoundValueChange(modifier)
    }

    @JvmStatic
    fun onCompoundIdUpdate(previousId: Long, newId: Long) {
        compoundButtonsHandler.onCompoundIdUpdate(previousId, newId)
    }

    /* endregion ---------------------------------------------------------- */
    /* ------------------------------------------------------------------- */
    /* region TableReloadHandler                                           */
    /* ------------------------------------------------------------------- */

    @JvmStatic
    fun onRecomposedTable(layoutInfo: LayoutInfo) {
        tableReloadHandler.onRecomposedTable(layoutInfo)
    }

    /**
     * Passes the layout, a scrollable flag and the current scrolling state to the
     * InstrumentorComposeApi of the compose package, a separate object with the same simple name.
     */
    @JvmStatic
    @Suppress("TooGenericExceptionCaught")
    fun onRequestMeasure(layoutInfo: LayoutInfo) {
        // Only whether the search finds something matters: a chain with a DTScrollModifier gives
        // true, one without gives false. Any exception while reading modifier infos or casting
        // yields null, so the node counts as not scrollable instead of the exception reaching the
        // caller.
        val isScrollable = try {
            layoutInfo.getModifierInfo().find { it.modifier is DTScrollModifier }?.modifier as DTScrollModifier?
        } catch (exception: Exception) {
            null
        }
        com.dynatrace.android.internal.api.compose.InstrumentorComposeApi.onRequestMeasure(
            layoutInfo,
            isScrollable != null,
            scrollEventHandler.scrollStatusProvider.isScrolling()
        )
    }

    @JvmStatic
    fun dispatchOnPositionedCallbacks(layoutInfo: LayoutInfo) {
        tableReloadHandler.dispatchOnPositionedCallbacks(layoutInfo)
    }

    /* endregion ---------------------------------------------------------- */
    /* ------------------------------------------------------------------- */
    /* region SheetHandler                                                 */
    /* ------------------------------------------------------------------- */

    @JvmStatic
    fun onSheetStateChange(sheetState: SheetState) {
        bottomSheetHandler.onSheetStateChange(sheetState)
    }

    /* endregion ---------------------------------------------------------- */
    /* ------------------------------------------------------------------- */
    /* region DrawerHandler                                                */
    /* ------------------------------------------------------------------- */

    @JvmSynthetic
    internal fun onNavigationDrawerStateChange(drawerState: DrawerState) {
        // Internal and @JvmSynthetic, so it is hidden from Java callers. It takes the material3
        // DrawerState directly, while material drawers are converted first.
        navigationDrawerHandler.onDrawerStateChange(drawerState)
    }

    /**
     * The material drawer wrappers skip this call when the conversion gives null.
     */
    @JvmSynthetic
    internal fun onDrawerStateChange(drawerState: ComposeDrawerState) {
        drawerHandler.onDrawerChange(drawerState)
    }

    /* endregion ---------------------------------------------------------- */
}
