// Stand-in for the messages' runtime: the adapter under the short names the message files call,
// handing the protobuf encoding on to Wire's ProtoAdapter.
package j0

import com.squareup.wire.ProtoAdapter
import com.squareup.wire.ProtoReader
import com.squareup.wire.ProtoWriter

abstract class d_2<E>(fieldEncoding: a_2, type: Class<*>) : ProtoAdapter<E>(fieldEncoding, type) {
    /** The encoded size of [value] without its tag. */
    abstract fun j(value: E): Int

    abstract fun f(writer: f_2, value: E)

    abstract fun c(reader: e_2): E

    override fun encodedSize(value: E): Int = j(value)

    override fun encode(writer: ProtoWriter, value: E) = f(f_2(writer), value)

    override fun decode(reader: ProtoReader): E = c(reader)

    override fun redact(value: E): E = throw UnsupportedOperationException("redact")

    /** The encoded size of [value] with [tag]; 0 for null. */
    fun k(tag: Int, value: E?): Int = encodedSizeWithTag(tag, value)

    /** Writes [value] with [tag]; nothing for null. */
    fun i(writer: f_2, tag: Int, value: E?) = encodeWithTag(writer.writer, tag, value)

    /** The adapter of a repeated field of this type. */
    fun a(): d_2<List<E>> = Wired(asRepeated(), a_2.LENGTH_DELIMITED)

    /** One of Wire's own adapters under these names; tagged sizes and writes are its own too. */
    private class Wired<E>(private val wire: ProtoAdapter<E>, fieldEncoding: a_2) : d_2<E>(fieldEncoding, Any::class.java) {
        override fun j(value: E): Int = wire.encodedSize(value)

        override fun f(writer: f_2, value: E) = wire.encode(writer.writer, value)

        override fun c(reader: e_2): E = wire.decode(reader)

        override fun encodedSizeWithTag(tag: Int, value: E?): Int = wire.encodedSizeWithTag(tag, value)

        override fun encodeWithTag(writer: ProtoWriter, tag: Int, value: E?) = wire.encodeWithTag(writer, tag, value)
    }

    companion object {
        @JvmField
        val e: d_2<Int> = Wired(INT32, a_2.VARINT)

        @JvmField
        val q: d_2<String> = Wired(STRING, a_2.LENGTH_DELIMITED)

        /** The adapter of a map field; each entry is written as its own key/value message. */
        fun <K, V> l(keyAdapter: d_2<K>, valueAdapter: d_2<V>): d_2<Map<K, V>> =
            Wired(newMapAdapter(keyAdapter, valueAdapter), a_2.LENGTH_DELIMITED)
    }
}
