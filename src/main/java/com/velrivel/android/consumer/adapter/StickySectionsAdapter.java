/*
 * Adapter that interleaves section header rows with the rows of a wrapped base adapter.
 * setSections stores each header under its sectioned position. The mapping methods convert between
 * sectioned and base positions by counting the headers that come earlier. View types are shifted
 * so that headers get SECTION_TYPE and base rows keep their own type plus one. Only setSections
 * notifies the list, so a change in the base data needs a notify call made on this adapter.
 */
package com.velrivel.android.consumer.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Arrays;

/**
 * Wraps a base adapter and puts a header row before the first position of each section. A
 * "sectioned" position counts the headers too; a plain position is the base adapter's.
 */
public class StickySectionsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * PinnedHeaderItemDecoration also passes this type to createViewHolder to get a header holder
     * of its own.
     */
    public static final int SECTION_TYPE = 0;

    /**
     * firstPosition is a base adapter position, counted without headers, of the first row under
     * title.
     */
    public static class Section {
        final int firstPosition;
        final CharSequence title;

        public Section(int firstPosition, CharSequence title) {
            this.firstPosition = firstPosition;
            this.title = title;
        }
    }

    private final Context context;
    private final int sectionResourceId;
    private final int textResourceId;
    private final RecyclerView.Adapter baseAdapter;
    // headers by their sectioned position, in ascending order
    private final SparseArray<Section> sections = new SparseArray<>();

    public StickySectionsAdapter(Context context, int sectionResourceId, int textResourceId, RecyclerView.Adapter baseAdapter) {
        this.context = context;
        this.sectionResourceId = sectionResourceId;
        this.textResourceId = textResourceId;
        this.baseAdapter = baseAdapter;
    }

    public void setSections(Section[] newSections) {
        sections.clear();
        // The sort is needed because each header's shift equals the number of earlier headers; the
        // caller's array is sorted in place. For example, sections at 2 and 0 become 0 and 2.
        Arrays.sort(newSections, (a, b) -> Integer.compare(a.firstPosition, b.firstPosition));
        // each header moves the ones after it down by one row
        for (int i = 0; i < newSections.length; i++) {
            // Keys rise with i, so append takes its fast path; in the example, the headers land at
            // sectioned 0 and 3.
            sections.append(newSections[i].firstPosition + i, newSections[i]);
        }
        notifyDataSetChanged();
    }

    /**
     * The base adapter's position, or NO_POSITION for a header.
     */
    public int sectionedPositionToPosition(int sectionedPosition) {
        if (isSectionHeaderPosition(sectionedPosition)) {
            return RecyclerView.NO_POSITION;
        }
        int offset = 0;
        // Counts the headers strictly before this position, relying on ascending keys: with
        // headers at 0 and 3, sectioned 4 has two before it and maps to base 2, and sectioned 2
        // maps to base 1.
        while (offset < sections.size() && sections.keyAt(offset) < sectionedPosition) {
            offset++;
        }
        return sectionedPosition - offset;
    }

    public boolean isSectionHeaderPosition(int sectionedPosition) {
        return sections.get(sectionedPosition) != null;
    }

    /**
     * The sectioned position of the header of the section that holds this row, or NO_POSITION
     * above the first header.
     */
    public int headerPositionOf(int sectionedPosition) {
        int header = RecyclerView.NO_POSITION;
        // The last key not above the position is the nearest header at or before it, so headers at
        // 0 and 3 give 0 for row 2 and 3 for row 4, and a header maps to itself.
        for (int i = 0; i < sections.size() && sections.keyAt(i) <= sectionedPosition; i++) {
            header = sections.keyAt(i);
        }
        return header;
    }

    @Override
    public int getItemViewType(int position) {
        // base view types move up by one to leave SECTION_TYPE to the headers
        return isSectionHeaderPosition(position) ? SECTION_TYPE : baseAdapter.getItemViewType(sectionedPositionToPosition(position)) + 1;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Undoes the shift from getItemViewType before handing the type to the base adapter.
        if (viewType != SECTION_TYPE) {
            return baseAdapter.onCreateViewHolder(parent, viewType - 1);
        }
        // The header layout must contain a TextView with textResourceId, because onBindViewHolder
        // looks it up there.
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(sectionResourceId, parent, false)) {};
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (isSectionHeaderPosition(position)) {
            ((TextView) holder.itemView.findViewById(textResourceId)).setText(sections.get(position).title);
        } else {
            // The base adapter binds with its own position; it is held as a raw Adapter, hence the
            // unchecked suppression.
            baseAdapter.onBindViewHolder(holder, sectionedPositionToPosition(position));
        }
    }

    @Override
    public int getItemCount() {
        // Each header adds one row, so three slots in two sections give five.
        return baseAdapter.getItemCount() + sections.size();
    }
}
