/*
 * Sorts shared-file models into five buckets by state and owner, and after each change passes the
 * listener one combined list. The list runs own failed, own converting, own succeeded, others'
 * converting, then others' succeeded. replaceAllModels rebuilds every bucket, delete drops one
 * entry by bizId, and refreshModel moves one of the user's own files to the head of its current
 * state bucket. All three run through the base runAsync and end in notifyChanged. Failed files
 * from other users are never kept.
 */
package com.zennoria.meeting.call.ui.file

import com.user.UserIdUtils
import com.zennoria.meeting.call.helper.BaseTaggedHelper

class UploadFileDataHelper : BaseTaggedHelper("UploadFileDataHelper") {

    private var listener: ShareFileChangeListener? = null
    private val failedSelfModels = mutableListOf<ShareFileCtoModel>()
    private val convertingSelfModels = mutableListOf<ShareFileCtoModel>()
    private val successSelfModels = mutableListOf<ShareFileCtoModel>()
    private val convertingOtherModels = mutableListOf<ShareFileCtoModel>()
    private val successOtherModels = mutableListOf<ShareFileCtoModel>()

    fun setListener(listener: ShareFileChangeListener?) {
        this.listener = listener
    }

    /**
     * 分类存储文件
     */
    fun replaceAllModels(allList: List<ShareFileCtoModel>) {
        runAsync(allList) {
            classifyModels(it)
        }
    }

    /**
     * The when order means a model with several state flags lands in the first match (converting,
     * then success, then fail), and a model with none set is dropped.
     */
    private fun classifyModels(list: List<ShareFileCtoModel>) {
        failedSelfModels.clear()
        convertingSelfModels.clear()
        successSelfModels.clear()
        convertingOtherModels.clear()
        successOtherModels.clear()
        list.forEach {
            when {
                it.isConverting -> {
                    if (UserIdUtils.isCurrentUser(it.userId)) {
                        convertingSelfModels.add(it)
                    } else {
                        convertingOtherModels.add(it)
                    }
                }
                it.isSuccess -> {
                    if (UserIdUtils.isCurrentUser(it.userId)) {
                        successSelfModels.add(it)
                    } else {
                        successOtherModels.add(it)
                    }
                }
                it.isFail -> {
                    // 只考虑自己的失败文件
                    if (UserIdUtils.isCurrentUser(it.userId)) {
                        failedSelfModels.add(it)
                    }
                }
            }
        }
        notifyChanged()
    }

    /**
     * 移除上传文件
     */
    fun delete(bizId: String) {
        runAsync(bizId) {
            removeByBizId(bizId, it)
        }
    }

    private fun removeByBizId(bizId: String, it: String) {
        // Builds a probe that carries only bizId; whether it matches a stored model depends on
        // ShareFileCtoModel's equals.
        val temp = ShareFileCtoModel(bizId)
        // The short-circuit || stops at the first bucket that removed a match, so at most one
        // entry goes, and the listener hears only when something was removed.
        if (failedSelfModels.remove(temp)
            || convertingSelfModels.remove(temp)
            || successSelfModels.remove(temp)
            || convertingOtherModels.remove(temp)
            || successOtherModels.remove(temp)
        ) {
            notifyChanged()
        }
    }

    /**
     * 刷新自己上传的文件
     */
    fun refreshModel(shareFileCtoModel: ShareFileCtoModel) {
        runAsync(shareFileCtoModel) {
            applyModelUpdate(shareFileCtoModel, it)
        }
    }

    private fun applyModelUpdate(shareFileCtoModel: ShareFileCtoModel, it: ShareFileCtoModel) {
        // Only the user's own buckets are cleared, so the file ends up once, at index 0 of its new
        // state bucket; with no state flag set it is removed and not re-added.
        failedSelfModels.remove(shareFileCtoModel)
        convertingSelfModels.remove(shareFileCtoModel)
        successSelfModels.remove(shareFileCtoModel)

        when {
            it.isFail -> {
                failedSelfModels.add(0, it)
            }
            it.isConverting -> {
                convertingSelfModels.add(0, it)
            }
            it.isSuccess -> {
                successSelfModels.add(0, it)
            }
        }

        notifyChanged()
    }

    /**
     * With no listener nothing is built; otherwise each call builds a fresh combined list in
     * bucket order.
     */
    private fun notifyChanged() {
        listener?.apply {
            val list = mutableListOf<ShareFileCtoModel>()
            list.addAll(failedSelfModels)
            list.addAll(convertingSelfModels)
            list.addAll(successSelfModels)
            list.addAll(convertingOtherModels)
            list.addAll(successOtherModels)
            this.onChanged(list)
        }
    }
}
