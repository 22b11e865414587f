/*
 * Implements BalanceStore on a DatabaseHelper, keeping one counter table per upload kind, with
 * rows keyed by event_time. Create and upload calls each run in one transaction. Each looks for
 * the open row for that event_time, meaning its sequence_id is 0, and inserts a new row or adds
 * the amount in SQL. Query calls run a per-kind assigner that stamps a random UUID sequence_id on
 * every unstamped row and returns all stamped rows, so later increments for that event_time look
 * for an open row again. cleanOverdue deletes rows by age in all three tables, and removeEvents
 * deletes events one at a time.
 */
package app.balance.store

import android.content.ContentValues
import event.TrackEvent
import com.oplus.nearx.track.internal.storage.db.app.balance.entity.BalanceCompleteness
import com.oplus.nearx.track.internal.storage.db.app.balance.entity.BalanceHashCompleteness
import com.oplus.nearx.track.internal.storage.db.app.balance.entity.BalanceRealtimeCompleteness
import storage.DatabaseHelper
import storage.DatabaseSession
import storage.TransactionCallback
import query.QueryParams
import upload.UploadType
import logging.getLogger
import time.TimeSource
import java.util.UUID

/**
 * appId is used only to tag log lines; every read and write goes through database.
 */
internal class BalanceStoreImpl(private val appId: Long, private val database: DatabaseHelper) :
    BalanceStore {

    companion object {
        private const val TAG = "TrackBalance"
    }

    /**
     * Issues one delete per event, matched on its event_time and sequence_id; a throw on one event
     * is logged and the loop moves on to the next, and a null list skips the loop.
     */
    override fun removeEvents(events: List<TrackEvent>?) {
        events?.forEach {
            try {
                val where = "event_time=${it.eventTime} AND sequence_id='${it.sequenceId}'"
                // it::class.java passes each event's runtime class, so the target table follows
                // that class, not a fixed type.
                database.delete(where, it::class.java)
            } catch (t: Throwable) {
                getLogger().error(TAG, "appId=[$appId] remove exception:$t")

            }
        }
        getLogger().debug(TAG, "appId=[$appId] remove success")
    }

    /**
     * result starts as null and is read after doTransaction returns, so it stays null if the
     * callback never assigned it.
     */
    override fun queryHashCompleteness(): List<BalanceHashCompleteness>? {
        val hashCompletenessSequenceAssigner = HashCompletenessSequenceAssigner()
        database.doTransaction(hashCompletenessSequenceAssigner)

        return hashCompletenessSequenceAssigner.result
    }

    /**
     * Adds uploadNum to the open row for eventTime in the table chosen by uploadType; any value
     * other than REALTIME or HASH goes to balance_completeness. Example: an open row with
     * upload_num 3 becomes 5 after a call with uploadNum 2; with no open row, a new row with
     * upload_num 2 is inserted.
     */
    override fun insertOrUpdateUpload(eventTime: Long, uploadNum: Long, uploadType: Int) {
        database.doTransaction(object : TransactionCallback {
            override fun onTransaction(db: DatabaseSession): Boolean {
                try {
                    val eventTimeWhere = "event_time=$eventTime AND sequence_id=0"

                    val list = if (uploadType == UploadType.REALTIME.value) {
                        db.query(QueryParams(where = eventTimeWhere), BalanceRealtimeCompleteness::class.java)
                    } else if (uploadType == UploadType.HASH.value) {
                        db.query(QueryParams(where = eventTimeWhere), BalanceHashCompleteness::class.java)
                    } else {
                        db.query(QueryParams(where = eventTimeWhere), BalanceCompleteness::class.java)
                    }

                    // Only whether an open row exists matters here; its fields are not read,
                    // because the increment is done by the UPDATE statement.
                    if (list.isNullOrEmpty()) {
                        val balanceBean = if (uploadType == UploadType.REALTIME.value) {
                            BalanceRealtimeCompleteness(eventTime = eventTime, uploadNum = uploadNum)
                        } else if (uploadType == UploadType.HASH.value) {
                            BalanceHashCompleteness(eventTime = eventTime, uploadNum = uploadNum)
                        } else {
                            BalanceCompleteness(eventTime = eventTime, uploadNum = uploadNum)
                        }

                        // Only eventTime and uploadNum are set on the new entity; other fields
                        // keep the entity defaults. With insert-ignore, a conflicting row is left
                        // as it was and this amount is not added.
                        db.insert(listOf(balanceBean), DatabaseSession.InsertType.TYPE_INSERT_IGNORE_ON_CONFLICT)
                        getLogger().debug(TAG, "appId=[$appId] uploadType=$uploadType insert [eventTime:$eventTime, uploadNum:$uploadNum]")
                    } else {
                        if (uploadType == UploadType.REALTIME.value) {
                            db.execSql("UPDATE balance_realtime_completeness SET upload_num=upload_num+$uploadNum WHERE event_time=$eventTime AND sequence_id=0")
                        } else if (uploadType == UploadType.HASH.value) {
                            db.execSql("UPDATE balance_hash_completeness SET upload_num=upload_num+$uploadNum WHERE event_time=$eventTime AND sequence_id=0")
                        } else {
                            db.execSql("UPDATE balance_completeness SET upload_num=upload_num+$uploadNum WHERE event_time=$eventTime AND sequence_id=0")
                        }
                        getLogger().debug(TAG, "appId=[$appId] uploadType=$uploadType update [eventTime:$eventTime, uploadNum:$uploadNum]")
                    }
                } catch (t: Throwable) {
                    getLogger().error(
                        TAG,
                        "appId=[$appId] uploadType=$uploadType insertUploadCompletenessBeanList exception:$t"
                    )
                }
                return true
            }
        })
    }

    /**
     * Same flow as insertOrUpdateUpload but on create_num. Example: calls with createNum 4 and
     * then 1 for the same eventTime and type insert a row with create_num 4, then raise it to 5.
     */
    override fun insertOrUpdateCreate(eventTime: Long, createNum: Long, uploadType: Int) {
        database.doTransaction(object : TransactionCallback {
            override fun onTransaction(db: DatabaseSession): Boolean {
                try {
                    val eventTimeWhere = "event_time=$eventTime AND sequence_id=0"

                    val list = if (uploadType == UploadType.REALTIME.value) {
                        db.query(QueryParams(where = eventTimeWhere), BalanceRealtimeCompleteness::class.java)
                    } else if (uploadType == UploadType.HASH.value) {
                        db.query(QueryParams(where = eventTimeWhere), BalanceHashCompleteness::class.java)
                    } else {
                        db.query(QueryParams(where = eventTimeWhere), BalanceCompleteness::class.java)
                    }

                    if (list.isNullOrEmpty()) {
                        val balanceBean = if (uploadType == UploadType.REALTIME.value) {
                            BalanceRealtimeCompleteness(eventTime = eventTime, createNum = createNum)
                        } else if (uploadType == UploadType.HASH.value) {
                            BalanceHashCompleteness(eventTime = eventTime, createNum = createNum)
                        } else {
                            BalanceCompleteness(eventTime = eventTime, createNum = createNum)
                        }

                        db.insert(listOf(balanceBean), DatabaseSession.InsertType.TYPE_INSERT_IGNORE_ON_CONFLICT)
                        getLogger().debug(TAG, "appId=[$appId] uploadType=$uploadType insert [eventTime:$eventTime, createNum:$createNum]")
                    } else {
                        if (uploadType == UploadType.REALTIME.value) {
                            db.execSql("UPDATE balance_realtime_completeness SET create_num=create_num+$createNum WHERE event_time=$eventTime AND sequence_id=0")
                        } else if (uploadType == UploadType.HASH.value) {
                            db.execSql("UPDATE balance_hash_completeness SET create_num=create_num+$createNum WHERE event_time=$eventTime AND sequence_id=0")
                        } else {
                            db.execSql("UPDATE balance_completeness SET create_num=create_num+$createNum WHERE event_time=$eventTime AND sequence_id=0")
                        }

                        getLogger().debug(TAG, "appId=[$appId] uploadType=$uploadType update [eventTime:$eventTime, createNum:$createNum]")
                    }
                } catch (t: Throwable) {
                    getLogger().error(
                        TAG,
                        "appId=[$appId] uploadType=$uploadType insertCreateCompletenessBeanList exception:$t"
                    )
                }
                return true
            }
        })

    }

    override fun cleanOverdue() {
        // The cutoff is taken from the time that fetchTime hands to the callback, so deletion
        // happens whenever that callback runs. Example: now = 1,000,000,000,000 gives a cutoff of
        // 999,395,200,000.
        TimeSource.fetchTime { now, _ ->
            getLogger().debug(TAG, "appId=[$appId] start clean overdue balance data...")

            try {
                // 7天
                val overdueTime = now - 604800000L

                // Deletes by age alone, so stamped and unstamped rows are both removed. The three
                // deletes share one try block, so a throw in one skips the deletes after it.
                database.execSql("DELETE FROM balance_completeness WHERE event_time<$overdueTime")
                database.execSql("DELETE FROM balance_realtime_completeness WHERE event_time<$overdueTime")
                database.execSql("DELETE FROM balance_hash_completeness WHERE event_time<$overdueTime")

                getLogger().debug(TAG, "appId=[$appId] clean overdue balance data success")
            } catch (t: Throwable) {
                getLogger().error(TAG, "appId=[$appId] clean overdue balance data exception:$t")
            }
        }
    }

    /**
     * Stamps and returns realtime rows through RealtimeCompletenessSequenceAssigner, and follows
     * the same null-result rule as queryHashCompleteness.
     */
    override fun queryRealtimeCompleteness(): List<BalanceRealtimeCompleteness>? {
        val realtimeCompletenessSequenceAssigner = RealtimeCompletenessSequenceAssigner()
        database.doTransaction(realtimeCompletenessSequenceAssigner)

        return realtimeCompletenessSequenceAssigner.result
    }

    /**
     * Stamps and returns rows of the general table through CompletenessSequenceAssigner.
     */
    override fun queryCompleteness(): List<BalanceCompleteness>? {
        val completenessSequenceAssigner = CompletenessSequenceAssigner()
        database.doTransaction(completenessSequenceAssigner)

        return completenessSequenceAssigner.result
    }

    /**
     * Inside one transaction, every row whose sequence_id is 0 or NULL gets a fresh UUID, and then
     * all rows with a non-zero, non-null sequence_id are read, including rows stamped by earlier
     * calls. result holds that list for the caller once doTransaction returns.
     */
    private class CompletenessSequenceAssigner : TransactionCallback {
        var result: List<BalanceCompleteness>? = null
        override fun onTransaction(db: DatabaseSession): Boolean {
            val noSequenceIdList = db.query(QueryParams(where = "sequence_id=0 OR sequence_id IS NULL"), BalanceCompleteness::class.java)
            noSequenceIdList?.forEach {
                val value = ContentValues().apply {
                    put("sequence_id", UUID.randomUUID().toString())
                }
                // The update matches on event_time and the unstamped state, not on a row identity.
                // If two unstamped rows share an event_time, the first pass stamps both with one
                // UUID and the second pass matches nothing.
                db.update(value, "event_time=${it.eventTime} AND (sequence_id=0 OR sequence_id IS NULL)", BalanceCompleteness::class.java)
            }

            // Stamped rows stay in the table, so each query returns them again until they are
            // deleted, for example by cleanOverdue.
            result = db.query(QueryParams(where = "sequence_id!=0 AND sequence_id IS NOT NULL"), BalanceCompleteness::class.java)
            return true
        }

    }

    /**
     * Same stamp-then-read steps as CompletenessSequenceAssigner, on the hash table.
     */
    private class HashCompletenessSequenceAssigner : TransactionCallback {
        var result: List<BalanceHashCompleteness>? = null
        override fun onTransaction(db: DatabaseSession): Boolean {
            val noSequenceIdList = db.query(QueryParams(where = "sequence_id=0 OR sequence_id IS NULL"), BalanceHashCompleteness::class.java)
            noSequenceIdList?.forEach {
                val value = ContentValues().apply {
                    put("sequence_id", UUID.randomUUID().toString())
                }
                db.update(value, "event_time=${it.eventTime} AND (sequence_id=0 OR sequence_id IS NULL)", BalanceHashCompleteness::class.java)
            }

            result = db.query(QueryParams(where = "sequence_id!=0 AND sequence_id IS NOT NULL"), BalanceHashCompleteness::class.java)
            return true
        }

    }

    /**
     * Same stamp-then-read steps as CompletenessSequenceAssigner, on the realtime table.
     */
    private class RealtimeCompletenessSequenceAssigner : TransactionCallback {
        var result: List<BalanceRealtimeCompleteness>? = null
        override fun onTransaction(db: DatabaseSession): Boolean {
            val noSequenceIdList = db.query(QueryParams(where = "sequence_id=0 OR sequence_id IS NULL"), BalanceRealtimeCompleteness::class.java)
            noSequenceIdList?.forEach {
                val value = ContentValues().apply {
                    put("sequence_id", UUID.randomUUID().toString())
                }
                db.update(value, "event_time=${it.eventTime} AND (sequence_id=0 OR sequence_id IS NULL)", BalanceRealtimeCompleteness::class.java)
            }

            result = db.query(QueryParams(where = "sequence_id!=0 AND sequence_id IS NOT NULL"), BalanceRealtimeCompleteness::class.java)
            return true
        }

    }
}
