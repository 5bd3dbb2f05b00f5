package com.zennoria.meeting.call.ui.file

import androidx.recyclerview.widget.DiffUtil

/**
 * Diffs two lists of shared files: the same file is the same bizId; its row changes when its
 * name, uploader or conversion status does.
 */
class FileDiffCallback(
    private val oldModels: List<ShareFileCtoModel>,
    private val newModels: List<ShareFileCtoModel>
) : DiffUtil.Callback() {

    override fun getOldListSize(): Int = oldModels.size

    override fun getNewListSize(): Int = newModels.size

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
        oldModels[oldItemPosition].bizId == newModels[newItemPosition].bizId

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val old = oldModels[oldItemPosition]
        val new = newModels[newItemPosition]
        return old.status == new.status && old.fileName == new.fileName && old.userId == new.userId
    }
}
