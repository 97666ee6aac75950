/*
 * Base view holder built on a ViewBinding whose root becomes the item view; its resource helpers
 * resolve through that root's context.
 */
package es.milevik.carsharing.common.ui.base

import android.content.Context

import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

/**
 * Provide an easier access to the binding
 */
abstract class BaseViewHolder<T : ViewBinding>(protected val binding: T) :
    RecyclerView.ViewHolder(binding.root) {

  /**
   * Looked up on first access, then cached.
   */
  protected val context: Context by lazy { binding.root.context }

  fun getDimension(resId: Int) = context.resources.getDimension(resId)

  fun getString(resId: Int): String = context.getString(resId)
}
