/*
 * Draws a copy of the current section header over the list after the rows are drawn. On each frame
 * it finds the header of the first visible row through StickySectionsAdapter, and it keeps one
 * cached holder. It rebinds and lays that holder out only when the header or the list width
 * changes. It then shifts the holder up by its overlap with the next visible header.
 */
package com.velrivel.android.consumer.utils;

import android.graphics.Canvas;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.velrivel.android.consumer.adapter.StickySectionsAdapter;

/**
 * Keeps the header of the section at the top of a list shown through StickySectionsAdapter drawn
 * over the list, until the next section's header pushes it up.
 */
public class PinnedHeaderItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Created once and reused; it is not a list child, so the list never measures or lays it out
     * itself.
     */
    private RecyclerView.ViewHolder header;
    private int headerPosition = RecyclerView.NO_POSITION;

    @Override
    public void onDrawOver(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (!(parent.getAdapter() instanceof StickySectionsAdapter) || parent.getChildCount() == 0) {
            return;
        }
        StickySectionsAdapter adapter = (StickySectionsAdapter) parent.getAdapter();
        // If the first child has NO_POSITION, every key is above it, so headerPositionOf returns
        // NO_POSITION and nothing is drawn.
        int position = adapter.headerPositionOf(parent.getChildAdapterPosition(parent.getChildAt(0)));
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        if (header == null) {
            header = adapter.createViewHolder(parent, StickySectionsAdapter.SECTION_TYPE);
        }
        // Skipping the rebind avoids measure and layout on every frame; the width check catches a
        // resized list.
        if (position != headerPosition || header.itemView.getWidth() != parent.getWidth()) {
            headerPosition = position;
            adapter.bindViewHolder(header, position);
            View view = header.itemView;
            // The exact list width with unbounded height lets the header take its natural height.
            view.measure(View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            // Laid out at the origin, because the canvas translation does the placing.
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        }

        // the next header, once it reaches the pinned one, pushes it up
        int offset = 0;
        // Starts at 1 because child 0 is the row whose section is pinned.
        for (int i = 1; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (adapter.isSectionHeaderPosition(parent.getChildAdapterPosition(child))) {
                // A next header with its top at 30 and a pinned height of 48 gives -18; a header
                // lower than the pinned height gives 0.
                offset = Math.min(0, child.getTop() - header.itemView.getHeight());
                break;
            }
        }
        canvas.save();
        canvas.translate(0, offset);
        header.itemView.draw(canvas);
        canvas.restore();
    }
}
