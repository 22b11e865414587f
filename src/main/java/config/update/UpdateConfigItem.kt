/*
 * Models one config entry of the update response as a protobuf message with three optional fields:
 * config code at tag 1 (string), type at tag 2 and version at tag 3 (both int32). The companion
 * ADAPTER encodes the non-null fields in tag order and then any unknown fields. It decodes by
 * reading tags until the message ends, filling each known field and keeping every other tag as
 * unknown bytes. encodedSize must add up exactly what encode writes, since an enclosing message
 * writes that size as this message's length prefix.
 */
package config.update

import com.squareup.wire.FieldEncoding
import com.squareup.wire.Message
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.ProtoReader
import com.squareup.wire.ProtoWriter
import okio.ByteString

/**
 * 某一项配置的最新版本
 *
 * @param configCode   配置id
 * @param type         配置类型
 * @param version      配置版本
 */
class UpdateConfigItem(
    val configCode: String? = null,
    val type: Int? = null,
    val version: Int? = null,
    unknownFields: ByteString = ByteString.EMPTY
) : Message<UpdateConfigItem, Nothing>(ADAPTER, unknownFields) {
    override fun newBuilder(): Nothing = throw UnsupportedOperationException("newBuilder")

    override fun equals(other: Any?): Boolean {
        if (other === this) return true
        if (other !is UpdateConfigItem) return false
        return unknownFields == other.unknownFields
                && configCode == other.configCode
                && type == other.type
                && version == other.version
    }

    /**
     * The result is cached in the message's hashCode slot, and a result of 0 is recomputed on
     * every call. Null fields hash to 0 and unknown fields are not mixed in:
     * UpdateConfigItem(version = 3) gives (0 * 37 + 0) * 37 + 3 = 3.
     */
    override fun hashCode(): Int {
        var result = super.hashCode
        if (result == 0) {
            result = configCode.hashCode()
            result = result * 37 + type.hashCode()
            result = result * 37 + version.hashCode()
            super.hashCode = result
        }
        return result
    }

    override fun toString(): String {
        val result = mutableListOf<String>()
        // Only non-null fields are listed, under their proto names: UpdateConfigItem("ads", null,
        // 4) prints UpdateConfigItem{config_code=ads, version=4}.
        if (configCode != null) result += """config_code=${configCode}"""
        if (type != null) result += """type=$type"""
        if (version != null) result += """version=$version"""
        return result.joinToString(prefix = "UpdateConfigItem{", separator = ", ", postfix = "}")
    }

    companion object {
        @JvmField
        val ADAPTER: ProtoAdapter<UpdateConfigItem> = object : ProtoAdapter<UpdateConfigItem>(
            FieldEncoding.LENGTH_DELIMITED,
            UpdateConfigItem::class.java
        ) {
            override fun redact(value: UpdateConfigItem): UpdateConfigItem = throw UnsupportedOperationException("redact")

            override fun encodedSize(value: UpdateConfigItem): Int {
                var size = 0
                // A null field adds 0 here because encodeWithTag writes nothing for null, while a
                // non-null 0 is both counted and written.
                size += ProtoAdapter.STRING.encodedSizeWithTag(1, value.configCode)
                size += ProtoAdapter.INT32.encodedSizeWithTag(2, value.type)
                size += ProtoAdapter.INT32.encodedSizeWithTag(3, value.version)
                size += WireSizes.unknownFieldsSize(value.unknownFields)
                return size
            }

            override fun encode(writer: ProtoWriter, value: UpdateConfigItem) {
                ProtoAdapter.STRING.encodeWithTag(writer, 1, value.configCode)
                ProtoAdapter.INT32.encodeWithTag(writer, 2, value.type)
                ProtoAdapter.INT32.encodeWithTag(writer, 3, value.version)
                writer.writeBytes(value.unknownFields)
            }

            override fun decode(reader: ProtoReader): UpdateConfigItem {
                var configCode: String? = null
                var type: Int? = null
                var version: Int? = null
                // A tag that appears twice overwrites the earlier value, so the last occurrence
                // wins.
                val unknownFields = MessageReader.readFields(reader) { tag ->
                    when (tag) {
                        1 -> configCode = ProtoAdapter.STRING.decode(reader)
                        2 -> type = ProtoAdapter.INT32.decode(reader)
                        3 -> version = ProtoAdapter.INT32.decode(reader)
                        else -> MessageReader.readUnknownField(reader, tag)
                    }
                }
                return UpdateConfigItem(
                    configCode = configCode,
                    type = type,
                    version = version,
                    unknownFields = unknownFields
                )
            }
        }
    }
}
