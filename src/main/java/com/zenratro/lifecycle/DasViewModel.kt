package com.zenratro.lifecycle

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import com.zenratro.config.Configuration
import com.zenratro.display.DisplayOrientation

/**
 * Base ViewModel whose configuration is restored from and saved into the SavedStateHandle, so it
 * survives process death.
 */
abstract class DasViewModel<C : Configuration>(

    /**
     * Handle to save, restore and observe the state of the ViewModel.
     */
    protected val state: SavedStateHandle,

    /**
     * Configuration object
     */
    configuration: C
) : ViewModel() {

    var configuration: C = configuration
        set(value) {
            // Stores before assigning the field, so a failing store leaves the old configuration
            // in place.
            value.store(state)
            field = value
        }

    init {
        // Overwrites constructor values with any state saved earlier.
        this.configuration.load(state)
    }

    /**
     * Current state of the display orientation for the current camera.
     */
    var displayOrientation: DisplayOrientation
        get() = state.get<String>("com.zenratro.state.display_configuration")?.let { DisplayOrientation.valueOf(it) } ?: DisplayOrientation.PORTRAIT
        set(value) {
            state.set("com.zenratro.state.display_configuration", value.toString())
        }

}
