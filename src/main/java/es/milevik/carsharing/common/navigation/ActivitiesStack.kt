/*
 * Process-wide list of open activities, appended by add and pruned by remove.
 */
package es.milevik.carsharing.common.navigation

import es.milevik.carsharing.common.ui.base.ViewBindingBaseActivity

object ActivitiesStack {

    private val stack = ArrayList<ViewBindingBaseActivity<*>>()

    fun <T : ViewBindingBaseActivity<*>> add(activity: T) {
        stack.add(activity)
    }

    fun <T : ViewBindingBaseActivity<*>> remove(activity: T) {
        if (stack.contains(activity)) stack.remove(activity)
    }

    fun clear() {
        // Only finishes each activity; entries leave the list only through remove.
        stack.forEach { it.finish() }
    }

    /**
     * Throws NoSuchElementException when the list is empty.
     */
    fun last() = stack.last()

    fun size() = stack.size
}
