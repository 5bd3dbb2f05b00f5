/*
 * Lets the user drag a tag in any direction and rotates the adapter's backing list so that the
 * dragged item lands in the target's place. Adapters that are not Reorderable refuse every move.
 */
package com.melvenix.android.ui.flowlayout;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

import java.util.Collections;
import java.util.List;

/**
 * Dragging a tag moves it among the others; the adapter's list (a Reorderable) follows.
 */
public class ItemDragCallback extends ItemTouchHelper.Callback {

    /** An adapter whose items can be moved. */
    public interface Reorderable {
        List<?> getData();
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Drags may go in all four directions, and the swipe flags are 0, so swiping is off and
        // onSwiped is not reached by a swipe.
        int drag = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        return makeMovementFlags(drag, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder from, RecyclerView.ViewHolder to) {
        RecyclerView.Adapter<?> adapter = recyclerView.getAdapter();
        // Returning false leaves the list and the views as they were.
        if (!(adapter instanceof Reorderable)) {
            return false;
        }
        int fromPos = from.getAdapterPosition();
        int toPos = to.getAdapterPosition();
        List<?> data = ((Reorderable) adapter).getData();
        // Rotating the span between the two positions moves one item and shifts the rest by one.
        // Dragging from 1 to 3 turns [a,b,c] at 1..3 into [b,c,a]; dragging from 3 to 1 turns it
        // into [c,a,b].
        if (fromPos < toPos) {
            Collections.rotate(data.subList(fromPos, toPos + 1), -1);
        } else {
            Collections.rotate(data.subList(toPos, fromPos + 1), 1);
        }
        // The adapter is told after the list has changed, so the animated move matches the data.
        adapter.notifyItemMoved(from.getAdapterPosition(), to.getAdapterPosition());
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }
}
