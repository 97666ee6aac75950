// Stand-in for SectionedRecyclerViewAdapter (io.github.luizgrp.sectionedrecyclerviewadapter, not served):
// the layout ids of a section's header, items, footer and empty view.
package io.github.luizgrp.sectionedrecyclerviewadapter;

public final class SectionParameters {
    final Integer itemResourceId;
    final Integer headerResourceId;
    final Integer footerResourceId;
    /**
     * Unlike the library, there are no loading or failed layout ids here.
     */
    final Integer emptyResourceId;

    private SectionParameters(Builder builder) {
        itemResourceId = builder.itemResourceId;
        headerResourceId = builder.headerResourceId;
        footerResourceId = builder.footerResourceId;
        emptyResourceId = builder.emptyResourceId;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private Integer itemResourceId;
        private Integer headerResourceId;
        private Integer footerResourceId;
        private Integer emptyResourceId;

        public Builder itemResourceId(int id) { itemResourceId = id; return this; }
        public Builder headerResourceId(int id) { headerResourceId = id; return this; }
        public Builder footerResourceId(int id) { footerResourceId = id; return this; }
        public Builder emptyResourceId(int id) { emptyResourceId = id; return this; }

        public SectionParameters build() {
            return new SectionParameters(this);
        }
    }
}
