package com.zenratro.lifecycle

import android.content.res.Resources
import android.os.Bundle
import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.savedstate.SavedStateRegistryOwner

/**
 * Generic [AbstractSavedStateViewModelFactory] dedicated to Das ViewModels so we can ensure to pass
 * a Configuration object as a second parameter.
 *
 * @constructor
 *
 * @param owner                 `SavedStateRegistryOwner` to be set in this factory.
 * @param defaultArgs           Default constructor/key parameters.
 * @property configurationClass Class of the Configuration to be passed via parameter in the
 *                              ViewModel constructor.
 * @property resources          Resources passed to the Configuration constructor.
 */
class DasSavedStateViewModelFactory(
    owner: SavedStateRegistryOwner,
    defaultArgs: Bundle,
    private val configurationClass: Class<*>,
    val resources: Resources
) : AbstractSavedStateViewModelFactory(owner, defaultArgs) {

    /**
     * Creates a new instance of the given `Class`.
     *
     * @param key               The key used to save and restore the ViewModel.
     * @param modelClass        The ViewModel's class to be instantiated.
     * @param handle            The handle to save and restore state.
     * @return                  A newly created ViewModel.
     */
    override fun <T : ViewModel> create(key: String, modelClass: Class<T>, handle: SavedStateHandle): T =
        modelClass.getConstructor(SavedStateHandle::class.java, configurationClass)
            .newInstance(
                handle,
                configurationClass.getConstructor(Resources::class.java)
                    .newInstance(resources)
            )
}
