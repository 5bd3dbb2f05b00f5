/*
 * Maps keys to volume levels. getVolume returns 0 for a null or missing key, except that a missing
 * key reported as self is retried under the self user's uid.
 */
package com.zennoria.meeting.call.ui.main

import com.zennoria.meeting.call.helper.AudioVolumeManager

class VolumeMap : HashMap<String, Int>() {

    fun getVolume(key: String?): Int {
        if (key == null) {
            return 0
        }
        // 取不到时，若 key 是自己，则改用另一个 key 查询
        return super.get(key) ?: kotlin.run {
            if (AudioVolumeManager.getInstance().isSelf(key)) {
                AudioVolumeManager.getInstance().getSelfUser()?.getUid()?.let {
                    super.get(it)
                } ?: 0
            } else {
                0
            }
        }
    }

    @Deprecated(
        "对于自己的音量可能无法正常获取",
        ReplaceWith("getVolume(key)"),
        level = DeprecationLevel.ERROR
    )
    /**
     * ERROR level makes direct get calls on a VolumeMap-typed reference fail to compile.
     */
    override fun get(key: String): Int? {
        return super.get(key)
    }
}
