/*
 * Base RecyclerView adapter whose framework-called onCreateViewHolder gets a LayoutInflater from
 * the parent's context and hands holder construction to a subclass overload that receives it.
 */
package es.milevik.carsharing.common.ui.base

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

/**
 * Hands a LayoutInflater to subclasses when creating view holders
 */
abstract class BaseRecyclerViewAdapter<T : RecyclerView.ViewHolder> : RecyclerView.Adapter<T>() {
  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): T {
    val inflater = LayoutInflater.from(parent.context)
    return onCreateViewHolder(inflater, parent, viewType)
  }

  abstract override fun getItemCount(): Int

  /**
   * Receives the inflater built in the framework override above, together with the unchanged
   * parent and viewType.
   */
  abstract fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup, viewType: Int): T

  abstract override fun onBindViewHolder(holder: T, position: Int)
}
