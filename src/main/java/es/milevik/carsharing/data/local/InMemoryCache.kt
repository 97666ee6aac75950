package es.milevik.carsharing.data.local

import es.milevik.carsharing.common.ui.widget.TopNotificationView
import java.util.concurrent.atomic.AtomicBoolean

/** El objetivo es solo usarse para cosas efímeras como los popups */
object InMemoryCache {
    var checkedGlideProfile: Boolean = false
    var shownBlePopup: Boolean = false
    var shownGpsPopup: Boolean = false
    var shownNotificationPopup: Boolean = false

    // Controla si el diálogo de localización con Mock activa está abierto durante la sesión
    val locationMockDialogOpen: AtomicBoolean = AtomicBoolean(false)
    var checkedBusinessProfileLogic: Boolean = false

    /**
     * Resets the per-session popup flags; checkedBusinessProfileLogic is not reset here and keeps
     * its value.
     */
    fun clear() {
        checkedGlideProfile = false
        shownBlePopup = false
        shownGpsPopup = false
        shownNotificationPopup = false
        locationMockDialogOpen.set(false)
    }

    /**
     * Marks the popup for this notification type as shown; any type without a matching flag is
     * ignored.
     */
    fun markPopupShown(notificationType: TopNotificationView.NotificationType) {
        when (notificationType) {
            TopNotificationView.NotificationType.Bluetooth -> shownBlePopup = true
            TopNotificationView.NotificationType.Location -> shownGpsPopup = true
            TopNotificationView.NotificationType.Notification -> shownNotificationPopup = true
            else -> {}
        }
    }
}
