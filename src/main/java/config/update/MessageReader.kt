package config.update

import okio.ByteString

/**
 * Reading helpers that the message adapters share.
 */
object MessageReader {

    /**
     * Reads one message, calling [onTag] for each field's tag; [onTag] must read that field's value.
     * Returns the fields kept by [readUnknownField].
     */
    fun readFields(reader: j0.e_2, onTag: (Int) -> Unit): ByteString = reader.forEachTag(onTag)

    /**
     * Keeps a field that the message does not know, so that it is written again on encode.
     */
    fun readUnknownField(reader: j0.e_2, tag: Int) = reader.readUnknownField(tag)
}
