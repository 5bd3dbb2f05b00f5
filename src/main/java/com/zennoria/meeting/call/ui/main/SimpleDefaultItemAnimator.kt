/*
 * DefaultItemAnimator that logs its callbacks and tracks which adapter positions are animating, so
 * callers can ask isAnimating(position). A position is recorded when an add, remove or move starts
 * or when onAnimationStarted runs, both in a shared set and in a per-holder set.
 * onAnimationFinished then drops every position recorded for that holder plus its current one.
 * Change callbacks only log.
 */
package com.zennoria.meeting.call.ui.main

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView
import com.galvonex.log.Logger

class SimpleDefaultItemAnimator : DefaultItemAnimator() {

    private val tag: String = SimpleDefaultItemAnimator::class.java.simpleName

    /**
     * Shared across holders, so if two holders record the same position, the first of them to
     * finish clears it for both.
     */
    private val animatingPositions = LinkedHashSet<Int>()

    /**
     * Positions recorded for each holder when its animation started.
     */
    private val startedPositions = HashMap<RecyclerView.ViewHolder, MutableSet<Int>>()

    private fun markStarted(holder: RecyclerView.ViewHolder) {
        // For a holder already detached from the adapter this is RecyclerView.NO_POSITION (-1),
        // which is stored like any other position.
        val position = holder.adapterPosition
        animatingPositions.add(position)
        startedPositions.getOrPut(holder) { LinkedHashSet() }.add(position)
    }

    override fun onAnimationStarted(viewHolder: RecyclerView.ViewHolder) {
        super.onAnimationStarted(viewHolder)
        Logger.d(tag, "onAnimationStarted : ${viewHolder.adapterPosition}")
        // The position is read when the callback runs and kept per holder, so removal in
        // onAnimationFinished clears it even if the holder's position has shifted.
        markStarted(viewHolder)
    }

    override fun onAnimationFinished(viewHolder: RecyclerView.ViewHolder) {
        super.onAnimationFinished(viewHolder)
        Logger.d(tag, "onAnimationFinished : ${viewHolder.adapterPosition}")
        startedPositions.remove(viewHolder)?.let { animatingPositions.removeAll(it) }
        // Also drops the holder's current position; for example, a holder recorded at 3 that now
        // sits at 4 clears both 3 and 4.
        animatingPositions.remove(viewHolder.adapterPosition)
    }

    override fun onChangeStarting(item: RecyclerView.ViewHolder?, oldItem: Boolean) {
        super.onChangeStarting(item, oldItem)
        Logger.d(tag, "onChangeStarting : ${item?.adapterPosition} oldItem=$oldItem")
    }

    override fun onChangeFinished(item: RecyclerView.ViewHolder?, oldItem: Boolean) {
        super.onChangeFinished(item, oldItem)
        Logger.d(tag, "onChangeFinished : ${item?.adapterPosition} oldItem=$oldItem")
    }

    override fun onAddStarting(item: RecyclerView.ViewHolder?) {
        super.onAddStarting(item)
        Logger.d(tag, "onAddStarting : ${item?.adapterPosition}")
        if (item != null) {
            markStarted(item)
        }
    }

    override fun onRemoveStarting(item: RecyclerView.ViewHolder?) {
        super.onRemoveStarting(item)
        Logger.d(tag, "onRemoveStarting : ${item?.adapterPosition}")
        if (item != null) {
            markStarted(item)
        }
    }

    override fun onMoveStarting(item: RecyclerView.ViewHolder?) {
        super.onMoveStarting(item)
        Logger.d(tag, "onMoveStarting : ${item?.adapterPosition}")
        if (item != null) {
            markStarted(item)
        }
    }

    /**
     * True from an add, remove, move or started callback until onAnimationFinished for the same
     * holder.
     */
    fun isAnimating(position: Int): Boolean {
        return animatingPositions.contains(position)
    }
}
