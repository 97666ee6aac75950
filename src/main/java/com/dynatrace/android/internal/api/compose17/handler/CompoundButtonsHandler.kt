package com.dynatrace.android.internal.api.compose17.handler

import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.LayoutInfo
import com.dynatrace.android.internal.api.compose.InstrumentorComposeApi
import com.dynatrace.android.internal.api.compose.handler.CoroutineHandler
import com.dynatrace.android.internal.api.compose.util.toUIComposeView
import com.dynatrace.android.internal.api.compose17.model.CompoundData
import com.dynatrace.android.internal.api.compose17.model.DTCompoundBaseModifier
import com.dynatrace.android.internal.api.compose17.model.DTCompoundModifier
import com.dynatrace.android.internal.api.compose17.model.DTCompoundRadioModifier
import com.dynatrace.android.sessionreplay.tracking.TrackingManager
import com.dynatrace.android.sessionreplay.tracking.model.UIComposeView

internal class CompoundButtonsHandler(private val scrollStatusProvider: ScrollStatusProvider) :
    CoroutineHandler() {
    /**
     * Keyed by the modifier id. Entries are added in onAttach, re-keyed in onCompoundIdUpdate and
     * removed in onDetach.
     */
    private val composableMap = mutableMapOf<Long, CompoundData>()

    fun onAttach(layoutInfo: LayoutInfo) {
        // A failed lookup or cast counts as "no compound modifier", and the layout is ignored.
        val compoundBaseModifier = try {
            layoutInfo.getModifierInfo().find { it.modifier is DTCompoundBaseModifier }?.modifier as DTCompoundBaseModifier
        } catch (e: Exception) {
            null
        }
        compoundBaseModifier ?: return
        // Registration and the radio hook run later, so a value change that arrives before then
        // finds no entry and is not tracked.
        launchWithDelay {
            val data = CompoundData(compoundBaseModifier, layoutInfo)
            composableMap[compoundBaseModifier.getId()] = data
            setupRadioButtonEvent(compoundBaseModifier, data, layoutInfo)
        }
    }

    private fun setupRadioButtonEvent(
        modifierElement: DTCompoundBaseModifier,
        compoundData: CompoundData,
        layoutInfo: LayoutInfo
    ) {
        if (modifierElement is DTCompoundRadioModifier) {
            // Radio buttons report through their own update callback instead of
            // onCompoundValueChange.
            modifierElement.setOnUpdate {
                // Updates that happen while scrolling are ignored, so recycled or scrolled items
                // do not produce compound events.
                if (scrollStatusProvider.isScrolling) {
                    return@setOnUpdate
                }
                val semanticsId = modifierElement.getId().toString()
                InstrumentorComposeApi.composeViewHolder?.toUIComposeView(
                    layoutInfo,
                    semanticsId
                )?.let {
                    // Waits for the compound's own animation duration before tracking.
                    launchWithDelay(compoundData.modifier.animationDuration.toLong()) {
                        TrackingManager.trackingApi.trackCompoundChange(modifierElement.getValue(), it)
                    }
                }
            }
        }
    }

    fun onDetach(layoutInfo: LayoutInfo) {
        // If nothing matches, there is nothing to remove.
        val id = try {
            layoutInfo.getModifierInfo().find { it.modifier is DTCompoundBaseModifier }?.modifier as DTCompoundBaseModifier
        } catch (e: Exception) {
            null
        }?.getId() ?: return

        if (id in composableMap.keys) {
            composableMap.remove(id)
        }
    }

    /**
     * onCompoundIdUpdate is a method which updates the id of a compound on the fly.
     */
    fun onCompoundIdUpdate(previousId: Long, newId: Long) {
        // An unknown previous id or an unchanged id leaves the map unchanged. The new key is
        // written before the old one is removed, so the data stays in the map throughout.
        val jetpackData = composableMap[previousId] ?: return
        if (previousId == newId) return
        composableMap[newId] = jetpackData
        composableMap.remove(previousId)
    }

    /**
     * Gets called on compound state change inside the Modifier.dynatraceCompound() and traverses the modifier chain to find out which compound will actually be affected.
     */
    fun onCompoundValueChange(modifier: Modifier) {
        // Every element in the chain is checked. The `return@foldIn` on a missing entry only skips
        // that element.
        modifier.foldIn(Unit) { _: Unit, modifierElement: Modifier.Element ->
            // This should handle each element of the modifier chain and check if this element is the compound we're looking for
            if (modifierElement is DTCompoundModifier) {
                val id = modifierElement.getId()
                val compoundData = composableMap[id] ?: return@foldIn
                trackCompoundChange(compoundData, modifierElement)
            }
        }
    }

    /**
     * trackCompoundChange handles tracking for a given CompoundData which is found via UI-Hierarchy traversal
     */
    private fun trackCompoundChange(
        compoundData: CompoundData,
        modifierElement: DTCompoundModifier
    ) {
        // A null view, for example when no holder is set, means nothing is tracked.
        val uiComposeView: UIComposeView?
        val delay = compoundData.modifier.animationDuration.toLong()
        val semanticsId = modifierElement.getId().toString()
        uiComposeView =
            InstrumentorComposeApi.composeViewHolder?.toUIComposeView(
                compoundData.layoutInfo,
                semanticsId
            )
        uiComposeView?.let {
            launchWithDelay(delay) {
                TrackingManager.trackingApi.trackCompoundChange(modifierElement.getValue(), it)
            }
        }
    }
}
