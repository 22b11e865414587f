package logging

import android.util.Log

/**
 * The library's log, written to Android's log.
 */
object Logger {
    fun debug(tag: String, msg: String) {
        Log.d(tag, msg)
    }

    fun error(tag: String, msg: String) {
        Log.e(tag, msg)
    }
}

fun getLogger(): Logger = Logger
