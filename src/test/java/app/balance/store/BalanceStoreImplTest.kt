/*
 * Checks BalanceStoreImpl against a Robolectric-backed DatabaseHelper through its public calls
 * only. The tests expect counts for one event time to add up in a single open row per upload type,
 * with realtime, hash and any other type each kept in its own table. They expect a query to stamp
 * open rows with a UUID sequence id, so that a later count opens a new row. They also expect
 * removeEvents to delete exactly the rows it is given and cleanOverdue to drop rows older than
 * seven days in all three tables.
 */
package app.balance.store

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import storage.DatabaseHelper
import upload.UploadType
import java.util.UUID

@RunWith(RobolectricTestRunner::class)
class BalanceStoreImplTest {

    private val store = BalanceStoreImpl(7L, DatabaseHelper(RuntimeEnvironment.getApplication()))
    private val realtime = UploadType.REALTIME.value
    private val hash = UploadType.HASH.value
    private val other = 0

    @Test
    fun countsForOneEventTimeAddUpInOneOpenRowPerUploadType() {
        listOf(realtime, hash, other).forEach {
            store.insertOrUpdateCreate(1000L, 2, it)
            store.insertOrUpdateUpload(1000L, 5, it)
            store.insertOrUpdateUpload(1000L, 3, it)
            store.insertOrUpdateCreate(1000L, it + 3L, it) // a create count of its own per type
        }

        // For realtime, create is 2 + 4 = 6 and upload is 5 + 3 = 8; hash gets create 2 + 5 = 7
        // and the other type 2 + 3 = 5.
        assertEquals(listOf(Triple(1000L, 6L, 8L)), store.queryRealtimeCompleteness()!!.map { Triple(it.eventTime, it.createNum, it.uploadNum) })
        assertEquals(listOf(Triple(1000L, 7L, 8L)), store.queryHashCompleteness()!!.map { Triple(it.eventTime, it.createNum, it.uploadNum) })
        assertEquals(listOf(Triple(1000L, 5L, 8L)), store.queryCompleteness()!!.map { Triple(it.eventTime, it.createNum, it.uploadNum) })
    }

    @Test
    fun aQueryStampsOpenRowsAndALaterCountOpensANewRow() {
        store.insertOrUpdateCreate(1000L, 1, other)
        val first = store.queryCompleteness()!!.single()
        // UUID.fromString throws if the stamped id is not a UUID, which fails the test.
        UUID.fromString(first.sequenceId)

        store.insertOrUpdateCreate(1000L, 4, other)
        val rows = store.queryCompleteness()!!
        assertEquals(2, rows.size)
        assertEquals(first, rows.single { it.sequenceId == first.sequenceId })
        val second = rows.single { it.sequenceId != first.sequenceId }
        assertEquals(4L, second.createNum)
        UUID.fromString(second.sequenceId)
    }

    @Test
    fun removeEventsDeletesTheGivenRowsAndNothingElse() {
        store.insertOrUpdateCreate(1000L, 1, other)
        store.insertOrUpdateCreate(2000L, 1, other)
        store.insertOrUpdateCreate(1000L, 1, realtime)
        val rows = store.queryCompleteness()!!.sortedBy { it.eventTime }
        val realtimeRows = store.queryRealtimeCompleteness()!!

        // A null list is expected to delete nothing.
        store.removeEvents(null)
        assertEquals(2, store.queryCompleteness()!!.size)

        store.removeEvents(listOf(rows[0]))
        assertEquals(listOf(rows[1]), store.queryCompleteness())
        assertEquals(realtimeRows, store.queryRealtimeCompleteness())

        store.removeEvents(realtimeRows)
        assertEquals(emptyList<Any>(), store.queryRealtimeCompleteness())
    }

    @Test
    fun cleanOverdueDeletesRowsOlderThanSevenDaysInAllTables() {
        val day = 24 * 60 * 60 * 1000L
        val now = System.currentTimeMillis()
        listOf(realtime, hash, other).forEach {
            // Rows at eight and at six days before now fall on either side of the seven-day
            // cutoff.
            store.insertOrUpdateCreate(now - 8 * day, 1, it)
            store.insertOrUpdateCreate(now - 6 * day, 1, it)
        }

        store.cleanOverdue()
        assertEquals(listOf(now - 6 * day), store.queryCompleteness()!!.map { it.eventTime })
        assertEquals(listOf(now - 6 * day), store.queryRealtimeCompleteness()!!.map { it.eventTime })
        assertEquals(listOf(now - 6 * day), store.queryHashCompleteness()!!.map { it.eventTime })
    }
}
