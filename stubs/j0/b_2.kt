// Stand-in for the messages' runtime: the message base under the short name the message files
// call. It holds the unknown fields and the cached hash code; encoding is left to the adapter.
package j0

import okio.ByteString

abstract class b_2<M : b_2<M, B>, B>(
    @Suppress("UNUSED_PARAMETER") adapter: d_2<M>,
    private val unknownFields: ByteString
) {
    /** The cached hash code; 0 means not computed yet. */
    @Transient
    protected var e: Int = 0

    /** The fields that the message's adapter did not know, as they were read. */
    fun r(): ByteString = unknownFields
}
