/*
 * Single sink for every tracked event. It joins the screen, navigation, input and compound button
 * contracts and adds touch, gesture, scroll, table reload, web view, lifecycle, custom and generic
 * events. Trackers hold an instance and call it from their screenshot callbacks.
 */
package com.dynatrace.android.sessionreplay.tracking.observer

import android.graphics.Bitmap
import com.dynatrace.android.sessionreplay.tracking.model.CompoundButtonMetadata
import com.dynatrace.android.sessionreplay.tracking.model.CustomMetadata
import com.dynatrace.android.sessionreplay.tracking.model.GestureMetadata
import com.dynatrace.android.sessionreplay.tracking.model.InputEndMetadata
import com.dynatrace.android.sessionreplay.tracking.model.InputStartMetadata
import com.dynatrace.android.sessionreplay.tracking.model.KeystrokeMetadata
import com.dynatrace.android.sessionreplay.tracking.model.ScrollMetadata
import com.dynatrace.android.sessionreplay.tracking.model.TouchMetadata
import com.dynatrace.android.sessionreplay.tracking.model.ViewMetadata
import com.dynatrace.android.sessionreplay.tracking.model.WebViewMetadata
import java.util.Date

/**
 * Receives every event the tracking layer records.
 */
internal interface TrackingObserver : ScreenObserver, NavigationObserver, InputObserver, CompoundButtonObserver {
    /**
     * Touch is the only event that carries a system timestamp in addition to its time.
     */
    fun onTouch(time: Date, systemTimestamp: Long, touchMetadata: TouchMetadata)
    fun onGesture(time: Date, gestureMetadata: GestureMetadata)
    /**
     * Native TableReloadTracker passes a masking verdict here. The Compose tracker always passes
     * false.
     */
    fun onTableReload(eventTime: Date, viewMetadata: ViewMetadata, maskingIsApplied: Boolean, bitmap: Bitmap?)
    /**
     * The view metadata is labelled first-party here and in onGenericEvent.
     */
    fun onCustom(eventTime: Date, firstPartyViewMetadata: ViewMetadata, maskingIsApplied: Boolean, eventMetadata: CustomMetadata, bitmap: Bitmap?)
    /**
     * These overrides rename the parameters of InputObserver. A caller holding a TrackingObserver
     * passes arguments by these names, while a caller holding an InputObserver must use the names
     * declared there.
     */
    override fun onInputStart(eventTime: Date, viewMetadata: ViewMetadata, maskingIsApplied: Boolean, eventMetadata: InputStartMetadata)
    override fun onInputEnd(eventTime: Date, viewMetadata: ViewMetadata, maskingIsApplied: Boolean, eventMetadata: InputEndMetadata, bitmap: Bitmap?)
    override fun onKeystroke(eventTime: Date, viewMetadata: ViewMetadata, maskingIsApplied: Boolean, eventMetadata: KeystrokeMetadata, bitmap: Bitmap?)
    /**
     * Native callers pass the scroll distance they were given. Compose callers always pass 0 and
     * 0.
     */
    fun onScroll(eventTime: Date, viewMetadata: ViewMetadata, maskingIsApplied: Boolean, eventMetadata: ScrollMetadata, bitmap: Bitmap?)
    fun onWebViewLoad(eventTime: Date, viewMetadata: ViewMetadata, maskingIsApplied: Boolean, eventMetadata: WebViewMetadata, bitmap: Bitmap?)
    /**
     * Foreground and background carry only the time: no view, no screenshot.
     */
    fun onForeground(time: Date)
    fun onBackground(time: Date)
    /**
     * Identifies the event only by its name string, with no metadata object.
     */
    fun onGenericEvent(eventTime: Date, name: String, firstPartyViewMetadata: ViewMetadata, maskingIsApplied: Boolean, bitmap: Bitmap?)
    /**
     * Renames the parameters of CompoundButtonObserver in the same way as the input overrides
     * above.
     */
    override fun onCompoundStateChanged(eventTime: Date, viewMetadata: ViewMetadata, maskingIsApplied: Boolean, eventMetadata: CompoundButtonMetadata, bitmap: Bitmap?)
}
