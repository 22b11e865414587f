package storage

/**
 * Work done inside one database transaction.
 */
interface TransactionCallback {

    /**
     * Returns true to commit what [db] did, false to roll it back.
     */
    fun onTransaction(db: DatabaseSession): Boolean
}
