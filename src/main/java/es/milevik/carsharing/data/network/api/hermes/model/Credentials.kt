/*
 * Request credentials built mostly from defaults.
 */
package es.milevik.carsharing.data.network.api.hermes.model

import android.provider.Settings

import es.milevik.carsharing.common.di.Injector

/**
 * Building this with the default deviceInformation reads ANDROID_ID through Injector.appContext,
 * so that context must already be set. defaultLang is a plain string spelled like
 * AvailableLanguage.EN.
 */
data class Credentials(
        val carClub: CarClub = CarClub(),
        val smsCode: SmsCode? = null,
        val defaultLang: String = "EN",
        val deviceInformation: String = Settings.Secure.getString(
                Injector.appContext.contentResolver,
                Settings.Secure.ANDROID_ID
        )
)
