/*
 * The three languages offered, as upper-case codes.
 */
package es.milevik.carsharing.data.network.api.hermes.model

enum class AvailableLanguage {
    EN,
    ES,
    FR
}
