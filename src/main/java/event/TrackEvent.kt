package event

/**
 * A stored event row, found again by its event time and sequence id.
 */
interface TrackEvent {
    val eventTime: Long
    val sequenceId: String?
}
