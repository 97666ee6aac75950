package es.milevik.carsharing.start

import android.Manifest
import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.content.Intent
import android.content.ContentProvider
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import backend.BackendServer
import backend.BackendState
import backend.Tokens
import es.milevik.carsharing.R
import es.milevik.carsharing.common.di.Injector
import es.milevik.carsharing.main.MainActivity
import es.milevik.carsharing.startup.landing.LandingActivity
import es.milevik.carsharing.startup.splash.SplashActivity
import es.milevik.carsharing.data.network.HostSetting
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowNetworkCapabilities
import kotlinx.coroutines.runBlocking
import java.io.File
import java.util.concurrent.CompletableFuture
import java.util.concurrent.TimeUnit

/**
 * The host's part for the app under Robolectric: the backend stand-in on this machine, with the setting
 * that points the app's fixed URLs at it, and what a user sees of a screen (its texts and a screenshot).
 */
object AppHost {

    /** The backend stand-in, started once per test JVM before the app reads its URLs. */
    val backend: BackendServer by lazy {
        BackendServer.start().also { System.setProperty(HostSetting.PROPERTY, it.baseUrl) }
    }

    /** What the device does at the app's start: its backend reachable, online, the manifest's providers created. */
    fun start() {
        if (System.getProperty("app.log") != null) ShadowLog.stream = System.out // mvn ... -Dapp.log: the app's log
        deviceCrashHandler()
        backend
        installed()
        allowed()
        online()
        deviceReady()
        frameworkDrawables()
        startProviders()
    }

    /**
     * The device's last handler of an uncaught exception, which the app's crash reporter hands on to:
     * it prints the exception, and on the main thread throws it, so that the test fails with it as the app would stop.
     */
    private fun deviceCrashHandler() {
        if (Thread.getDefaultUncaughtExceptionHandler() != null) return
        Thread.setDefaultUncaughtExceptionHandler { thread, e ->
            System.err.println("uncaught in ${thread.name}:")
            e.printStackTrace()
            if (thread === Looper.getMainLooper().thread) throw e
        }
    }

    /** The app as a device holds it once installed: its normal permissions granted, the device's id set. */
    fun installed() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(
            Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.ACCESS_WIFI_STATE,
            Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN, Manifest.permission.NFC,
            Manifest.permission.FOREGROUND_SERVICE
        )
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "0123456789abcdef")
    }

    /** The user allowed what the launcher asks at the first start (location, Bluetooth, notifications). */
    fun allowed() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.BLUETOOTH_SCAN,
            Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.POST_NOTIFICATIONS
        )
    }

    /**
     * Creates the content providers that the manifest declares (Firebase's and androidx.startup's
     * initializers), as Android does when it starts the app's process. A library that is already
     * initialised in this test JVM says so and stays as it is.
     */
    @Suppress("UNCHECKED_CAST")
    fun startProviders() {
        val app = RuntimeEnvironment.getApplication()
        app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS).providers.orEmpty().forEach {
            runCatching { Robolectric.setupContentProvider(Class.forName(it.name) as Class<ContentProvider>, it.authority) }
                .onFailure { e -> println("provider ${it.name}: ${e.cause?.message ?: e.message}") }
        }
    }

    /** A stored session of the backend's test customer, as a log-in leaves it (the launcher then logs in by itself). */
    fun signedIn() {
        Injector.localStorageManager.token = Tokens.issue(BackendState.CUSTOMER_EMAIL, 3600)
        Injector.localStorageManager.refreshToken = Tokens.issue(BackendState.CUSTOMER_EMAIL, 36000, "Refresh")
        Injector.localStorageManager.isUserLoggedIn = true
    }

    /** Walks the launcher to the main screen (as a guest, or logged in after [signedIn]) and returns it. */
    fun launchToMain(): MainActivity {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        var next = awaitNextActivity(splash)
        if (next.component?.className == LandingActivity::class.java.name) {
            val landing = Robolectric.buildActivity(LandingActivity::class.java, next).setup().get()
            tap(landing.findViewById(R.id.guestBtn))
            next = awaitNextActivity(landing)
        }
        check(next.component?.className == MainActivity::class.java.name) { "the launcher went to $next" }
        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        idle()
        return main
    }

    /** The device is online: its active network offers internet, as the app's connectivity monitor asks. */
    fun online() {
        val connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
    }

    /** The device's network drops and comes back: the connectivity callbacks are told of each. */
    fun networkLostAndBack() {
        val connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
        val network = connectivity.activeNetwork!!
        shadowOf(connectivity).setNetworkCapabilities(network, ShadowNetworkCapabilities.newInstance())
        shadowOf(connectivity).networkCallbacks.forEach { it.onLost(network) }
        idle()
        online()
        shadowOf(connectivity).networkCallbacks.forEach { it.onAvailable(network) }
    }

    /** The texts of the views shown in every window of the app (activity, dialogs), in layout order. */
    fun visibleTexts(): List<String> = windowRoots().flatMap { texts(it) }

    private fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        view is TextView -> listOfNotNull(view.text?.toString()?.trim()?.takeIf { it.isNotEmpty() })
        else -> emptyList()
    }

    @Suppress("UNCHECKED_CAST")
    private fun windowRoots(): List<View> {
        val global = Class.forName("android.view.WindowManagerGlobal")
        val instance = global.getMethod("getInstance").invoke(null)
        return (global.getDeclaredField("mViews").apply { isAccessible = true }.get(instance) as List<View>).toList()
    }

    /** Saves the activity's window as target/screens/<name>.png (Robolectric's native graphics). */
    fun screenshot(activity: Activity, name: String): File {
        val view = activity.window.decorView
        val bitmap = Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        return File("target/screens/$name.png").apply {
            parentFile!!.mkdirs()
            outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
    }

    /** Runs the main looper's due tasks while background work (network, socket) goes on, for [millis]. */
    fun idle(millis: Long = 300) {
        val end = System.currentTimeMillis() + millis
        do {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        } while (System.currentTimeMillis() < end)
    }

    /** Runs a suspending call of the app off the main thread, pumping the main looper until it returns. */
    fun <T> await(timeoutMillis: Long = 20_000, block: suspend () -> T): T {
        val result = CompletableFuture.supplyAsync { runBlocking { block() } }
        val end = System.currentTimeMillis() + timeoutMillis
        while (!result.isDone && System.currentTimeMillis() < end) idle(20)
        return result.get(1, TimeUnit.MILLISECONDS)
    }

    /** Polls (pumping the main looper, its clock moving with the time waited, as [settle]) until [result] gives a value other than null or false, up to [timeoutMillis]; fails with [what] and the screen. */
    fun <T> until(what: String, timeoutMillis: Long = 20_000, result: () -> T?): T {
        val end = System.currentTimeMillis() + timeoutMillis
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20))
            result()?.takeIf { it != false }?.let { return it }
            if (System.currentTimeMillis() > end) throw AssertionError("$what did not come in ${timeoutMillis} ms; the screen shows ${visibleTexts()}")
            Thread.sleep(20)
        }
    }

    /**
     * A user's tap: scrolls [view]'s scrolling parents to it, as a user scrolls, then fails when it is disabled, not shown,
     * or not inside its window (a 0x0 view included), and else clicks it.
     */
    fun tap(view: View) {
        reach(view)
        // A list's row is tapped through its list, as the list's touch handling does.
        val list = view.parent as? android.widget.AdapterView<*>
        if (list != null) list.getPositionForView(view).let { list.performItemClick(view, it, list.getItemIdAtPosition(it)) } else view.performClick()
    }

    /**
     * A finger's tap at [view]'s centre, sent to its window as a touch down and up, for views that read touches rather than
     * clicks (a ToggleSwitch, a text field, a dropdown's row); it reaches the view as [tap] does.
     */
    fun touch(view: View) {
        val seen = reach(view)
        val t = android.os.SystemClock.uptimeMillis()
        listOf(android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP).forEach {
            view.rootView.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, it, seen.exactCenterX(), seen.exactCenterY(), 0))
        }
        settle()
    }

    /** Scrolls [view]'s scrolling parents to it and fails when it is disabled, not shown or outside its window; returns where it is seen. */
    private fun reach(view: View): android.graphics.Rect {
        val name = runCatching { view.resources.getResourceEntryName(view.id) }.getOrDefault(view.javaClass.simpleName)
        if (!view.isShown) throw AssertionError("$name is not shown")
        if (!view.isEnabled) throw AssertionError("$name is disabled")
        view.requestRectangleOnScreen(android.graphics.Rect(0, 0, view.width, view.height), true)
        shadowOf(Looper.getMainLooper()).idle()
        val seen = android.graphics.Rect()
        val root = view.rootView
        val window = android.graphics.Rect(0, 0, root.width, root.height)
        if (!view.getGlobalVisibleRect(seen) || seen.isEmpty || !window.contains(seen.centerX(), seen.centerY()))
            throw AssertionError("$name (${view.width}x${view.height}, seen at $seen) is outside its window $window")
        return seen
    }

    /** Waits (pumping the main looper) until [activity] starts another activity, and returns its intent. */
    fun awaitNextActivity(activity: Activity, timeoutMillis: Long = 20_000): Intent {
        val end = System.currentTimeMillis() + timeoutMillis
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            shadowOf(activity).nextStartedActivity?.let { return it }
            Thread.sleep(20)
        }
        throw AssertionError("${activity.javaClass.simpleName} started no activity; it shows: ${visibleTexts()}")
    }

    /** Prints what the screen shows and saves its screenshot. */
    fun show(activity: Activity, name: String) {
        val file = screenshot(activity, name)
        println("== $name (${activity.javaClass.simpleName}) -> $file")
        visibleTexts().forEach { println("   $it") }
    }

    /** The device may use its location (fine and coarse), as a user allows it at the start. */
    fun locatedDevice() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
            android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION)
    }

    /** Like [idle], and the main looper's clock moves with the time waited, so layout passes, animations and delays run. */
    fun settle(millis: Long = 300) {
        val end = System.currentTimeMillis() + millis
        do {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20))
            Thread.sleep(20)
        } while (System.currentTimeMillis() < end)
    }

    /** Opens the main screen's drawer, as its menu button does, lets its menu build and runs its slide's frames (nothing draws under Robolectric). */
    fun openDrawer(main: MainActivity) {
        main.onOpenDrawerButtonClicked()
        settle(1000)
        val drawer = main.findViewById<androidx.drawerlayout.widget.DrawerLayout>(R.id.main_drawer)
        repeat(100) { if (!drawer.isDrawerOpen(androidx.core.view.GravityCompat.START)) { drawer.computeScroll(); settle(20) } }
    }

    /** Opens the drawer, taps its item titled [title] and runs the drawer's closing slide's frames, as [openDrawer] runs its opening ones. */
    fun clickDrawerItem(main: MainActivity, title: Int) {
        openDrawer(main)
        val items = main.findViewById<ViewGroup>(R.id.main_menu_items_container)
        (0 until items.childCount).map { items.getChildAt(it) }
            .firstOrNull { it.isShown && main.getString(title) in texts(it) }?.let { tap(it) }
            ?: throw AssertionError("No drawer item ${main.getString(title)}; the screen shows ${visibleTexts()}")
        settle()
        val drawer = main.findViewById<androidx.drawerlayout.widget.DrawerLayout>(R.id.main_drawer)
        repeat(100) { if (drawer.isDrawerVisible(androidx.core.view.GravityCompat.START)) { drawer.computeScroll(); settle(20) } }
        drawer.computeScroll() // the last frame, which clears its scrim
    }

    /** The device's Bluetooth adapter is on and its location (GPS) is on, as on a phone ready to rent. */
    fun deviceReady() {
        val app = RuntimeEnvironment.getApplication()
        listOf(android.bluetooth.BluetoothAdapter.getDefaultAdapter(), app.getSystemService(android.bluetooth.BluetoothManager::class.java).adapter)
            .forEach { shadowOf(it).setEnabled(true) }
        shadowOf(app.getSystemService(android.location.LocationManager::class.java)).apply {
            setLocationEnabled(true)
            setProviderEnabled(android.location.LocationManager.GPS_PROVIDER, true)
        }
    }

    /**
     * Ends the screens that finished on the way (the launcher, the landing) as Android does: paused,
     * stopped and destroyed, so they stop listening (banners, monitors). Robolectric leaves them started.
     */
    fun endFinished() {
        val instrumentation = androidx.test.platform.app.InstrumentationRegistry.getInstrumentation()
        @Suppress("UNCHECKED_CAST")
        val open = es.milevik.carsharing.common.navigation.ActivitiesStack::class.java.getDeclaredField("stack")
            .apply { isAccessible = true }.get(es.milevik.carsharing.common.navigation.ActivitiesStack) as List<Activity>
        open.toList().filter { it.isFinishing && !it.isDestroyed && it.application === RuntimeEnvironment.getApplication() }.forEach {
            instrumentation.callActivityOnPause(it)
            instrumentation.callActivityOnStop(it)
            instrumentation.callActivityOnDestroy(it)
        }
    }

    /** A browser on the device (the host's part), so AppAuth finds one to open its sign-in page in. */
    fun installBrowser() {
        val pm = shadowOf(RuntimeEnvironment.getApplication().packageManager)
        val info = android.content.pm.ResolveInfo().apply {
            activityInfo = android.content.pm.ActivityInfo().apply { packageName = "host.browser"; name = "host.browser.Browser" }
            filter = android.content.IntentFilter(Intent.ACTION_VIEW).apply { addCategory(Intent.CATEGORY_BROWSABLE); addDataScheme("http"); addDataScheme("https") }
        }
        val query = Class.forName("net.openid.appauth.browser.BrowserSelector").getDeclaredField("BROWSER_INTENT").apply { isAccessible = true }.get(null) as Intent
        pm.addResolveInfoForIntent(query, info)
        pm.installPackage(android.content.pm.PackageInfo().apply {
            packageName = "host.browser"; versionName = "1"; signatures = arrayOf(android.content.pm.Signature("00"))
        })
    }

    /**
     * The browser's part of a sign-in that [activity] started through AppAuth: opens the page, follows the
     * sign-in server's redirect back into the app (RedirectUriReceiverActivity) and hands AppAuth's result to [activity].
     * Returns the page's URL.
     */
    fun browseSignIn(activity: Activity): android.net.Uri {
        val end = System.currentTimeMillis() + 20_000
        var request: org.robolectric.shadows.ShadowActivity.IntentForResult? = null
        // AppAuth's own start: the host's list of starts for a result also keeps the plain starts before it (the launcher's).
        while (request == null && System.currentTimeMillis() < end) { idle(50); request = shadowOf(activity).nextStartedActivityForResult?.takeIf { it.intent.component?.className == net.openid.appauth.AuthorizationManagementActivity::class.java.name } }
        shadowOf(activity).nextStartedActivity // the same start, as the plain list records it
        val auth = Robolectric.buildActivity(net.openid.appauth.AuthorizationManagementActivity::class.java, request!!.intent).setup()
        val page = shadowOf(auth.get()).nextStartedActivity.data!!
        val conn = java.net.URL(page.toString()).openConnection() as java.net.HttpURLConnection
        conn.instanceFollowRedirects = false
        val back = android.net.Uri.parse(conn.getHeaderField("Location"))
        val receiver = Robolectric.buildActivity(net.openid.appauth.RedirectUriReceiverActivity::class.java, Intent(Intent.ACTION_VIEW, back)).create().get()
        auth.pause().newIntent(shadowOf(receiver).nextStartedActivity).resume()
        shadowOf(activity).receiveResult(request.intent, shadowOf(auth.get()).resultCode, shadowOf(auth.get()).resultIntent)
        return page
    }

    /** Taps the shown text [text] in the topmost window that has it (a dialog's button, a list row). */
    fun clickText(text: String) {
        fun find(v: View): View? = when {
            !v.isShown -> null
            v is TextView && v.text?.toString()?.trim() == text -> v
            v is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { find(v.getChildAt(it)) }
            else -> null
        }
        var view = windowRoots().reversed().firstNotNullOfOrNull { find(it) } ?: throw AssertionError("no \"$text\" in ${visibleTexts()}")
        while (!view.isClickable && view.parent is View && view.parent !is android.widget.AdapterView<*>) view = view.parent as View
        tap(view)
    }

    /**
     * The text field that a user finds by its [label], in the topmost window that shows it: the field of a TextInputLayout
     * whose floating label (or the multiline label above it) reads [label], or a plain field whose own hint reads it (a
     * mandatory field's trailing "*" aside). It is reached as [tap] reaches a view, so it fails when hidden or disabled.
     */
    fun field(label: String): android.widget.EditText {
        fun reads(text: CharSequence?) = text?.toString()?.trim()?.removeSuffix("*")?.trim() == label
        fun find(v: View): android.widget.EditText? = when {
            !v.isShown -> null
            v is com.google.android.material.textfield.TextInputLayout &&
                (reads(v.hint) || (0 until v.childCount).any { (v.getChildAt(it) as? TextView)?.let { t -> t.isShown && reads(t.text) } == true }) -> v.editText
            v is android.widget.EditText && reads(v.hint) -> v
            v is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { find(v.getChildAt(it)) }
            else -> null
        }
        val field = windowRoots().reversed().firstNotNullOfOrNull { find(it) } ?: throw AssertionError("no field labelled \"$label\" on ${visibleTexts()}")
        reach(field)
        return field
    }

    /**
     * Registers the framework drawable that a plain ProgressBar's spinner names by class (AnimationScaleListDrawable):
     * the resources load such classes through the JVM's class loader, not the sandbox's, and the spinner then fails to inflate.
     */
    fun frameworkDrawables() {
        @Suppress("UNCHECKED_CAST")
        val constructors = Class.forName("android.graphics.drawable.DrawableInflater").getDeclaredField("CONSTRUCTOR_MAP")
            .apply { isAccessible = true }.get(null) as HashMap<String, java.lang.reflect.Constructor<*>>
        val name = "com.android.internal.graphics.drawable.AnimationScaleListDrawable"
        synchronized(constructors) { constructors[name] = Class.forName(name).getConstructor() }
    }
}
