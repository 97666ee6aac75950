/*
 * Shows a top banner whose icon, texts, colours and tap behaviour are chosen by a
 * NotificationType. updateType is the single entry point: it makes the view visible, picks fixed
 * strings and icons for the system-state types or caller-supplied strings for Warning and Info,
 * and wires the cancel button to the caller's callback. Warning and Info also start a countdown
 * that calls the same callback after WARNING_DISPLAY_TIME ms, and every other type cancels it
 * through stopTimer; hiding the view is left to that callback.
 */
package es.milevik.carsharing.common.ui.widget

import android.content.Context
import android.content.Intent
import android.graphics.PorterDuff
import android.net.Uri
import android.os.CountDownTimer
import android.provider.Settings
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import es.milevik.carsharing.R

/**
 * Milliseconds a Warning or Info banner stays up before its cancel callback runs; it is passed as
 * both length and interval, so the timer is used only for onFinish.
 */
private const val WARNING_DISPLAY_TIME: Long = 3500

class TopNotificationView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private var content: View? = null
    private var icon: ImageView? = null
    private var title: TextView? = null
    private var text: TextView? = null
    private var cancel: ImageView? = null

    /**
     * Holds the type last passed to updateType; it is readable from outside but only changed
     * through that method.
     */
    var notificationType = NotificationType.Internet
        private set

    init {
        inflate(context)
    }

    private fun inflate(context: Context) {
        LayoutInflater.from(context).inflate(R.layout.view_top_notification, this, true)

        icon = findViewById(R.id.viewTopNotificationIcon)
        title = findViewById(R.id.viewTopNotificationTitle)
        text = findViewById(R.id.viewTopNotificationText)
        cancel = findViewById(R.id.viewTopNotificationCancel)
        content = findViewById(R.id.content)

        // The banner starts as the Internet type: visible, with no cancel button and no timer.
        updateType(notificationType)
    }

    fun updateType(
        notificationType: NotificationType,
        @StringRes titleRes: Int = 0,
        @StringRes subtitleRes: Int = 0,
        onCancelTap: (() -> Unit)? = {}
    ) {
        this.notificationType = notificationType
        // Always shows the view; nothing in this class hides it, including when the countdown
        // finishes.
        visibility = VISIBLE

        when(notificationType) {
            // Only Location and Notification open app settings on tap; other types get an empty
            // listener, which still leaves the banner clickable, so taps stop here without action.
            NotificationType.Location,
            NotificationType.Notification -> setOnClickListener { goToAppSettings() }
            else -> setOnClickListener { }
        }

        // The cancel button is hidden only for Internet.
        cancel?.visibility = if (notificationType != NotificationType.Internet) {
            VISIBLE
        } else {
            GONE
        }
        cancel?.setOnClickListener { onCancelTap?.invoke() }

        val finalTitleRes = getTitle(notificationType, titleRes)
        // A 0 id, the default for Warning and Info, leaves the previous text in place; for
        // example, updateType(Info) with no subtitleRes keeps whatever text the last call set.
        if (finalTitleRes > 0) title?.setText(finalTitleRes)

        val finalTextRes = getSubtitle(notificationType, subtitleRes)
        if (finalTextRes > 0) text?.setText(finalTextRes)

        icon?.setImageResource(getIcon(notificationType))

        val white = ContextCompat.getColor(context, R.color.colorWhite)
        val black = ContextCompat.getColor(context, R.color.black)

        when (notificationType) {
            NotificationType.Warning,
            NotificationType.Info -> {
                content?.setBackgroundColor(black)
                text?.setTextColor(white)
                cancel?.setColorFilter(white, PorterDuff.Mode.SRC_IN)
                title?.visibility = GONE
                // A new timer is assigned on every Warning or Info call, and when it ends it calls
                // the same onCancelTap used by the cancel button.
                countDownTimer = object : CountDownTimer(
                    WARNING_DISPLAY_TIME,
                    WARNING_DISPLAY_TIME
                ) {
                    override fun onTick(millisUntilFinished: Long) {}
                    override fun onFinish() {
                        onCancelTap?.invoke()
                    }
                }.apply { start() }
            }
            else -> {
                content?.setBackgroundColor(white)
                text?.setTextColor(black)
                cancel?.setColorFilter(black, PorterDuff.Mode.SRC_IN)
                title?.visibility = VISIBLE
                // Switching to any other type cancels a pending Warning or Info countdown, so it
                // cannot fire its callback later.
                stopTimer()
            }
        }
    }

    /**
     * Kotlin runs this initializer after the init block above, so any value set during init is
     * reset to null; init shows Internet, whose branch starts no timer.
     */
    private var countDownTimer: CountDownTimer? = null

    /**
     * Cancelling here does not call onCancelTap.
     */
    fun stopTimer() {
        countDownTimer?.cancel()
        countDownTimer = null
    }

    enum class NotificationType {
        Internet, Location, Notification, Bluetooth, Warning, Info
    }

    /**
     * @param type NotificationType
     * @param titleRes title used for Warning and Info
     * @return Int the title string resId
     */
    private fun getTitle(type: NotificationType, titleRes: Int): Int {
        return when(type){
            NotificationType.Internet -> R.string.TOAST_NO_INTERNET
            NotificationType.Location -> R.string.TOAST_NO_GPS
            NotificationType.Notification -> R.string.TOAST_NO_NOTIFICATIONS
            NotificationType.Bluetooth -> R.string.TOAST_NO_BLUETOOTH
            // Warning and Info pass the caller's id through unchanged, and that id may be 0.
            NotificationType.Warning -> titleRes
            NotificationType.Info -> titleRes
        }
    }

    /**
     * @param type NotificationType
     * @param subtitleRes subtitle used for Warning and Info
     * @return Int the subtitle string resId
     */
    private fun getSubtitle(type: NotificationType, subtitleRes: Int): Int {
        return when(type){
            NotificationType.Internet -> R.string.TOAST_NO_INTERNET_INFO
            NotificationType.Location -> R.string.TOAST_NO_GPS_INFO
            NotificationType.Notification -> R.string.TOAST_NO_NOTIFICATIONS_INFO
            NotificationType.Bluetooth -> R.string.TOAST_NO_BLUETOOTH_INFO
            NotificationType.Warning -> subtitleRes
            NotificationType.Info -> subtitleRes
        }
    }

    /**
     * @param type NotificationType
     * @return Int the drawable resId
     */
    private fun getIcon(type: NotificationType): Int {
        return when(type) {
            NotificationType.Internet -> R.drawable.ic_connect_wifi
            NotificationType.Location -> R.drawable.ic_compass
            NotificationType.Notification -> R.drawable.ic_alarm_bell
            NotificationType.Bluetooth -> R.drawable.ic_connect_bluetooth
            NotificationType.Warning -> R.drawable.icon_warning
            NotificationType.Info -> R.drawable.ic_info_circle_white
        }
    }

    /**
     * Opens the settings page for this view's associated app package
     */
    private fun goToAppSettings() {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        intent.addCategory(Intent.CATEGORY_DEFAULT)
        intent.data = Uri.parse("package:" + context.packageName)
        // NEW_TASK allows starting from a context that is not an Activity; NO_HISTORY and
        // EXCLUDE_FROM_RECENTS keep the settings screen from being kept once left and from
        // appearing in recents.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    /**
     * Opens the settings page for bluetooth settings
     */
    private fun goToBluetoothSettings() {
        val intentOpenBluetoothSettings = Intent()
        intentOpenBluetoothSettings.action = Settings.ACTION_BLUETOOTH_SETTINGS
        context.startActivity(intentOpenBluetoothSettings)
   }
}
