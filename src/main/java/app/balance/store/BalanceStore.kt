/*
 * Declares the storage contract for completeness counters keyed by event time and kept in three
 * kinds, picked by an integer upload type (realtime, hash or other). Counters are created or
 * increased, read back per kind, removed after a fixed age, and stored events can be deleted.
 */
package app.balance.store

import event.TrackEvent
import com.oplus.nearx.track.internal.storage.db.app.balance.entity.BalanceCompleteness
import com.oplus.nearx.track.internal.storage.db.app.balance.entity.BalanceHashCompleteness
import com.oplus.nearx.track.internal.storage.db.app.balance.entity.BalanceRealtimeCompleteness

internal interface BalanceStore {

    /**
     * 插入或更新创建数量.
     *
     * [eventTime] 事件产生时间.
     * [createNum] 创建数量.
     * [uploadType] 上报方式：实时、hash、其他
     */
    fun insertOrUpdateCreate(
        eventTime: Long, createNum: Long,
        uploadType: Int
    )

    /**
     * 插入或更新数量.
     *
     * [eventTime] 事件产生时间.
     * [uploadNum] 上传数量.
     * [uploadType] 上报方式：实时、hash、其他
     */
    fun insertOrUpdateUpload(
        eventTime: Long, uploadNum: Long,
        uploadType: Int
    )

    /**
     * 查询完整度数组.
     */
    fun queryCompleteness(): List<BalanceCompleteness>?

    /**
     * 查询实时完整度数组.
     */
    fun queryRealtimeCompleteness(): List<BalanceRealtimeCompleteness>?

    /**
     * 查询hash完整度数组.
     */
    fun queryHashCompleteness(): List<BalanceHashCompleteness>?

    /**
     * 删除过期Completeness数据(超过7天).
     */
    fun cleanOverdue()

    /**
     * Deletes the stored records matching the given events; the list is nullable, so callers may
     * pass null.
     */
    fun removeEvents(events: List<TrackEvent>?)
}
