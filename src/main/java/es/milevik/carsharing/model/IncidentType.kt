/*
 * Car damage categories, each pairing a plain string value with an Android string resource for its
 * label.
 */
package es.milevik.carsharing.model

import es.milevik.carsharing.R

/** Typology cars incidents */
enum class IncidentType(val value: String, val idRes: Int) {
  /**
   * For example, SCRATCH carries the text Scratch and the resource DAMAGE_REPORT_TYPE_SCRATCH.
   */
  SCRATCH("Scratch", R.string.DAMAGE_REPORT_TYPE_SCRATCH),
  DENT("Dent", R.string.DAMAGE_REPORT_TYPE_DENT),
  PIECE_MISSING("Piece missing", R.string.DAMAGE_REPORT_TYPE_PIECE_MISSING),
  PIECE_DAMAGED("Piece damaged", R.string.DAMAGE_REPORT_TYPE_PIECE_DAMAGED),
  INSIDE("Inside", R.string.DAMAGE_REPORT_TYPE_INSIDE),
  OTHER("Other", R.string.DAMAGE_REPORT_TYPE_OTHER)
}
