package com.zennoria.meeting.call.ui.main

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView
import com.galvonex.log.Logger

class SimpleDefaultItemAnimator : DefaultItemAnimator() {

    private val tag: String = SimpleDefaultItemAnimator::class.java.simpleName

    /**
     * Adapter positions of holders whose animation has started. The set keeps one entry per
     * position.
     */
    private val animatingPositions = LinkedHashSet<Int>()

    override fun onAnimationStarted(viewHolder: RecyclerView.ViewHolder) {
        super.onAnimationStarted(viewHolder)
        Logger.d(tag, "onAnimationStarted : ${viewHolder.adapterPosition}")
        // The position is read when the callback runs. Removal in onAnimationFinished matches only
        // if the holder reports the same position then.
        animatingPositions.add(viewHolder.adapterPosition)
    }

    override fun onAnimationFinished(viewHolder: RecyclerView.ViewHolder) {
        super.onAnimationFinished(viewHolder)
        Logger.d(tag, "onAnimationFinished : ${viewHolder.adapterPosition}")
        animatingPositions.remove(viewHolder.adapterPosition)
    }

    /**
     * Change callbacks only log. They do not touch the set.
     */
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
            animatingPositions.add(item.adapterPosition)
        }
    }

    override fun onRemoveStarting(item: RecyclerView.ViewHolder?) {
        super.onRemoveStarting(item)
        Logger.d(tag, "onRemoveStarting : ${item?.adapterPosition}")
        if (item != null) {
            animatingPositions.add(item.adapterPosition)
        }
    }

    override fun onMoveStarting(item: RecyclerView.ViewHolder?) {
        super.onMoveStarting(item)
        Logger.d(tag, "onMoveStarting : ${item?.adapterPosition}")
        if (item != null) {
            animatingPositions.add(item.adapterPosition)
        }
    }

    /**
     * True from an add, remove, move or started callback until onAnimationFinished for the same
     * position.
     */
    fun isAnimating(position: Int): Boolean {
        return animatingPositions.contains(position)
    }
}
