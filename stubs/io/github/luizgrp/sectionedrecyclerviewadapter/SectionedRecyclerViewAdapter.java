// Stand-in for SectionedRecyclerViewAdapter (io.github.luizgrp.sectionedrecyclerviewadapter, not served):
// a RecyclerView adapter that lays its sections one after another.
package io.github.luizgrp.sectionedrecyclerviewadapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import java.util.ArrayList;
import java.util.List;

public class SectionedRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int VIEW_TYPE_HEADER = 0;
    public static final int VIEW_TYPE_FOOTER = 1;
    public static final int VIEW_TYPE_ITEM_LOADED = 2;
    public static final int VIEW_TYPE_EMPTY = 5;
    private static final int VIEW_TYPE_QTY = 6;

    private final List<Section> sections = new ArrayList<>();

    public String addSection(Section section) {
        sections.add(section);
        // Unlike the library, which returns a random UUID tag, the tag here is the section's index
        // as text, "0" for the first.
        return String.valueOf(sections.size() - 1);
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (Section section : sections) count += section.getSectionItemsTotal();
        return count;
    }

    /** The type of the row inside its section: header 0, footer 1, item 2, empty 5. */
    public int getSectionItemViewType(int position) {
        return getItemViewType(position) % VIEW_TYPE_QTY;
    }

    @Override
    public int getItemViewType(int position) {
        int start = 0;
        for (int i = 0; i < sections.size(); i++) {
            Section section = sections.get(i);
            int total = section.getSectionItemsTotal();
            if (position < start + total) {
                int type;
                if (section.hasHeader() && position == start) type = VIEW_TYPE_HEADER;
                else if (section.hasFooter() && position == start + total - 1) type = VIEW_TYPE_FOOTER;
                else type = section.getState() == Section.State.LOADED ? VIEW_TYPE_ITEM_LOADED : VIEW_TYPE_EMPTY;
                // Types 3 and 4, the library's loading and failed rows, never occur in this stub;
                // those states fall to the empty type 5.
                return i * VIEW_TYPE_QTY + type;
            }
            start += total;
        }
        throw new IndexOutOfBoundsException("Invalid position " + position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Section section = sections.get(viewType / VIEW_TYPE_QTY);
        SectionParameters p = section.parameters;
        switch (viewType % VIEW_TYPE_QTY) {
            case VIEW_TYPE_HEADER:
                return section.getHeaderViewHolder(inflate(p.headerResourceId, parent));
            case VIEW_TYPE_FOOTER:
                return section.getFooterViewHolder(inflate(p.footerResourceId, parent));
            case VIEW_TYPE_EMPTY:
                return section.getEmptyViewHolder(inflate(p.emptyResourceId, parent));
            default:
                return section.getItemViewHolder(inflate(p.itemResourceId, parent));
        }
    }

    private View inflate(Integer layoutId, ViewGroup parent) {
        if (layoutId == null) return new View(parent.getContext());
        return LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int start = 0;
        for (Section section : sections) {
            int total = section.getSectionItemsTotal();
            if (position < start + total) {
                int type = getSectionItemViewType(position);
                if (type == VIEW_TYPE_HEADER) section.onBindHeaderViewHolder(holder);
                else if (type == VIEW_TYPE_FOOTER) section.onBindFooterViewHolder(holder);
                else if (type == VIEW_TYPE_EMPTY) section.onBindEmptyViewHolder(holder);
                else section.onBindItemViewHolder(holder, position - start - (section.hasHeader() ? 1 : 0));
                return;
            }
            start += total;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        onBindViewHolder(holder, position);
    }

    public static class EmptyViewHolder extends RecyclerView.ViewHolder {
        public EmptyViewHolder(View itemView) {
            super(itemView);
        }
    }
}
