/*
 * Queues MessengerCode values and delivers them to MessengerService over a bound Messenger. bind
 * only stores a weak context. notify appends the code and then either sends at once if already
 * connected, or enables the service component and binds, letting the connection callback flush the
 * queue once the binder arrives. After each flush the component is disabled again if the context
 * is still reachable. The fields messenger, bound, contextRef and pendingMessages are shared by
 * the connection callbacks and the public methods.
 */
package com.dynatrace.android.sessionreplay.core.executor.services

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.content.pm.PackageManager
import android.os.IBinder
import android.os.Message
import android.os.Messenger
import android.os.RemoteException
import com.dynatrace.android.logging.DTLogger
import java.lang.ref.WeakReference

internal class MessengerClient {

    private var messenger: Messenger? = null
    /**
     * Weak so the client does not keep the context alive; once it is collected, notify can neither
     * bind nor disable the service.
     */
    private var contextRef: WeakReference<Context>? = null
    /**
     * True from onServiceConnected until a disconnect or unbind, and decides whether notify sends
     * directly or binds first.
     */
    private var bound = false

    /**
     * Codes wait here until a connection exists; duplicates are kept and each one is sent.
     */
    val pendingMessages = mutableListOf<MessengerCode>()

    private val connection = object : ServiceConnection {
        override fun onServiceConnected(className: ComponentName, service: IBinder) {
            messenger = Messenger(service)
            bound = true

            // Flushes the codes that were queued while the bind was still in progress.
            sendMessages()
        }

        override fun onServiceDisconnected(className: ComponentName) {
            // With bound false, the next notify goes through the enable-and-bind path again.
            messenger = null
            bound = false
        }
    }

    private fun sendMessages() {
        pendingMessages.forEach { pendingCode ->

            val msg: Message = Message.obtain(null, pendingCode.code, 0, 0)
            try {

                DTLogger.info("MessengerClient sending message code: ${pendingCode.code}")

                // When messenger is null the message is dropped, yet it is still removed by the
                // clear below.
                messenger?.let { msnger ->
                    msnger.send(msg)
                }
            } catch (e: RemoteException) {
                // A failed send is only logged, and the loop goes on with the remaining codes.
                e.localizedMessage?.let {
                    DTLogger.error("MessengerClient send error: $it")
                }
            }
        }
        // Cleared whether or not each send succeeded, so failed codes are not retried.
        pendingMessages.clear()

        // The component is switched off after delivery and switched back on by the next notify
        // that must bind.
        contextRef?.get()?.let { context ->
            disableService(context)
        }
    }

    // Notify the service of a new code
    fun notify(message: MessengerCode) {
        // Queued first so that the flush in either branch includes this code.
        pendingMessages.add(message)

        if (bound) {
            sendMessages()
        } else {
            // Requires an earlier bind(context); without it contextRef is null and the code stays
            // queued until a later notify after bind.
            contextRef?.get()?.let { context ->
                enableService(context)
                val intent = Intent(context, MessengerService::class.java)
                context.bindService(intent, connection, Context.BIND_AUTO_CREATE)
            }
        }
    }

    // disable/enable service
    fun disableService(context: Context) {
        // Writes the setting only when the state actually changes.
        if (isServiceEnabled(context)) {
            val componentName = ComponentName(context, MessengerService::class.java)
            context.packageManager.setComponentEnabledSetting(
                componentName,
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP
            )
        }
    }

    fun enableService(context: Context) {
        if (!isServiceEnabled(context)) {
            val componentName = ComponentName(context, MessengerService::class.java)
            context.packageManager.setComponentEnabledSetting(
                componentName,
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP
            )
        }
    }

    fun isServiceEnabled(context: Context): Boolean {
        val componentName = ComponentName(context, MessengerService::class.java)
        val stateSetting = context.packageManager.getComponentEnabledSetting(componentName)
        // COMPONENT_ENABLED_STATE_DEFAULT also counts as not enabled, so enableService writes an
        // explicit enabled state even for a component the manifest enables.
        return stateSetting == PackageManager.COMPONENT_ENABLED_STATE_ENABLED
    }

    // bind/unbind service
    fun bind(context: Context) {
        // Ignored while connected, so the context of the live connection is kept.
        if (bound) return
        contextRef = WeakReference(context)
    }

    fun unbind() {
        if (!bound) return

        contextRef?.get()?.let { context ->
            context.unbindService(connection)
        }
        // Cleared here because unbindService does not trigger onServiceDisconnected.
        bound = false
    }
}
