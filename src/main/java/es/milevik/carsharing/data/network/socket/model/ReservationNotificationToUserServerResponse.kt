package es.milevik.carsharing.data.network.socket.model

/**
 * A notice about a reservation pushed to the customer, such as its expiry: the notice itself, as
 * the rental observation reads it.
 */
typealias ReservationNotificationToUserServerResponse = NotificationToUser
