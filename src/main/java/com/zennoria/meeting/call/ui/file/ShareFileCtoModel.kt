package com.zennoria.meeting.call.ui.file

/**
 * A file shared in a meeting: who uploaded it and where its conversion stands (converting,
 * converted, failed). Files are the same file when their bizId is.
 */
class ShareFileCtoModel(val bizId: String) {
    var userId: String = ""
    var fileName: String = ""
    var status: Int = STATUS_CONVERTING

    val isConverting: Boolean get() = status == STATUS_CONVERTING
    val isSuccess: Boolean get() = status == STATUS_SUCCESS
    val isFail: Boolean get() = status == STATUS_FAIL

    override fun equals(other: Any?): Boolean = other is ShareFileCtoModel && other.bizId == bizId

    override fun hashCode(): Int = bizId.hashCode()

    override fun toString(): String = "ShareFileCtoModel($bizId, $userId, $status)"

    companion object {
        const val STATUS_CONVERTING = 0
        const val STATUS_SUCCESS = 1
        const val STATUS_FAIL = 2
    }
}
