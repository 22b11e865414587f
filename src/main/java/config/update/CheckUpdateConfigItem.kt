/*
 * Models a protobuf message that asks for the latest version of one config entry, using an
 * optional config code and the client's current version. The companion ADAPTER converts it to and
 * from wire form. encodedSize and encode walk tags 1 and 2 in the same order. decode rebuilds an
 * instance and keeps any tags it does not recognize as unknownFields, which encode writes back
 * after the known fields.
 */
package config.update

import com.squareup.wire.FieldEncoding
import com.squareup.wire.Message
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.ProtoReader
import com.squareup.wire.ProtoWriter
import okio.ByteString

/**
 * 查询某一项配置的最新版本
 *
 * @param configCode   配置id
 * @param version      客户端当前配置版本
 */
class CheckUpdateConfigItem(
    val configCode: String? = null,
    val version: Int? = null,
    unknownFields: ByteString = ByteString.EMPTY
) : Message<CheckUpdateConfigItem, Nothing>(ADAPTER, unknownFields) {
    /**
     * No builder is offered, so instances come only from the constructor or ADAPTER.decode.
     */
    override fun newBuilder(): Nothing = throw UnsupportedOperationException("newBuilder")

    override fun equals(other: Any?): Boolean {
        if (other === this) return true
        if (other !is CheckUpdateConfigItem) return false
        // unknownFields takes part in equality, so two items with the same code and version but
        // different unrecognized bytes are not equal.
        return unknownFields == other.unknownFields
                && configCode == other.configCode
                && version == other.version
    }

    override fun hashCode(): Int {
        // The hash is cached in the base-class field, and 0 means not yet computed. A null field
        // hashes to 0. Example: configCode "a" (hash 97) and version 2 give 97 * 37 + 2 = 3591.
        var result = super.hashCode
        if (result == 0) {
            result = configCode.hashCode()
            result = result * 37 + version.hashCode()
            super.hashCode = result
        }
        return result
    }

    override fun toString(): String {
        val result = mutableListOf<String>()
        // Null fields are left out, so an item with neither field prints as
        // CheckUpdateConfigItem{}.
        if (configCode != null) result += """config_code=${configCode}"""
        if (version != null) result += """version=$version"""
        return result.joinToString(prefix = "CheckUpdateConfigItem{", separator = ", ", postfix = "}")
    }

    companion object {
        @JvmField
        val ADAPTER: ProtoAdapter<CheckUpdateConfigItem> = object : ProtoAdapter<CheckUpdateConfigItem>(
            FieldEncoding.LENGTH_DELIMITED,
            CheckUpdateConfigItem::class.java
        ) {
            override fun redact(value: CheckUpdateConfigItem): CheckUpdateConfigItem = throw UnsupportedOperationException("redact")

            // The size must match exactly what encode writes, tag for tag. When this item is
            // nested in a request, its length prefix is taken from here.
            override fun encodedSize(value: CheckUpdateConfigItem): Int {
                var size = 0
                size += ProtoAdapter.STRING.encodedSizeWithTag(1, value.configCode)
                size += ProtoAdapter.INT32.encodedSizeWithTag(2, value.version)
                size += WireSizes.unknownFieldsSize(value.unknownFields)
                return size
            }

            override fun encode(writer: ProtoWriter, value: CheckUpdateConfigItem) {
                // A null field produces no bytes.
                ProtoAdapter.STRING.encodeWithTag(writer, 1, value.configCode)
                ProtoAdapter.INT32.encodeWithTag(writer, 2, value.version)
                writer.writeBytes(value.unknownFields)
            }

            override fun decode(reader: ProtoReader): CheckUpdateConfigItem {
                var configCode: String? = null
                var version: Int? = null
                // readFields hands each tag to the lambda, and its return value becomes the new
                // instance's unknownFields. If a tag appears twice on the wire, the last value
                // wins.
                val unknownFields = MessageReader.readFields(reader) { tag ->
                    when (tag) {
                        1 -> configCode = ProtoAdapter.STRING.decode(reader)
                        2 -> version = ProtoAdapter.INT32.decode(reader)
                        else -> MessageReader.readUnknownField(reader, tag)
                    }
                }
                return CheckUpdateConfigItem(
                    configCode = configCode,
                    version = version,
                    unknownFields = unknownFields
                )
            }
        }
    }
}
