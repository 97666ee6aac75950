package es.milevik.carsharing.common.invers.ble

private const val CONNECT_TIMEOUT_MILLIS = 15_000L
private const val COMMAND_TIMEOUT_MILLIS = 5_000L
private const val DISCONNECT_TIMEOUT_MILLIS = 8_000L
/**
 * Budgets in milliseconds; state verification gets the shortest window, connecting the longest.
 */
private const val STATE_VERIFICATION_TIMEOUT_MILLIS = 3_000L
