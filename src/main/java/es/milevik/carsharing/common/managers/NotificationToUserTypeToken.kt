/*
 * Captures the NotificationToUser type so Gson can deserialize JSON into it.
 */
package es.milevik.carsharing.common.managers

import com.google.gson.reflect.TypeToken

import es.milevik.carsharing.data.network.socket.model.NotificationToUser

private class NotificationToUserTypeToken : TypeToken<NotificationToUser>()
