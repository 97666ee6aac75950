/*
 * Keeps a registry of compound controls keyed by their modifier id and reports their value changes
 * to session replay tracking after each modifier's animation delay. onAttach registers a
 * CompoundData inside launchWithDelay and, for radio modifiers, installs an onUpdate callback.
 * onDetach removes the entry, and onCompoundIdUpdate moves it to a new key. onCompoundValueChange
 * looks entries up by id. A value change that arrives before the delayed registration has run
 * finds no entry and is dropped.
 */
package com.dynatrace.android.internal.api.compose14.handler

import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.LayoutInfo
import com.dynatrace.android.internal.api.compose.InstrumentorComposeApi
import com.dynatrace.android.internal.api.compose.handler.CoroutineHandler
import com.dynatrace.android.internal.api.compose.util.toUIComposeView
import com.dynatrace.android.internal.api.compose14.model.CompoundData
import com.dynatrace.android.internal.api.compose14.model.DTCompoundBaseModifier
import com.dynatrace.android.internal.api.compose14.model.DTCompoundModifier
import com.dynatrace.android.internal.api.compose14.model.DTCompoundRadioModifier
import com.dynatrace.android.sessionreplay.tracking.TrackingManager

internal class CompoundButtonsHandler(
    private val scrollStatusProvider: ScrollStatusProvider
) : CoroutineHandler() {

    /**
     * Keyed by the compound modifier's id, so a later attach with the same id replaces the entry.
     */
    private val composableMap = mutableMapOf<Long, CompoundData>()

    fun onAttach(layoutInfo: LayoutInfo) {
        // A missing compound modifier or a failing lookup yields null
        val modifier = try {
            // The first DTCompoundBaseModifier in the list is used. When there is none, casting
            // the null result to a non-null type throws, and the catch turns that into null.
            layoutInfo.modifierInfo.find { it.modifier is DTCompoundBaseModifier }?.modifier as DTCompoundBaseModifier
        } catch (e: Exception) {
            null
        }
        if (modifier != null) {
            launchWithDelay {
                val compoundData = CompoundData(modifier, layoutInfo)

                composableMap[modifier.id] = compoundData

                // The radio callback captures this compoundData and layoutInfo, so it keeps using
                // them even after onCompoundIdUpdate moves the map entry.
                setupRadioButtonEvent(modifier, compoundData, layoutInfo)
            }
        }
    }

    private fun setupRadioButtonEvent(modifier: DTCompoundBaseModifier, compoundData: CompoundData, layoutInfo: LayoutInfo) {
        if (modifier is DTCompoundRadioModifier) {
            // Replaces any callback set earlier on this modifier. The callback tracks the
            // modifier's current value on each later update.
            modifier.onUpdate = onUpdate@{
                if (scrollStatusProvider.isScrolling()) {
                    // We do not want to track compound changes if we are scrolling.
                    return@onUpdate
                }

                // The id is read when the callback runs, so an id changed since attach becomes the
                // identifier.
                val accessibilityIdentifier = modifier.id.toString()
                InstrumentorComposeApi.getComposeViewHolder()?.let {
                    val compoundView = it.toUIComposeView(layoutInfo, accessibilityIdentifier) ?: return@onUpdate

                    // The tracking call is delayed by the modifier's animationDuration.
                    launchWithDelay(compoundData.modifier.animationDuration) {
                        TrackingManager.trackingApi.trackCompoundChange(modifier.value, compoundView)
                    }
                }
            }
        }
    }

    fun onDetach(layoutInfo: LayoutInfo) {
        // A missing compound modifier or a failing lookup yields null
        val modifier = try {
            layoutInfo.modifierInfo.find { it.modifier is DTCompoundBaseModifier }?.modifier as DTCompoundBaseModifier
        } catch (e: Exception) {
            null
        }
        // Nothing happens when the modifier is missing or its id was never registered.
        if (modifier != null && composableMap.keys.contains(modifier.id)) composableMap.remove(modifier.id)
    }

    /**
     * Moves the entry to the new id. If previousId is unknown nothing happens, and if both ids are
     * equal the entry is kept.
     */
    fun onCompoundIdUpdate(previousId: Long, newId: Long) {
        val compoundData = composableMap[previousId] ?: return
        // Without this return, equal ids would store and then remove the same key, and the entry
        // would be lost.
        if (previousId == newId) return
        composableMap[newId] = compoundData
        val removeResult = composableMap.remove(previousId)
    }

    fun onCompoundValueChange(modifier: Modifier) {
        // Walks every element of the chain. Each registered DTCompoundModifier triggers its own
        // tracking call, and unregistered ids are skipped.
        modifier.foldIn(Unit) { _, element ->
            if (element is DTCompoundModifier) {
                val instrumentedNode = element
                val id = instrumentedNode.id
                val compoundData = composableMap[id] ?: return@foldIn
                trackCompoundChange(compoundData, element)
            }
        }
    }

    private fun trackCompoundChange(compoundData: CompoundData, modifierElement: DTCompoundModifier) {
        // The delay comes from the registered entry's modifier, not from the element passed in.
        // For example, an animationDuration of 150 delays tracking by 150 ms.
        val delay = compoundData.modifier.animationDuration

        val accessibilityIdentifier = modifierElement.id.toString()
        InstrumentorComposeApi.getComposeViewHolder()?.let {
            // This return leaves trackCompoundChange itself, not just the let block, so a missing
            // view means no tracking.
            val compoundNode = it.toUIComposeView(compoundData.layoutInfo, accessibilityIdentifier) ?: return

            launchWithDelay(delay) {
                TrackingManager.trackingApi.trackCompoundChange(modifierElement.value, compoundNode)
            }
        }
    }
}
