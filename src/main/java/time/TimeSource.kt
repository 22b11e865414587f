package time

/**
 * The current time. There is no time server here, so it is always the device clock's.
 */
object TimeSource {

    /**
     * Calls [callback] with the time in milliseconds and whether it came from a server.
     */
    fun fetchTime(callback: (now: Long, fromServer: Boolean) -> Unit) {
        callback(System.currentTimeMillis(), false)
    }
}
