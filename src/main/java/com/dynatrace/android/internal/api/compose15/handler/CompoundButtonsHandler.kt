/*
 * Tracks value changes of compound controls that carry a DTCompoundBaseModifier. onAttach
 * registers each control in composableMap by modifier id, and onDetach and onCompoundIdUpdate keep
 * that map in step with the composition. onCompoundValueChange reports changes only for ids
 * already registered. Radio modifiers are tracked instead through an onUpdate callback set at
 * attach time. Every tracking call is scheduled through launchWithDelay using the control's
 * animationDuration.
 */
package com.dynatrace.android.internal.api.compose15.handler

import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.LayoutInfo
import com.dynatrace.android.internal.api.compose.InstrumentorComposeApi
import com.dynatrace.android.internal.api.compose.handler.CoroutineHandler
import com.dynatrace.android.internal.api.compose.util.toUIComposeView
import com.dynatrace.android.internal.api.compose15.model.CompoundData
import com.dynatrace.android.internal.api.compose15.model.DTCompoundBaseModifier
import com.dynatrace.android.internal.api.compose15.model.DTCompoundModifier
import com.dynatrace.android.internal.api.compose15.model.DTCompoundRadioModifier
import com.dynatrace.android.sessionreplay.tracking.TrackingManager

/**
 * Class containing the logic for all Compound Buttons (Checkbox, Switch, ...)
 */
class CompoundButtonsHandler(
    private val scrollStatusProvider: ScrollStatusProvider,
) : CoroutineHandler() {
    /**
     * Registered controls keyed by modifier id; a change for an id missing here is ignored.
     */
    private val composableMap = mutableMapOf<Long, CompoundData>()

    fun onAttach(layoutInfo: LayoutInfo) {
        val modifier =
            try {
                layoutInfo.modifierInfo
                    .firstOrNull { it.modifier is DTCompoundBaseModifier }?.modifier as DTCompoundBaseModifier
            } catch (e: Exception) {
                null
            } ?: return

        launchWithDelay {
            // Registration happens inside the block handed to launchWithDelay, so a change
            // reported before that block runs finds no entry and is not tracked.
            val compoundData = CompoundData(modifier, layoutInfo)
            composableMap[modifier.getId()] = compoundData

            setupRadioButtonEvent(modifier, compoundData, layoutInfo)
        }
    }

    private fun setupRadioButtonEvent(
        modifier: DTCompoundBaseModifier,
        compoundData: CompoundData,
        layoutInfo: LayoutInfo,
    ) {
        if (modifier is DTCompoundRadioModifier) {
            // Setting up the onUpdate function of the radio button
            modifier.onUpdate = {
                if (scrollStatusProvider.isScrolling) {
                    Unit
                } else {
                    // Tracking the change of this radio button
                    val id = modifier.getId().toString()
                    val view = InstrumentorComposeApi.composeViewHolder?.toUIComposeView(layoutInfo, id)
                    if (view != null) {
                        launchWithDelay(compoundData.modifier.animationDuration) {
                            TrackingManager.trackingApi.trackCompoundChange(modifier.value, view)
                        }
                    }
                }
            }
        }
    }

    fun onDetach(layoutInfo: LayoutInfo) {
        // Calling onDetach on a specific layoutInfo, so that we can remove it from the map
        val modifier =
            try {
                layoutInfo.modifierInfo
                    .firstOrNull { it.modifier is DTCompoundBaseModifier }?.modifier as DTCompoundBaseModifier
            } catch (e: Exception) {
                null
            } ?: return

        if (composableMap.keys.contains(modifier.getId())) {
            composableMap.remove(modifier.getId())
        }
    }

    fun onCompoundIdUpdate(
        previousId: Long,
        newId: Long,
    ) {
        val compoundData = composableMap[previousId]

        // Moves the entry to its new key: previousId 5 and newId 9 re-register the data under 9.
        // An unknown previousId or equal ids leave the map unchanged, and an entry already at
        // newId is overwritten.
        if (compoundData != null && previousId != newId) {
            composableMap[newId] = compoundData
            composableMap.remove(previousId)
        }
    }

    fun onCompoundValueChange(modifier: Modifier) {
        // foldIn visits every element of the chain, so each registered DTCompoundModifier in it
        // triggers its own tracking call.
        modifier.foldIn(Unit) { _, element ->
            if (element is DTCompoundModifier) {
                val id = element.getId()
                // If we already know about this modifier
                composableMap[id]?.let { compoundData ->
                    trackCompoundChange(compoundData, element)
                }
            }
        }
    }

    private fun trackCompoundChange(
        compoundData: CompoundData,
        modifierElement: DTCompoundModifier,
    ) {
        val delay = compoundData.modifier.animationDuration
        val id = modifierElement.getId().toString()
        // The view is built from the layoutInfo stored at attach time; without a view holder or
        // view the change is dropped.
        val view = InstrumentorComposeApi.composeViewHolder?.toUIComposeView(compoundData.layoutInfo, id) ?: return

        launchWithDelay(delay) {
            TrackingManager.trackingApi.trackCompoundChange(modifierElement.value, view)
        }
    }
}
