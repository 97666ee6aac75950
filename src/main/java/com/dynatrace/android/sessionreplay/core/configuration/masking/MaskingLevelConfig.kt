/*
 * Defines levels for masking by view class, served through NativeMaskingConfigurationProvider.
 * Safe and Safest are singletons built from fixed class lists. Custom starts from the Safest list
 * and adds mutators for view classes and view ids. Each level calls its own factory, so every
 * instance owns a separate set, and Custom edits never reach Safest.
 */
package com.dynatrace.android.sessionreplay.core.configuration.masking

import android.view.View
import android.webkit.WebView
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioGroup
import android.widget.TextView

import androidx.compose.ui.platform.ComposeView

import com.dynatrace.android.logging.DTLogger
import com.dynatrace.android.sessionreplay.tracking.configuration.NativeMaskingConfigurationProvider

/**
 * The sealed modifier and private constructor limit levels to the nested kinds, and the protected
 * set lets only subclasses change it.
 */
sealed class MaskingLevelConfig private constructor(
    protected val maskedViewsSet: MutableSet<Class<out View>>
) : NativeMaskingConfigurationProvider {

    /**
     * Returns the backing set itself, so later Custom changes are visible; base levels report no
     * id rules.
     */
    override val maskedViews: Set<Class<out View>> get() = this.maskedViewsSet
    override val maskedIds: Set<Int> get() = emptySet<Int>()
    override val nonMaskedIds: Set<Int> get() = emptySet<Int>()

    object Safe : MaskingLevelConfig(
        safeMaskedViews()
    )

    object Safest : MaskingLevelConfig(
        safestMaskedViews()
    )

    /**
     * Each new Custom gets its own fresh copy of the Safest classes, so removeAllMaskedViews
     * clears only this instance.
     */
    class Custom : MaskingLevelConfig(
        safestMaskedViews()
    ) {
        private val customMaskedIds = mutableSetOf<Int>()
        private val customNonMaskedIds = mutableSetOf<Int>()

        // Both sets are plain sets, so adding a duplicate or removing an absent id does nothing.
        override val maskedIds: Set<Int> get() = customMaskedIds
        override val nonMaskedIds: Set<Int> get() = customNonMaskedIds

        fun addMaskedIds(ids: Set<Int>) {
            customMaskedIds.addAll(ids)
        }

        fun removeMaskedIds(ids: Set<Int>) {
            customMaskedIds.removeAll(ids)
        }

        fun addNonMaskedIds(ids: Set<Int>) {
            customNonMaskedIds.addAll(ids)
        }

        fun removeNonMaskedIds(ids: Set<Int>) {
            customNonMaskedIds.removeAll(ids)
        }

        fun addMaskedView(viewClass: Class<out View>) {
            maskedViewsSet.add(viewClass)
        }

        fun addMaskedViews(viewClasses: Set<Class<out View>>) {
            maskedViewsSet.addAll(viewClasses)
        }

        fun removeMaskedView(viewClass: Class<out View>) {
            maskedViewsSet.remove(viewClass)
        }

        fun removeAllMaskedViews() {
            maskedViewsSet.clear()
        }
    }

    private companion object {
        private fun safeMaskedViews(): MutableSet<Class<out View>> = mutableSetOf(
            EditText::class.java,
            WebView::class.java
        ).also {
            tryAddViewClasses(it)
        }

        private fun safestMaskedViews(): MutableSet<Class<out View>> = mutableSetOf(
            EditText::class.java,
            RadioGroup::class.java,
            // Includes CheckBox and RadioButton
            CompoundButton::class.java,
            TextView::class.java,
            ImageView::class.java,
            WebView::class.java
        ).also {
            tryAddViewClasses(it)
        }

        // Adds optional view classes whose libraries may be missing at runtime
        private fun tryAddViewClasses(viewClasses: MutableSet<Class<out View>>) {
            // Each class is tried separately, so a missing Material library does not stop
            // ComposeView from being added.
            try {
                viewClasses.add(getTextInputLayoutClass())
            } catch (t: Throwable) {
                DTLogger.info("Class not found with error: ${t.localizedMessage}")
            }
            try {
                // Referencing a missing class fails with a linkage error rather than an exception,
                // hence the catch of Throwable.
                viewClasses.add(ComposeView::class.java)
            } catch (t: Throwable) {
                DTLogger.info("Class not found with error: ${t.localizedMessage}")
            }
        }

        /**
         * The lookup by name avoids a compile-time dependency on Material, and the cast is
         * unchecked.
         */
        @Throws(ClassNotFoundException::class)
        private fun getTextInputLayoutClass() =
            Class.forName("com.google.android.material.textfield.TextInputLayout") as Class<out View>
    }
}
