package config.update

import com.squareup.wire.ProtoReader
import okio.ByteString

/**
 * Reading helpers that the message adapters share.
 */
object MessageReader {

    /**
     * Reads one message, calling [onTag] for each field's tag; [onTag] must read that field's value.
     * Returns the fields kept by [readUnknownField].
     */
    fun readFields(reader: ProtoReader, onTag: (Int) -> Unit): ByteString = reader.forEachTag(onTag)

    /**
     * Keeps a field that the message does not know, so that it is written again on encode.
     */
    fun readUnknownField(reader: ProtoReader, tag: Int) = reader.readUnknownField(tag)
}
