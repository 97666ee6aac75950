/*
 * Car sides, each printed by toString as row then column, so FRONT gives 1A.
 */
package es.milevik.carsharing.model

enum class IncidentZone(val row: Int, val column: String) {
  FRONT(1, "A"),
  BACK(1, "B"),
  LEFT(1, "C"),
  RIGHT(1, "D"),
  TOP(1, "E");

  override fun toString(): String = "$row$column"
}
