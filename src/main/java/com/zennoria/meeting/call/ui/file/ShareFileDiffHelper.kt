/*
 * Keeps the last shared-file list and diffs each new list against it with DiffUtil. It then emits
 * the new list and the diff result together through the base subscribeAsync, so a consumer can
 * swap the data and dispatch the updates as one step.
 */
package com.zennoria.meeting.call.ui.file

import androidx.recyclerview.widget.DiffUtil
import com.zennoria.meeting.call.ui.main.DiffResultHelper
import io.reactivex.ObservableEmitter

class ShareFileDiffHelper : DiffResultHelper<ShareFileDiffHelper.ShareFileDiffResult>() {

    private var models: MutableList<ShareFileCtoModel> = arrayListOf()

    fun updateModels(newModels: MutableList<ShareFileCtoModel>) {
        subscribeAsync {
            computeDiff(newModels, it)
        }
    }

    private fun computeDiff(newModels: MutableList<ShareFileCtoModel>, emitter: ObservableEmitter<ShareFileDiffResult>) {
        val callback = FileDiffCallback(models, newModels)
        val result = DiffUtil.calculateDiff(callback)
        // Assigned only after the diff is computed, so the next call diffs against this list; it
        // holds the caller's list itself, not a copy.
        models = newModels
        emitter.onNext(ShareFileDiffResult(newModels, result))
        emitter.onComplete()
    }

    data class ShareFileDiffResult(
        val models: MutableList<ShareFileCtoModel>,
        val diffResult: DiffUtil.DiffResult
    ) {
        override fun toString(): String {
            return "Entity(shareFileCtoModels=$models, diffResult=$diffResult)"
        }
    }
}
