/*
 * Gender choices. toString returns the app's translation looked up by the constant name, and falls
 * back to the plain name if the lookup throws.
 */
package es.milevik.carsharing.data.network.api.bff.model

import es.milevik.carsharing.common.di.Injector
import es.milevik.carsharing.common.extensions.getTranslationFromName

enum class Gender {
    MALE,
    FEMALE,
    OTHER;

    override fun toString(): String {
        return try {
            Injector.appContext.getTranslationFromName(name)
        } catch (e: Exception) {
            super.toString()
        }
    }
}
