/*
 * Starts the app process: it hooks up monitoring, dependency injection, session tracking,
 * background SDK setup and runtime string replacement. onCreate sets Injector.appContext before
 * anything reads it, including the background block.
 */
package es.milevik.carsharing

import android.app.Application
import androidx.appcompat.app.AppCompatDelegate
import com.dynatrace.android.agent.Dynatrace
import com.dynatrace.android.callback.Callback
import com.dynatrace.android.internal.api.InstrumentorApi
import dev.b3nedikt.restring.Restring
import dev.b3nedikt.reword.RewordInterceptor
import dev.b3nedikt.viewpump.ViewPump
import es.milevik.carsharing.common.adjust.AdjustHelper
import es.milevik.carsharing.common.ble.BleManager
import es.milevik.carsharing.common.di.Injector
import es.milevik.carsharing.common.invers.InversManager
import es.milevik.carsharing.common.utils.Translator
import es.milevik.carsharing.notifications.push.OblazoService
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

class ZityApplication : Application() {

    /**
     * SupervisorJob keeps one failed child coroutine from cancelling the whole scope.
     */
    private val scope = CoroutineScope(Dispatchers.Default + SupervisorJob())

    override fun onCreate() {

        // Runs before super.onCreate, so monitoring starts ahead of all other setup.
        InstrumentorApi.startReplayProcess(this)
        Callback.onCreate(this)
        super.onCreate()

        Injector.appContext = applicationContext

        // Forces the light theme whatever the system setting is.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)

        // Registered on the main thread before onCreate returns, so no activity lifecycle event is
        // missed.
        Injector.sessionManager.observeLifecycleCallbacks(this)

        // Runs off the main thread and at the same time as the rest of onCreate, so these services
        // may not be ready when onCreate returns.
        scope.launch {
            // Wraps the SDK setup in a monitoring action so its duration is reported.
            val onCreateAction = Dynatrace.enterAction("App Initialization")

            // The service receives this same scope for its own work.
            Injector.salesforceService.init(Injector.appContext, scope)
            AdjustHelper.init(this@ZityApplication)
            OblazoService.init(this@ZityApplication)
            BleManager.initialize(InversManager)

            onCreateAction.leaveAction()
        }


        // The interceptor is registered with ViewPump before Restring is initialized.
        ViewPump.init(RewordInterceptor)
        Restring.init(this)


        // Initialize the translator on the main thread, then apply the device language (English if none)
        CoroutineScope(Job() + Dispatchers.Main).launch {
            Translator.init()
            Translator.updateAppLanguage(Locale.getDefault().language.ifEmpty { "en" })
        }
    }
}
