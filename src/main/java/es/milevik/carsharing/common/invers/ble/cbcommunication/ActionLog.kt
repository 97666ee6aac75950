/*
 * Names the manager's timed actions; used only in timeout exception messages.
 */
package es.milevik.carsharing.common.invers.ble.cbcommunication

enum class ActionLog {
    CONNECT, DISCONNECT, SEND_COMMAND
}
