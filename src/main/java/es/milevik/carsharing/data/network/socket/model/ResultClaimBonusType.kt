/*
 * Maps each bonus-claim kind to a fixed type string.
 */
package es.milevik.carsharing.data.network.socket.model

enum class ResultClaimBonusType(val type: String){
    BONUS("bonus"),
    PROMOTION("promotion"),
    UNKNOWN("")
}
