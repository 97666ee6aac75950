// Stand-in for SectionedRecyclerViewAdapter (io.github.luizgrp, not served): the layouts a section
// inflates for its header, footer, items and empty state; only the builder calls the app makes.
package io.github.luizgrp.sectionedrecyclerviewadapter

import androidx.annotation.LayoutRes

class SectionParameters private constructor(builder: Builder) {
    @LayoutRes val itemResourceId: Int? = builder.itemResourceId
    @LayoutRes val headerResourceId: Int? = builder.headerResourceId
    @LayoutRes val footerResourceId: Int? = builder.footerResourceId
    @LayoutRes val emptyResourceId: Int? = builder.emptyResourceId

    class Builder internal constructor() {
        internal var itemResourceId: Int? = null
        internal var headerResourceId: Int? = null
        internal var footerResourceId: Int? = null
        internal var emptyResourceId: Int? = null

        fun itemResourceId(@LayoutRes id: Int) = apply { itemResourceId = id }
        fun headerResourceId(@LayoutRes id: Int) = apply { headerResourceId = id }
        fun footerResourceId(@LayoutRes id: Int) = apply { footerResourceId = id }
        fun emptyResourceId(@LayoutRes id: Int) = apply { emptyResourceId = id }
        fun build() = SectionParameters(this)
    }

    companion object {
        @JvmStatic
        fun builder() = Builder()
    }
}
