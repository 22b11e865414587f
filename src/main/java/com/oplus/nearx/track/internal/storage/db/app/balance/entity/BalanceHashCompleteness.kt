package com.oplus.nearx.track.internal.storage.db.app.balance.entity

import event.TrackEvent

/**
 * One counter row of balance_hash_completeness. A sequence id of "0" marks the row that is still open for counting.
 */
data class BalanceHashCompleteness(
    override var eventTime: Long = 0,
    var uploadNum: Long = 0,
    var createNum: Long = 0,
    override var sequenceId: String? = "0"
) : TrackEvent
