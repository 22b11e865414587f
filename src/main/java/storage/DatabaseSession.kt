/*
 * Maps entity objects to table rows by reflection, for use inside a transaction opened by
 * DatabaseHelper. query rebuilds entities from cursor rows through their no-argument constructor,
 * and insert turns each entity into ContentValues. Both take table and column names from the
 * shared tableName, columnName and columns helpers.
 */
package storage

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import query.QueryParams
import java.lang.reflect.Field
import java.lang.reflect.Modifier

/**
 * The database as a transaction sees it. Each entity class has its own table, and each of its
 * properties a column, both named in snake case: BalanceCompleteness.eventTime is
 * balance_completeness.event_time.
 */
class DatabaseSession(private val db: SQLiteDatabase) {

    enum class InsertType(val conflictAlgorithm: Int) {
        TYPE_INSERT_IGNORE_ON_CONFLICT(SQLiteDatabase.CONFLICT_IGNORE)
    }

    /**
     * Reads the rows that [params] selects into new [clazz] entities.
     */
    fun <T> query(params: QueryParams, clazz: Class<T>): List<T>? {
        val fields = columns(clazz)
        return db.query(tableName(clazz), null, params.where, null, null, null, null).use { cursor ->
            val rows = ArrayList<T>()
            while (cursor.moveToNext()) {
                // Needs a no-argument constructor, which the Kotlin entities have because every
                // constructor parameter has a default. A NULL column keeps that default, so a NULL
                // sequence_id reads back as "0".
                val row = clazz.getDeclaredConstructor().newInstance()
                fields.forEach { field ->
                    val index = cursor.getColumnIndexOrThrow(columnName(field))
                    if (!cursor.isNull(index)) {
                        // Non-String columns are read with getLong, so every non-String property
                        // must be a Long.
                        field.set(row, if (field.type == String::class.java) cursor.getString(index) else cursor.getLong(index))
                    }
                }
                rows += row
            }
            rows
        }
    }

    /**
     * Inserts each entity into its own table.
     */
    fun insert(list: List<Any>, type: InsertType) {
        list.forEach { entity ->
            val values = ContentValues()
            columns(entity.javaClass).forEach { field ->
                when (val value = field.get(entity)) {
                    null -> values.putNull(columnName(field))
                    is String -> values.put(columnName(field), value)
                    else -> values.put(columnName(field), value as Long)
                }
            }
            // With CONFLICT_IGNORE, a row that would break a table constraint is skipped instead
            // of failing the insert.
            db.insertWithOnConflict(tableName(entity.javaClass), null, values, type.conflictAlgorithm)
        }
    }

    fun update(values: ContentValues, where: String, clazz: Class<*>): Int =
        db.update(tableName(clazz), values, where, null)

    fun execSql(sql: String) = db.execSQL(sql)
}

internal fun tableName(clazz: Class<*>): String = snakeCase(clazz.simpleName)

internal fun columnName(field: Field): String = snakeCase(field.name)

internal fun columns(clazz: Class<*>): List<Field> =
    clazz.declaredFields.filterNot { Modifier.isStatic(it.modifiers) }.onEach { it.isAccessible = true }

/**
 * Puts an underscore between a lowercase letter or digit and the capital after it, then
 * lowercases, so eventTime becomes event_time; a run of capitals gets no underscores inside it.
 */
private fun snakeCase(name: String): String = name.replace(Regex("([a-z0-9])([A-Z])"), "$1_$2").lowercase()
