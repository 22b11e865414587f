/*
 * Opens the library's SQLite database at version 1. On first creation it builds one table per
 * entity class by reflection, naming tables and columns in snake case through the same helpers
 * DatabaseSession uses. doTransaction gives a callback a DatabaseSession over the writable
 * database and commits only when the callback returns true.
 */
package storage

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.oplus.nearx.track.internal.storage.db.app.balance.entity.BalanceCompleteness
import com.oplus.nearx.track.internal.storage.db.app.balance.entity.BalanceHashCompleteness
import com.oplus.nearx.track.internal.storage.db.app.balance.entity.BalanceRealtimeCompleteness

/**
 * The library's SQLite database, with one table for each entity class.
 */
class DatabaseHelper(context: Context) : SQLiteOpenHelper(context, DATABASE_NAME, null, DATABASE_VERSION) {

    companion object {
        private const val DATABASE_NAME = "track_balance.db"
        private const val DATABASE_VERSION = 1
        private val ENTITIES = listOf(
            BalanceCompleteness::class.java,
            BalanceRealtimeCompleteness::class.java,
            BalanceHashCompleteness::class.java
        )
    }

    override fun onCreate(db: SQLiteDatabase) {
        ENTITIES.forEach { clazz ->
            val columns = columns(clazz).joinToString {
                // String properties become TEXT columns and all others INTEGER, so
                // BalanceCompleteness gets event_time, upload_num and create_num as INTEGER and
                // sequence_id as TEXT.
                columnName(it) + if (it.type == String::class.java) " TEXT" else " INTEGER"
            }
            db.execSQL("CREATE TABLE ${tableName(clazz)} ($columns)")
        }
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
    }

    /**
     * Runs [callback] in one transaction, committed when it returns true.
     */
    fun doTransaction(callback: TransactionCallback) {
        val db = writableDatabase
        db.beginTransaction()
        try {
            // If the callback returns false or throws, setTransactionSuccessful is skipped and
            // endTransaction in the finally block rolls everything back; an exception still
            // propagates to the caller.
            if (callback.onTransaction(DatabaseSession(db))) {
                db.setTransactionSuccessful()
            }
        } finally {
            db.endTransaction()
        }
    }

    fun execSql(sql: String) = writableDatabase.execSQL(sql)

    fun delete(where: String, clazz: Class<*>): Int = writableDatabase.delete(tableName(clazz), where, null)
}
