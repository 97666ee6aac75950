/*
 * Languages credentials may name as default; Credentials defaults to EN.
 */
package es.milevik.carsharing.data.network.api.model

enum class AvailableLanguage {
    EN,
    ES,
    FR
}
