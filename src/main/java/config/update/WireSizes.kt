package config.update

import okio.ByteString

/**
 * Sizes that the message adapters add up besides their known fields.
 */
object WireSizes {

    /**
     * Unknown fields are kept as they were read, tags included, so they take their own length.
     */
    fun unknownFieldsSize(bytes: ByteString): Int = bytes.size
}
