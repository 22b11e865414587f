// Stand-in for the messages' runtime: the writer under the short name the message files call,
// handing the writes on to Wire's ProtoWriter.
package j0

import com.squareup.wire.ProtoWriter
import okio.ByteString

class f_2(val writer: ProtoWriter) {
    /** Writes [bytes] as they are, such as unknown fields already encoded with their tags. */
    fun k(bytes: ByteString) = writer.writeBytes(bytes)
}
