/*
 * Plain country record with a numeric code, string id and name.
 */
package es.milevik.carsharing.model

data class Country(
    /**
     * Código
     */
    val code: Int,

    /**
     * Id
     */
    val id: String,

    /**
     * Nombre
     */
    val name: String
)
